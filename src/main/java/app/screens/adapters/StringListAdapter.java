/*
 * Shows one string per row with dividers between rows and reports taps by position to an optional
 * listener. Unlike the other adapters, it does not call animateEntrance.
 */
package app.screens.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.carephone.R;

import java.util.List;

public class StringListAdapter extends AnimatedListAdapter {
    public List<String> items;
    public ItemClickListener listener;

    public StringListAdapter(RecyclerView recyclerView, List<String> items, ItemClickListener listener) {
        super(recyclerView);
        this.itemLayoutRes = R.layout.recyclable_oneline_template;
        this.items = items;
        this.listener = listener;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override public void bindItem(ViewGroup item, int position) {
        TextView title_text = item.findViewById(R.id.recycler_text);
        title_text.setText(items.get(position));

        // Visibility is set in both branches because recycled rows may carry a former last row's
        // hidden divider.
        if (position == getItemCount() - 1)
            item.findViewById(R.id.recycler_divider).setVisibility(View.GONE);
        else item.findViewById(R.id.recycler_divider).setVisibility(View.VISIBLE);

        // Taps pass the position captured at bind time; with a null listener they are ignored.
        item.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(position);
        });
    }
}
