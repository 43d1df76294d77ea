/*
 * Lists cared users by phone number, fades rows in and reports the tapped row's position to an
 * optional click listener.
 */
package app.screens.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.CaredUser;

import com.garmedor.carephone.R;

import java.util.List;

public class PhoneListAdapter extends AnimatedListAdapter {
    public List<CaredUser> phones;
    public ItemClickListener listener;

    public PhoneListAdapter(RecyclerView recyclerView, List<CaredUser> phones, ItemClickListener listener) {
        super(recyclerView);
        this.itemLayoutRes = R.layout.recyclable_phone_template;
        this.phones = phones;
        this.listener = listener;
    }

    @Override public int getItemCount() {
        return phones.size();
    }

    @Override public void bindItem(ViewGroup item, int position) {
        TextView phone = item.findViewById(R.id.recycler_phone);
        phone.setText(phones.get(position).phone);

        // Only the last row hides its divider; the else branch restores it on a recycled view.
        if (position == getItemCount() - 1)
            item.findViewById(R.id.recycler_divider).setVisibility(View.GONE);
        else item.findViewById(R.id.recycler_divider).setVisibility(View.VISIBLE);

        // The listener gets the position captured at bind time; a null listener makes taps do
        // nothing.
        item.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(position);
        });

        animateEntrance(item, position);
    }
}
