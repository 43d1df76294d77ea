/*
 * Shows the whitelist of phone entries held by the shared WhitelistManager singleton, lets the
 * user switch the whitelist on and off, and lets them expand the list to a fullscreen editable
 * mode. onCreateView wires the views, hands the adapter and two callbacks to the manager, then
 * starts a refresh task that resubscribes it. setFullscreen swaps between two constraint sets and
 * shows or hides the activity's FAB and the add-entry cloud. The inner listeners change the
 * manager's state directly: they call the care or remote API client, update the local entries or
 * flag, and save. For a remote user the list can also be sent to the cared user by SMS.
 */
package app.whitelist.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import app.ActivityRef;
import app.ConnectivityChecker;
import app.carephone.core.RefreshTask;
import app.ViewCallback;
import app.db.CaredUser;
import app.carephone.core.data.SyncMessage;
import app.db.WhitelistEntry;
import app.logic.WhitelistManager;
import app.db.executor.ApiClient;
import app.screens.adapters.WhitelistAdapter;

import util.AppUtils;

import com.garmedor.carephone.R;
import com.garmedor.carephone.ui.home.HomeActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class WhitelistFragment extends Fragment {
    public WhitelistManager whitelistManager;
    public RecyclerView recyclerView;
    public ConstraintLayout rootLayout;
    public View clickOverlay;
    public View stateInnerLayout;
    public View emptyLayout;
    public TextView stateText;
    public TextView extraActionText;
    public ConstraintSet normalConstraintSet;
    public ConstraintSet fullscreenConstraintSet;
    public WhitelistAdapter whitelistAdapter;
    /**
     * True while the fullscreen editable layout is shown; the click overlay and toolbar handlers
     * use it to ignore taps that would not change the mode.
     */
    public boolean isFullscreen;
    /**
     * Last enabled state shown on screen; StateCallback compares against it to decide whether to
     * animate colours.
     */
    public boolean isEnabled;
    /**
     * Set by toggleWhitelist so the next refresh pass only unsubscribes and clears the flag
     * instead of subscribing again.
     */
    public boolean skipNextRefresh;
    public boolean isListEmpty;
    /**
     * Mirrors the latest setFullscreen argument; while it is true the load callback leaves list
     * and empty-state visibility alone so the list stays visible for editing.
     */
    public boolean isFullscreenPending;
    public Context appContext;
    public HomeActivity homeActivity;
    
    public WhitelistFragment() {}
    
    public WhitelistFragment(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (ConstraintLayout) inflater.inflate(R.layout.fragment_whitelist, container, false);
        appContext = container.getContext();
        // Falls back to the hosting activity when the no-argument constructor was used and no
        // HomeActivity was passed in.
        if (homeActivity == null && appContext instanceof HomeActivity) homeActivity = (HomeActivity) appContext;
        
        Toolbar toolbar = rootLayout.findViewById(R.id.whitelist_fullscreen_toolbar);
        
        recyclerView = rootLayout.findViewById(R.id.whitelist_recycler);
        clickOverlay = rootLayout.findViewById(R.id.whitelist_onclick);
        stateInnerLayout = rootLayout.findViewById(R.id.whitelist_state_inner_layout);
        emptyLayout = rootLayout.findViewById(R.id.whitelist_empty_layout);
        stateText = rootLayout.findViewById(R.id.whitelist_state_text);
        extraActionText = rootLayout.findViewById(R.id.extra_action_text);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        whitelistAdapter = new WhitelistAdapter(recyclerView);
        recyclerView.setAdapter(whitelistAdapter);
        recyclerView.addOnScrollListener(new WhitelistScrollListener(this));
        
        // The manager is a singleton shared across views; this view registers its adapter and
        // callbacks on it, and onDestroyView removes them again.
        whitelistManager = WhitelistManager.getInstance();
        isEnabled = whitelistManager.enabled;
        whitelistManager.adapter = whitelistAdapter;
        
        // Callbacks are invoked once right away with the current state
        WhitelistLoadCallback loadCallback = new WhitelistLoadCallback();
        whitelistManager.loadCallback = loadCallback;
        loadCallback.onChanged(whitelistManager.entries);
        StateCallback stateCallback = new StateCallback();
        whitelistManager.stateCallback = stateCallback;
        stateCallback.onChanged(whitelistManager.enabled);
        
        // Resets the manager's subscription so it restarts for this view.
        whitelistManager.unsubscribe();
        whitelistManager.subscribe();
        
        // The normal set is cloned from the freshly inflated layout and the fullscreen set is
        // loaded from a second layout file; both must exist before setFullscreen runs.
        normalConstraintSet = new ConstraintSet();
        normalConstraintSet.clone(rootLayout);
        fullscreenConstraintSet = new ConstraintSet();
        fullscreenConstraintSet.load(appContext, R.layout.fragment_whitelist_fullscreen);
        
        clickOverlay.setOnClickListener(v -> {
            if (isFullscreen) return;
            setFullscreen(true);
        });
        
        toolbar.setNavigationOnClickListener(v -> {
            if (!isFullscreen) return;
            setFullscreen(false);
        });
        
        // The StateCallback call above sees result equal to isEnabled, so it does not animate; the
        // disabled colours must therefore be set here directly.
        if (!isEnabled) {
            stateText.setText(R.string.whitelist_state_turn_on);
            ((GradientDrawable) stateInnerLayout.getBackground()).setColor(appContext.getResources().getColor(R.color.colorOnSurface));
            stateText.setTextColor(appContext.getResources().getColor(R.color.colorSurface));
        }
        
        // Each run of the task unsubscribes the manager; it subscribes again unless
        // skipNextRefresh was set, which it clears instead.
        new RefreshTask(this, () -> {
            whitelistManager.unsubscribe();
            if (skipNextRefresh) skipNextRefresh = false;
            else whitelistManager.subscribe();
        }).start();
        
        stateInnerLayout.setOnClickListener(this::toggleWhitelist);
        
        updateExtraAction();
        
        // The click handler is attached only if there was connectivity when the view was created;
        // a remote user gets the SMS sync cloud, anyone else gets the link-code cloud.
        if (ConnectivityChecker.getInstance().isConnected()) rootLayout.findViewById(R.id.extra_action_inner_layout).setOnClickListener(v ->
                homeActivity.showCloudResult(homeActivity.isRemote ?
                        R.layout.cloud_content_whitelist_sync_sms : R.layout.cloud_content_whitelist_link,
                        new LinkCodeCallback(),
                        new SyncClickListener()));
        
        return rootLayout;
    }
    
    // The manager outlives this view: it drops what refers to the view, unless a newer view took over
    @Override public void onDestroyView() {
        super.onDestroyView();
        // If another view has since put its own adapter on the manager, the return leaves that
        // view's adapter and callbacks in place.
        if (whitelistManager.adapter != whitelistAdapter) return;
        whitelistManager.unsubscribe();
        whitelistManager.adapter = null;
        whitelistManager.loadCallback = null;
        whitelistManager.stateCallback = null;
    }
    
    /**
     * Switches between the compact and fullscreen editable layouts with a 600 ms animated
     * constraint change.
     */
    public final void setFullscreen(boolean set) {
        isFullscreen = set;
        // The manager stops listening here; in this class it resumes only through the refresh
        // task's runnable or a new onCreateView.
        whitelistManager.unsubscribe();
        
        clickOverlay.setVisibility(set ? View.GONE : View.VISIBLE);
        if (set) {
            homeActivity.fab.show();
            homeActivity.fab.setOnClickListener(new OpenHomeClickListener());
        } else homeActivity.fab.hide();
        
        whitelistAdapter.editable = set;
        // Rows are rebound so the adapter's new editable flag takes effect on visible items.
        whitelistAdapter.notifyDataSetChanged();
        
        ConstraintSet set1 = set ? fullscreenConstraintSet : normalConstraintSet;
        
        Transition transition = new AutoTransition();
        transition.setDuration(600);
        transition.setInterpolator(new FastOutSlowInInterpolator());
        
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        
        set1.applyTo(rootLayout);
        // Runs after applyTo so the new constraints are already applied to the children before the
        // layout's stored ConstraintSet is cleared.
        rootLayout.setConstraintSet(null);
        isFullscreenPending = set;
        
        // Fullscreen always shows the list even when empty so entries can be added; leaving
        // fullscreen restores the empty view from isListEmpty.
        if (set) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
            emptyLayout.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
        }
        
        // The 650 ms delay opens the add-entry cloud just after the 600 ms transition has
        // finished.
        if (set) new Handler().postDelayed(() -> homeActivity.showCloudResult(R.layout.cloud_content_whitelist_add,
                null,
                new AddEntryClickListener()),
                650);
        
        updateExtraAction();
    }
    
    public final void updateExtraAction() {
        ConnectivityChecker checker = ConnectivityChecker.getInstance();
        // Hides the extra action row when offline; the label is set in either case.
        if (!checker.isConnected()) rootLayout.findViewById(R.id.extra_action_layout).setVisibility(View.GONE);
        extraActionText.setText(homeActivity.isRemote ? R.string.whitelist_sms_sync : R.string.whitelist_link_user);
    }
    
    public class WhitelistLoadCallback implements ActivityRef<List<WhitelistEntry>> {
        @Override public void onChanged(List<WhitelistEntry> result) {
            // An empty list shows the empty layout and hides the recycler; a list of one or more
            // shows the recycler.
            isListEmpty = result.size() == 0;
            if (!isFullscreenPending) {
                recyclerView.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
                emptyLayout.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
            }
        }
    }
    
    public class StateCallback implements ActivityRef<Boolean> {
        /**
         * The button text always follows the new state; the colour swap animates only when the
         * state differs from the one on screen.
         */
        @Override public void onChanged(Boolean result) {
            stateText.setText(result ? R.string.whitelist_state_turn_off : R.string.whitelist_state_turn_on);
            if (result != isEnabled) {
                boolean inverted = !result;
                // On enabling (inverted false) the background fades from colorOnSurface to
                // colorSurface and the text from colorSurface to colorOnSurface; disabling runs
                // the reverse, matching the initial disabled colours set in onCreateView.
                ObjectAnimator first = ObjectAnimator.ofArgb(stateInnerLayout.getBackground(), "color", ContextCompat.getColor(appContext, inverted ? R.color.colorSurface : R.color.colorOnSurface), ContextCompat.getColor(appContext, !inverted ? R.color.colorSurface : R.color.colorOnSurface));
                first.setDuration(600);
                ObjectAnimator second = ObjectAnimator.ofArgb(stateText, "textColor", ContextCompat.getColor(appContext, inverted ? R.color.colorOnSurface : R.color.colorSurface), ContextCompat.getColor(appContext, inverted ? R.color.colorSurface : R.color.colorOnSurface));
                second.setDuration(600);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(first).with(second);
                animatorSet.start();
            }
            // Recorded after the comparison so the next call compares against this state.
            isEnabled = result;
        }
    }
    
    /**
     * Flips the enabled flag, pushes it to the remote or care API with no result callback, saves
     * it locally and refreshes the button at once through the registered state callback.
     */
    public void toggleWhitelist(View view) {
        boolean isEnabledTemp = !whitelistManager.enabled;
        if (whitelistManager.isRemote) ApiClient.getRemoteUserClient().setRemoteWhitelistEnabled(isEnabledTemp, null);
        else ApiClient.getCareClient().setWhitelistEnabled(isEnabledTemp, null);
        whitelistManager.enabled = isEnabledTemp;
        whitelistManager.save();
        if (whitelistManager.stateCallback != null) whitelistManager.stateCallback.onChanged(isEnabledTemp);
        skipNextRefresh = true;
    }
    
    public class LinkCodeCallback implements ViewCallback {
        /**
         * Moves the activity's transition first; only non-remote users then request a link code,
         * which is written into the cloud's code field, or a blank-code text on error.
         */
        @Override public void onView(View view) {
            homeActivity.transitionTo(true);
            if (homeActivity.isRemote) return;
            
            ApiClient.getCareClient().requestLinkCode(new ApiClient.ResultCallback() {
                @Override public void onResult(Object result) {
                    ((TextView) view.findViewById(R.id.cloud_code)).setText((String) result);
                    homeActivity.linkCodeShown = true;
                }
                
                @Override public void onError(Throwable error) {
                    ((TextView) view.findViewById(R.id.cloud_code)).setText(R.string.whitelist_link_blank_code);
                }
            });
        }
    }
    
    public class AddEntryClickListener implements View.OnClickListener {
        @Override public void onClick(View view) {
            // The name and phone fields are siblings of the clicked button, so they are found
            // through its parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            TextView n = parent.findViewById(R.id.cloud_text_name);
            String name = n.getText().toString();
            TextView p = parent.findViewById(R.id.cloud_text_phone);
            String phone = AppUtils.normalizePhone(p.getText().toString());
            
            // Checks run in order and stop at the first failure, marking that field: name empty,
            // name over 20 characters, phone empty, then phone format. A 21-character name is
            // rejected; "Bob" passes.
            if (name.length() == 0) {
                n.setError(getString(R.string.whitelist_enter_name));
                return;
            }
            
            if (name.length() > 20) {
                n.setError(getString(R.string.whitelist_long_name));
                return;
            }
            
            if (phone.length() == 0) {
                p.setError(getString(R.string.general_enter_phone));
                return;
            }
            
            // The normalized phone must be exactly 12 characters and contain a '+' somewhere, so
            // "+12345678901" passes and an 11-character number does not.
            if (!(phone.length() == 12 && phone.contains("+"))) {
                p.setError(getString(R.string.general_wrong_phone));
                return;
            }
            
            WhitelistEntry entry = new WhitelistEntry(phone, name);
            // The entry is sent to the server and also added to the local list and saved, so the
            // list updates without waiting for a refresh.
            if (whitelistManager.isRemote) ApiClient.getRemoteUserClient().addRemoteWhitelistEntry(entry, null);
            else ApiClient.getCareClient().addWhitelistEntry(entry, null);
            whitelistManager.entries.add(entry);
            whitelistManager.save();
            whitelistManager.analytics.logEvent("add_to_whitelist", new Bundle());
            // The adapter may be null after onDestroyView cleared it; the fields are cleared only
            // after a successful add.
            if (whitelistManager.adapter != null) whitelistManager.adapter.notifyDataSetChanged();
            n.setText("");
            p.setText("");
            
            homeActivity.transitionTo(false);
        }
    }
    
    public class SyncClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Works only for remote users; for others the click does nothing.
            if (!homeActivity.isRemote) return;
            SyncMessage message = new SyncMessage();
            
            // Payload: every entry as phone (without first char) + label + "_", then the enabled flag
            ArrayList<WhitelistEntry> entries = new ArrayList<>(whitelistManager.entries);
            if (entries.size() == 0) message.text.append("01234567890empty_");
            else for (WhitelistEntry entry : entries)
                message.text.append(entry.phone.substring(1)).append(entry.label).append("_");
            Boolean enabled = whitelistManager.enabled;
            message.text.append(enabled ? "1" : "0");
            
            String uid = ApiClient.getRemoteUserClient().uid;
            // The text is encrypted with the remote user's uid bytes, Base64-encoded with default
            // flags, and stripped of the line breaks that encoding inserts so it fits a single SMS
            // body.
            message.text = new StringBuilder(Base64.encodeToString(AppUtils.encrypt(message.text.toString().getBytes(), uid.getBytes()), 0).replaceAll("\\s", ""));
            
            ApiClient.getRemoteUserClient().getCaredUsers(new ApiClient.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    List users = (List) result;
                    // Only the cared user whose uid equals the remote client's uid receives the
                    // message; the loop breaks after that first match whether or not anything was
                    // sent.
                    for (int i = 0; i < users.size(); i++) {
                        CaredUser user = (CaredUser) users.get(i);
                        if (!user.uid.equals(ApiClient.getRemoteUserClient().uid)) continue;
                        
                        Activity activity = homeActivity;
                        String phone = user.phone;
                        boolean sent = false;
                        // From Android M on, SEND_SMS is a runtime permission; if denied it is
                        // requested with request code 1 and nothing is sent on this click, so the
                        // user must tap again after granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (activity.checkSelfPermission("android.permission.SEND_SMS") == PackageManager.PERMISSION_DENIED) {
                                activity.requestPermissions(new String[]{"android.permission.SEND_SMS"}, 1);
                            } else {
                                // The "cp_" prefix is added to the encoded text and divideMessage
                                // splits it into as many SMS parts as its length needs.
                                SmsManager.getDefault().sendMultipartTextMessage(phone, null, SmsManager.getDefault().divideMessage("cp_" + message.text.toString()), null, null);
                                sent = true;
                            }
                        } else {
                            SmsManager.getDefault().sendMultipartTextMessage(phone, null, SmsManager.getDefault().divideMessage("cp_" + message.text.toString()), null, null);
                            sent = true;
                        }
                        
                        // The success dialog shows only when a message was actually handed to
                        // SmsManager.
                        if (sent) AppUtils.showDialog(homeActivity, R.string.general_great, R.string.whitelist_sms_sync_dialog, R.string.general_okay);
                        break;
                    }
                }
                
                @Override
                public void onError(Throwable error) {
                    // Any error is recorded to Crashlytics when present, and the user always sees
                    // the generic failure dialog.
                    if (error != null) FirebaseCrashlytics.getInstance().recordException(error);
                    AppUtils.showDialog(homeActivity, R.string.general_oh_oh, R.string.general_something_wrong, R.string.general_terrible);
                }
            });
        }
    }
    
    /**
     * Set as the FAB's click handler while fullscreen; it triggers the same activity transition
     * the link cloud uses.
     */
    public class OpenHomeClickListener implements View.OnClickListener {
        @Override public void onClick(View view) {
            homeActivity.transitionTo(true);
        }
    }
}
