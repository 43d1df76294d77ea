package app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// Inflates a layout into the cloud and hands the new view to the callback
public class CloudLoader {
    public final ViewCallback callback;
    public final ViewGroup cloud;
    public final boolean attach;

    public CloudLoader(ViewCallback callback, ViewGroup cloud, boolean attach) {
        this.callback = callback;
        this.cloud = cloud;
        this.attach = attach;
    }

    public View load(int layout) {
        View view = LayoutInflater.from(cloud.getContext()).inflate(layout, cloud, false);
        if (attach) cloud.addView(view);
        if (callback != null) callback.onView(view);
        return view;
    }
}
