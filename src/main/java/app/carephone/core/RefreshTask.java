/*
 * Repeats a task on the main thread every five seconds, with the first run five seconds after
 * start. The loop ends at the first tick that finds the fragment no longer added.
 */
package app.carephone.core;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

// Runs the task every few seconds while the fragment is added
public class RefreshTask implements Runnable {
    public static final long PERIOD_MS = 5000;
    public final Fragment fragment;
    public final Runnable task;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public RefreshTask(Fragment fragment, Runnable task) {
        this.fragment = fragment;
        this.task = task;
    }

    public void start() {
        handler.postDelayed(this, PERIOD_MS);
    }

    @Override public void run() {
        // A detached fragment ends the chain here, because nothing is posted again.
        if (!fragment.isAdded()) return;
        task.run();
        handler.postDelayed(this, PERIOD_MS);
    }
}
