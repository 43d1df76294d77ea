/*
 * Reacts to a caretaker code check. A response of 1 reloads the caretaker list, returns the screen
 * to its enter layout and logs a link event. Any other value, or an error, shows an error on the
 * code field.
 */
package app.screens;

import android.widget.EditText;

import app.db.executor.ApiClient;

import com.garmedor.carephone.R;
import com.garmedor.carephone.ui.CaretakerListActivity;

public class CaretakerCodeCallback implements ApiClient.ResultCallback {
    public final CaretakerListActivity activity;
    public final EditText code_input;

    public CaretakerCodeCallback(CaretakerListActivity activity, EditText code_input) {
        this.activity = activity;
        this.code_input = code_input;
    }
    @Override public void onResult(Object response) {
        // The response must be an Integer; a null response fails on unboxing.
        int user_id = (int) response;
        if (user_id == 1) {
            CaretakerListActivity.loadCaretakers(activity);
            activity.transitionTo(false);
            activity.analytics.logEvent("link_user", null);
        }
        else
            code_input.setError(activity.getString(R.string.caretaker_list_wrong_code));
    }

    @Override public void onError(Throwable throwable) {
        code_input.setError(activity.getString(R.string.general_something_wrong));
    }
}
