/*
 * Lists labels with matching time amounts taken from two parallel lists, showing each amount in
 * minutes or whole hours, and fades rows in.
 */
package app.screens.adapters;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmedor.carephone.R;

import java.util.List;

public class HoursListAdapter extends AnimatedListAdapter {
    public List<String> labels;
    public List<Integer> hours;
    public Resources resources;

    public HoursListAdapter(RecyclerView recyclerView, List<String> labels, List<Integer> hours) {
        super(recyclerView);
        this.resources = recyclerView.getResources();
        this.itemLayoutRes = R.layout.recyclable_hours_template;
        this.labels = labels;
        this.hours = hours;
    }

    @Override public int getItemCount() {
        // The count comes from hours, so labels needs at least as many entries.
        return hours.size();
    }

    @Override public void bindItem(ViewGroup item, int position) {
        TextView title_text = item.findViewById(R.id.text_label);
        title_text.setText(labels.get(position));

        String hours_text;
        int time = hours.get(position);

        // Amounts are minutes: 45 gives 45 with the minute label, and 150 gives 2 with the hour
        // label because the division truncates.
        if (time < 60) {
            hours_text = resources.getString(R.string.time_label_short_minute);
        } else {
            hours_text = resources.getString(R.string.time_label_short_hour);
            time = time / 60;
        }
        hours_text = time + " " + hours_text;

        TextView hours_view = item.findViewById(R.id.text_hours);
        hours_view.setText(hours_text);

        // The stagger uses the raw position, so each row waits its position times 100 ms.
        animateEntrance(item, position);
    }
}
