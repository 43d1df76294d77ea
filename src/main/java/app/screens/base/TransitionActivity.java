/*
 * Base activity that animates one ConstraintLayout between its inflated state and a cloud state
 * loaded from constraintSetId. Subclasses set layoutId and constraintSetId before onCreate runs,
 * and their layout must have views with the ids layout, cloud and cloud_toolbar. The toolbar's
 * navigation button returns to the inflated state.
 */
package app.screens.base;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import app.ActivityRef;
import app.CloudAnimator;
import app.CloudLoader;
import app.ViewCallback;

import com.garmedor.carephone.R;
import com.google.android.material.appbar.MaterialToolbar;

// Base class for each activity with transitions
public abstract class TransitionActivity extends AppCompatActivity {
    /**
     * Only onTransitionEnd forwards the transition to target; the other callbacks do nothing.
     */
    public static class TransitionListener implements Transition.TransitionListener {
        /**
         * Receives the finished transition; transitionTo uses it to set the status bar colour.
         */
        public ActivityRef<Transition> target;

        public TransitionListener(ActivityRef<Transition> target) {
            this.target = target;
        }

        @Override public void onTransitionStart(@NonNull Transition transition) {}
        @Override public void onTransitionCancel(@NonNull Transition transition) {}
        @Override public void onTransitionPause(@NonNull Transition transition) {}
        @Override public void onTransitionResume(@NonNull Transition transition) {}
        @Override public void onTransitionEnd(@NonNull Transition transition) {
            target.onChanged(transition);
        }
    }

    /**
     * The layout resource inflated in onCreate; it must be set before super.onCreate runs.
     */
    public int layoutId;
    /**
     * The layout resource whose constraints form exitSet, the cloud state.
     */
    public int constraintSetId;

    public ConstraintLayout layout;

    public ConstraintSet enterSet;
    public ConstraintSet exitSet;

    public ViewGroup cloudContainer;

    public Window window;

    /**
     * Replaces the cloud view's content with the given layout through CloudLoader and
     * CloudAnimator. The wrapped callback runs the caller's callback first, then attaches onButton
     * to the view with id cloud_result_button if both exist.
     */
    public void showCloudResult(@LayoutRes int layout, ViewCallback callback, View.OnClickListener onButton) {
        ((ViewGroup) findViewById(R.id.cloud)).removeAllViews();

        ViewCallback updated_callback = v -> {
            if (callback != null)
                callback.onView(v);

            View button = v.findViewById(R.id.cloud_result_button);
            if (button != null && onButton != null)
                button.setOnClickListener(onButton);
        };

        ViewGroup cloud = findViewById(R.id.cloud);
        CloudLoader loader = new CloudLoader(updated_callback, cloud, true);
        new CloudAnimator(loader, cloud, layout).start();
    }

    /**
     * With true, exitSet is applied and the dark surface status bar colour is set at once. With
     * false, enterSet is applied and the primary dark colour is set only when the listener's
     * onTransitionEnd fires.
     */
    public void transitionTo(boolean isCloud) {
        // The keyboard is hidden first so it does not stay over the layout while it animates.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(cloudContainer.getWindowToken(), 0);

        ConstraintSet set = isCloud ? exitSet : enterSet;

        // Both directions last 600 ms; entering the cloud eases with FastOutSlowIn, leaving it
        // with FastOutLinearIn.
        TransitionSet transition = new AutoTransition();
        transition.setDuration(600);
        transition.setInterpolator(isCloud ? new FastOutSlowInInterpolator() : new FastOutLinearInInterpolator());
        if (isCloud)
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorOnSurfaceDark));
        else
            transition.addListener(new TransitionListener((Transition t) -> window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))));

        // beginDelayedTransition must come before applyTo so the constraint change is animated
        // rather than applied at once.
        TransitionManager.beginDelayedTransition(layout, transition);
        set.applyTo(layout);
        layout.setConstraintSet(null);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutId);

        layout = findViewById(R.id.layout);
        cloudContainer = findViewById(R.id.cloud);

        window = getWindow();
        // Without the translucent flag and with system bar backgrounds drawn, setStatusBarColor
        // takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // The cloud container is sized to the full display height in pixels.
        cloudContainer.getLayoutParams().height = size.y;

        enterSet = new ConstraintSet();
        // enterSet clones the constraints as inflated, before any transition runs, so leaving the
        // cloud restores the starting layout.
        enterSet.clone(layout);
        exitSet = new ConstraintSet();
        exitSet.load(getApplicationContext(), constraintSetId);

        MaterialToolbar toolbar = findViewById(R.id.cloud_toolbar);
        toolbar.setNavigationOnClickListener(v -> transitionTo(false));
    }
}
