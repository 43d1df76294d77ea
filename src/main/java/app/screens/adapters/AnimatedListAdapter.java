/*
 * Shared base for the recycler adapters. It inflates each row from itemLayoutRes, wraps it in a
 * plain holder, hands binding to the subclass through bindItem and offers a staggered fade-in.
 * Subclasses set itemLayoutRes in their constructor and supply getItemCount and bindItem.
 */
package app.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.carephone.R;

// Base class for recycler adapters whose items fade in
public abstract class AnimatedListAdapter extends RecyclerView.Adapter {
    /**
     * Called with the row's root view cast to ViewGroup, so item layouts need a ViewGroup root.
     */
    public abstract void bindItem(ViewGroup item, int position);

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public Context context;
    public int itemLayoutRes;

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder_, int position) {
        ItemViewHolder holder = (ItemViewHolder) holder_;

        // Binding is skipped when context is null; the constructor sets it from the RecyclerView.
        if (context != null)
            bindItem((ViewGroup) holder.itemView, position);
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
        return new ItemViewHolder(view);
    }

    // Init with context
    public AnimatedListAdapter(RecyclerView recyclerView) {
        context = recyclerView.getContext();
    }

    // Animate item view fade in with a progressive time offset depending on the position
    public void animateEntrance(View view, int idx) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        // Each index adds 100 ms of delay, so index 3 starts 300 ms after index 0.
        animation.setStartOffset(idx * 100);
        view.startAnimation(animation);
    }
}
