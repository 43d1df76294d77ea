/*
 * Copies a fetched caretaker list into the activity's list, records its size as an analytics user
 * property and redraws the adapter; errors leave the list as it was.
 */
package app.screens;

import app.db.executor.ApiClient;

import com.garmedor.carephone.ui.CaretakerListActivity;

import java.util.List;

public class CaretakerListCallback implements ApiClient.ResultCallback{
    public final CaretakerListActivity activity;

    public CaretakerListCallback(CaretakerListActivity activity) {
        this.activity = activity;
    }

    @Override public void onResult(Object response) {
        List result = (List) response;

        // Clearing and refilling keeps the same list object that the adapter reads.
        activity.caretakers.clear();
        activity.caretakers.addAll(result);
        activity.analytics.setUserProperty("caretaker_list_length", String.valueOf(result.size()));

        activity.adapter.notifyDataSetChanged();
    }

    @Override public void onError(Throwable throwable) {
    }
}
