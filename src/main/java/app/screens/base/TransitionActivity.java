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

import b.b.k.h_2;
import b.f.b.c_2;
import b.w.i_2;
import b.w.m;
import b.w.o;

import app.ActivityRef;
import app.CloudAnimator;
import app.CloudLoader;
import app.ViewCallback;

import com.garmedor.carephone.R;
import com.google.android.material.appbar.MaterialToolbar;

// Base class for each activity with transitions
public abstract class TransitionActivity extends h_2 {
    /**
     * Only e forwards the transition to target; a through d do nothing.
     */
    public static class TransitionListener implements i_2.d_2 {
        public ActivityRef<i_2> target;

        public TransitionListener(ActivityRef<i_2> target) {
            this.target = target;
        }

        @Override public void a(@NonNull i_2 transition) {}
        @Override public void b(@NonNull i_2 transition) {}
        @Override public void c(@NonNull i_2 transition) {}
        @Override public void d(@NonNull i_2 transition) {}
        @Override public void e(@NonNull i_2 transition) {
            target.accept(transition);
        }
    }

    /**
     * Subclasses must set layoutId and constraintSetId before onCreate runs, since it reads both.
     */
    public int layoutId;
    public int constraintSetId;

    public ConstraintLayout layout;

    public c_2 enterSet;
    public c_2 exitSet;

    public ViewGroup cloudContainer;

    public Window window;

    /**
     * The cloud container is emptied first. The button listener is attached only if the inflated
     * layout has R.id.cloud_result_button and onButton is non-null.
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
     * false, enterSet is applied and the primary dark colour is set only when the listener's e
     * fires.
     */
    public void transitionTo(boolean isCloud) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(cloudContainer.getWindowToken(), 0);

        c_2 set = isCloud ? exitSet : enterSet;

        o transition = new b.w.a_2();
        transition.N(600);
        transition.O(isCloud ? new b.l.a.a.b_2() : new b.l.a.a.a_2());
        if (isCloud)
            window.setStatusBarColor(b.h.e.a_2.b(this, R.color.colorOnSurfaceDark));
        else
            transition.b(new TransitionListener((i_2 t) -> window.setStatusBarColor(b.h.e.a_2.b(this, R.color.colorPrimaryDark))));

        m.a(layout, transition);
        set.a(layout);
        layout.setConstraintSet(null);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutId);

        layout = findViewById(R.id.layout);
        cloudContainer = findViewById(R.id.cloud);

        window = getWindow();
        // Translucent status must be cleared and system bar backgrounds drawn for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // The cloud container is made as tall as the display, measured in pixels.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        cloudContainer.getLayoutParams().height = size.y;

        // enterSet is built from the inflated layout, exitSet from the constraintSetId resource.
        enterSet = new c_2();
        enterSet.b(layout);
        exitSet = new c_2();
        exitSet.e(getApplicationContext(), constraintSetId);

        MaterialToolbar toolbar = findViewById(R.id.cloud_toolbar);
        // Toolbar navigation always leaves the cloud view.
        toolbar.setNavigationOnClickListener(v -> transitionTo(false));
    }
}
