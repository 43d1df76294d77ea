package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.garmedor.carephone.R;
import com.garmedor.carephone.logic.blockers.Blocker_L_to_N_MR1;
import com.garmedor.carephone.logic.blockers.Blocker_P;
import com.garmedor.carephone.ui.HelloActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {
    // The application context, set when the application starts
    public static Context context;

    // Loads the remote config defaults that the blockers read
    public static void init() {
        FirebaseRemoteConfig.getInstance().setDefaults(context, R.xml.remote_config_defaults);
    }

    /**
     * Keeps digits and '+'; a Russian number written with a leading 8 or without '+' gets "+7",
     * so "8 900 444 55 66" gives "+79004445566". Anything else is returned as it is.
     */
    public static String normalizePhone(String phone) {
        String digits = phone.replaceAll("[^0-9+]", "");
        if (digits.length() == 11 && digits.startsWith("8")) return "+7" + digits.substring(1);
        if (digits.length() == 11 && digits.startsWith("7")) return "+" + digits;
        return digits;
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        return crypt(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return crypt(Cipher.DECRYPT_MODE, data, key);
    }

    // AES with the SHA-256 of the key
    public static byte[] crypt(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void showDialog(Activity activity, int title, int message, int button) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
    }

    // A blocker could not do its work: the user is told that calls may not be screened
    public static void onServiceError(Context context) {
        if (context != null) Toast.makeText(context, R.string.general_something_wrong, Toast.LENGTH_LONG).show();
    }

    // Android 8+ screens calls with Blocker_P, older versions with Blocker_L_to_N_MR1
    public static void startBlocker(Context context) {
        Intent intent = new Intent(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Blocker_P.class : Blocker_L_to_N_MR1.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) context.startForegroundService(intent);
        else context.startService(intent);
    }

    // Back to the choice of user type
    public static void changeUserType(Activity activity) {
        activity.getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE).edit().remove("user_type").apply();
        activity.startActivity(new Intent(activity, HelloActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    public static void signOut(Activity activity) {
        FirebaseAuth.getInstance().signOut();
        changeUserType(activity);
    }
}
