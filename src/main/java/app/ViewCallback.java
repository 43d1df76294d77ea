package app;

import android.view.View;

// Receives a view once it has been inflated
public interface ViewCallback {
    void onView(View view);
}
