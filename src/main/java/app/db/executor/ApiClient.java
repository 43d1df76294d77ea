/*
 * Wraps each backend call as a Request on one shared executor and delivers the outcome through a
 * ResultCallback on the main handler. get and put turn documents to and from JSON with the shared
 * Gson and go through request. request maps HTTP 404 to null and any other non-2xx status to an
 * IOException. CareClient edits the signed-in user's whitelist and issues link codes.
 * RemoteUserClient reuses those calls by overriding uid() with a selected person, and its
 * addCaredByCode writes both the caretaker list and the cared whitelist. baseUrl must be set, by
 * init or directly, before any request runs.
 */
package app.db.executor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.db.CaredUser;
import app.db.WhitelistEntry;

import com.garmedor.carephone.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend client. The backend is a JSON document store (GET, PUT, DELETE of a document by
 * path): users/{uid}, whitelists/{uid}, links/{code}, caretakers/{uid}, bugreports/{id}. Requests
 * run one at a time on a background thread, so a read-modify-write is not interleaved; callbacks,
 * which may be null, run on the main thread.
 */
public class ApiClient {
    /**
     * Both methods run on the main thread through submit; onResult gets whatever the Request
     * returned, which may be null.
     */
    public interface ResultCallback {
        void onResult(Object result);

        void onError(Throwable error);
    }

    /**
     * For requests whose result is of no interest; toResult adapts it to a ResultCallback.
     */
    public interface ActionCallback {
        void onSent();

        void onError(Throwable error);
    }

    // A request that gives its result, or throws
    public interface Request {
        /**
         * Runs on the executor thread, so it may block on network calls; any Exception it throws
         * is passed to onError.
         */
        Object run() throws Exception;
    }

    // The stored form of a whitelist
    public static class WhitelistDocument {
        /**
         * When false, WhitelistManager.check lets every call through.
         */
        public boolean enabled;
        public List<WhitelistEntry> entries = new ArrayList<>();
        // The phones of the linked caretakers, who may send the list by SMS
        public List<String> caretakers = new ArrayList<>();
    }

    /**
     * Stored at caretakers/{uid}; addCaredByCode replaces an entry with the same uid rather than
     * adding a second.
     */
    public static class CaretakerDocument {
        public List<CaredUser> cared = new ArrayList<>();
    }

    /**
     * The single object whose executor, handler and sub-clients all the static helpers use.
     */
    public static final ApiClient instance = new ApiClient();
    public static final Gson gson = new Gson();
    /**
     * One thread, so submitted requests run in submission order and never overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BaseClient baseClient = new BaseClient();
    public final CareClient careClient = new CareClient();
    public final RemoteUserClient remoteUserClient = new RemoteUserClient();
    public final BugReportClient bugReportClient = new BugReportClient();
    /**
     * Prefix for every path; request joins it to the path with no separator, so it must end where
     * a path can follow directly.
     */
    public String baseUrl;

    public static ApiClient getInstance() {
        return instance;
    }

    public static BaseClient getBaseClient() {
        return instance.baseClient;
    }

    public static CareClient getCareClient() {
        return instance.careClient;
    }

    public static RemoteUserClient getRemoteUserClient() {
        return instance.remoteUserClient;
    }

    public static BugReportClient getBugReportClient() {
        return instance.bugReportClient;
    }

    // The address comes from the backend_url setting unless it was set before
    public void init(Context context) {
        if (baseUrl == null) baseUrl = context.getString(R.string.backend_url);
    }

    /**
     * Throws when no one is signed in; inside a Request that error reaches the callback's onError.
     */
    public static String signedInUid() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) throw new IllegalStateException("Not signed in");
        return user.getUid();
    }

    /**
     * With a null callback the request still runs and its result or error is discarded. Both
     * outcomes are posted rather than called, so a caller on the main thread receives them only
     * after its current work finishes.
     */
    public static void submit(Request request, ResultCallback callback) {
        instance.executor.execute(() -> {
            try {
                Object result = request.run();
                if (callback != null) instance.handler.post(() -> callback.onResult(result));
            } catch (Exception e) {
                if (callback != null) instance.handler.post(() -> callback.onError(e));
            }
        });
    }

    /**
     * Returns null for a null callback, so submit skips posting; otherwise onResult drops the
     * result and calls onSent.
     */
    public static ResultCallback toResult(ActionCallback callback) {
        return callback == null ? null : new ResultCallback() {
            @Override public void onResult(Object result) {
                callback.onSent();
            }

            @Override public void onError(Throwable error) {
                callback.onError(error);
            }
        };
    }

    // The document at the path, or null when there is none
    public static <T> T get(String path, Class<T> type) throws IOException {
        String body = request("GET", path, null);
        return body == null ? null : gson.fromJson(body, type);
    }

    /**
     * Replaces the whole document at the path with the JSON of document; the response body is read
     * and ignored.
     */
    public static void put(String path, Object document) throws IOException {
        request("PUT", path, gson.toJson(document));
    }

    /**
     * Makes one HTTP exchange and returns the body as UTF-8 text; finally releases the connection
     * whether it returns or throws.
     */
    public static String request(String method, String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(instance.baseUrl + path).openConnection();
        try {
            connection.setRequestMethod(method);
            // Ten seconds to connect and ten to read; a timeout surfaces as an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // put is the only shown caller that passes a body; get sends none.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // 404 means there is no document: get turns this into null, and editWhitelist into a
            // fresh document.
            if (code == HttpURLConnection.HTTP_NOT_FOUND) return null;
            // Integer division keeps the hundreds digit: 204 gives 2 and passes, while 301 and 500
            // give 3 and 5 and throw with the method, path and status in the message.
            if (code / 100 != 2) throw new IOException(method + " " + path + ": HTTP " + code);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, which ends the loop; each chunk of up to 4096
                // bytes is appended.
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class BaseClient {
        // Registers the signed-in user with their phone
        public void onSignedIn() {
            // The user is read on the calling thread; the task then stores users/{uid} with the
            // uid and phone number. With no callback, any failure is dropped.
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            submit(() -> {
                put("users/" + user.getUid(), new CaredUser(user.getUid(), user.getPhoneNumber()));
                return null;
            }, null);
        }
    }

    // The signed-in user's own whitelist and link code
    public static class CareClient {
        /**
         * The last link code issued; requestLinkCode reuses it while its links entry still exists,
         * reading and writing it on the executor thread.
         */
        public Object cachedData;

        /**
         * Whose whitelist edit, getWhitelist and requestLinkCode act on; it is called inside the
         * request, so the value in effect when the request runs is the one used.
         */
        public String uid() {
            return signedInUid();
        }

        // The cached link code; null drops it, as after a new sign-in
        public void setCachedData(Object data) {
            cachedData = data;
        }

        public interface Edit {
            void apply(WhitelistDocument document);
        }

        /**
         * Get, apply and put run inside one request, so no other request from this client falls
         * between the read and the write.
         */
        public void edit(Edit edit, ResultCallback callback) {
            submit(() -> editWhitelist(uid(), edit), callback);
        }

        // Reads, changes and stores the whitelist of the user; runs on the request thread
        public static WhitelistDocument editWhitelist(String uid, Edit edit) throws IOException {
            WhitelistDocument document = get("whitelists/" + uid, WhitelistDocument.class);
            // A missing whitelist starts empty and disabled, and the first edit creates it.
            if (document == null) document = new WhitelistDocument();
            edit.apply(document);
            put("whitelists/" + uid, document);
            return document;
        }

        public void getWhitelist(ResultCallback callback) {
            submit(() -> {
                String uid = uid();
                WhitelistDocument document = get("whitelists/" + uid, WhitelistDocument.class);
                // An absent whitelist comes back as an empty, disabled document instead of null,
                // so callers can cast and read it without a check.
                return document != null ? document : new WhitelistDocument();
            }, callback);
        }

        public void setWhitelistEnabled(boolean enabled, ResultCallback callback) {
            edit(document -> document.enabled = enabled, callback);
        }

        public void addWhitelistEntry(WhitelistEntry entry, ResultCallback callback) {
            edit(document -> document.entries.add(entry), callback);
        }

        public void removeFromWhitelist(String phone, ResultCallback callback) {
            // Removes every entry whose stored phone equals the given string exactly, with no
            // normalization; with no match the list is still written back unchanged.
            edit(document -> document.entries.removeIf(entry -> entry.phone.equals(phone)), callback);
        }

        // A 6-digit code that the backend maps to this user, for a caretaker to link them by
        public void requestLinkCode(ResultCallback callback) {
            submit(() -> {
                String uid = uid();
                // Only a String cache whose links document still exists is reused; otherwise a new
                // code is drawn.
                if (cachedData instanceof String && get("links/" + cachedData, CaredUser.class) != null) return cachedData;
                SecureRandom random = new SecureRandom();
                String code;
                // %06d pads to six digits, so 4217 becomes 004217; draws repeat until links/{code}
                // is absent.
                do code = String.format("%06d", random.nextInt(1000000));
                while (get("links/" + code, CaredUser.class) != null);
                // The code maps to the user record at users/{uid}, which onSignedIn writes.
                put("links/" + code, get("users/" + uid, CaredUser.class));
                cachedData = code;
                return code;
            }, callback);
        }
    }

    // The caretaker's cared persons; uid is the one selected, whose whitelist is edited
    public static class RemoteUserClient extends CareClient {
        /**
         * The selected cared person. It must be set before the inherited whitelist calls, which
         * read it through uid() when each request runs.
         */
        public String uid;

        @Override public String uid() {
            return uid;
        }

        public void setRemoteWhitelistEnabled(boolean enabled, ResultCallback callback) {
            setWhitelistEnabled(enabled, callback);
        }

        public void addRemoteWhitelistEntry(WhitelistEntry entry, ResultCallback callback) {
            addWhitelistEntry(entry, callback);
        }

        public void removeFromCaredWhitelist(String phone, ResultCallback callback) {
            removeFromWhitelist(phone, callback);
        }

        public void getCaredUsers(ResultCallback callback) {
            submit(() -> {
                String caretaker = signedInUid();
                CaretakerDocument document = get("caretakers/" + caretaker, CaretakerDocument.class);
                // A caretaker with no document yet gets an empty list.
                return document != null ? document.cared : new ArrayList<CaredUser>();
            }, callback);
        }

        // 1 when the code linked its user, 0 when no one was given that code
        public void addCaredByCode(String code, ResultCallback callback) {
            submit(() -> {
                String caretaker = signedInUid();
                CaredUser cared = get("links/" + code, CaredUser.class);
                // An unknown code returns 0 and nothing is written.
                if (cared == null) return 0;
                CaretakerDocument document = get("caretakers/" + caretaker, CaretakerDocument.class);
                if (document == null) document = new CaretakerDocument();
                // Any earlier entry for the same person is dropped, so linking again replaces them
                // instead of listing them twice.
                document.cared.removeIf(user -> user.uid.equals(cared.uid));
                document.cared.add(cared);
                put("caretakers/" + caretaker, document);
                // The caretaker's own phone is added once to the cared whitelist's caretakers
                // list. If this second write fails, the caretaker document stored above stays and
                // the callback gets the error.
                String phone = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
                editWhitelist(cared.uid, whitelist -> {
                    if (!whitelist.caretakers.contains(phone)) whitelist.caretakers.add(phone);
                });
                return 1;
            }, callback);
        }
    }

    public static class BugReportClient {
        /**
         * Stores the subject, message and sender uid under a fresh random UUID path, so each
         * report gets its own document.
         */
        public void sendBugReport(String subject, String message, ActionCallback callback) {
            submit(() -> {
                String uid = signedInUid();
                Map<String, String> report = new HashMap<>();
                report.put("subject", subject);
                report.put("message", message);
                report.put("uid", uid);
                put("bugreports/" + UUID.randomUUID(), report);
                return null;
            }, toResult(callback));
        }
    }
}
