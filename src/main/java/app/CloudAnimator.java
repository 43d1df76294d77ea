package app;

import android.view.ViewGroup;

// Loads a layout into the cloud and fades the cloud in
public class CloudAnimator {
    public final CloudLoader loader;
    public final ViewGroup cloud;
    public final int layout;

    public CloudAnimator(CloudLoader loader, ViewGroup cloud, int layout) {
        this.loader = loader;
        this.cloud = cloud;
        this.layout = layout;
    }

    public void start() {
        cloud.setAlpha(0f);
        loader.load(layout);
        cloud.animate().alpha(1f).setDuration(300).start();
    }
}
