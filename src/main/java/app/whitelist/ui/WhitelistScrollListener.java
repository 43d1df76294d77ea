package app.whitelist.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// In full screen the FAB hides while the list scrolls down and comes back when it scrolls up
public class WhitelistScrollListener extends RecyclerView.OnScrollListener {
    public final WhitelistFragment fragment;

    public WhitelistScrollListener(WhitelistFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (!fragment.isFullscreen || fragment.homeActivity == null) return;
        if (dy > 0) fragment.homeActivity.fab.hide();
        else if (dy < 0) fragment.homeActivity.fab.show();
    }
}
