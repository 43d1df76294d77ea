/*
 * Shows call log entries as rows with the number, start time, rounded duration and a call-type
 * icon. It hides the divider under the last row and fades rows in.
 */
package app.screens.adapters;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.carephone.app.logic.CallLogEntry;

import com.garmedor.carephone.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CallLogAdapter extends AnimatedListAdapter {
    public List<CallLogEntry> calls;
    public Resources resources;
    public SimpleDateFormat dateFormat;

    public CallLogAdapter(RecyclerView recyclerView, List<CallLogEntry> calls) {
        super(recyclerView);
        this.itemLayoutRes = R.layout.recyclable_log_template;
        resources = recyclerView.getResources();
        this.calls = calls;
        // The pattern gives hour:minute, the day of the month and the standalone month name in the
        // device's locale.
        dateFormat = new SimpleDateFormat("HH:mm dd LLLL", Locale.getDefault());
    }

    @Override public int getItemCount() {
        return calls.size();
    }

    @SuppressLint("SetTextI18n")
    @Override public void bindItem(ViewGroup item, int position) {
        CallLogEntry call = calls.get(position);

        // An empty number shows the unknown label.
        String phone_number = call.phoneNumber.length() == 0 ? resources.getString(R.string.log_unknown) : call.phoneNumber;
        TextView phone = item.findViewById(R.id.recycler_phone);
        phone.setText(phone_number);

        String date_text = dateFormat.format(new Date(call.startTimestamp));
        TextView date = item.findViewById(R.id.recycler_date);
        date.setText(date_text);

        String duration_text;
        // A zero duration shows the blocked label instead of a time.
        if (call.secondsDuration == 0) {
            duration_text = resources.getString(R.string.log_blocked);
        } else {
            int time = call.secondsDuration;
            String suffix;

            // Durations are whole seconds and truncate to one unit: 45 gives 45 with the second
            // label, 150 gives 2 with the minute label, and 7300 gives 2 with the hour label.
            if (time < 60) {
                suffix = resources.getString(R.string.time_label_short_second);
            } else if (time < 3600) {
                suffix = resources.getString(R.string.time_label_short_minute);
                time = time / 60;
            } else {
                suffix = resources.getString(R.string.time_label_short_hour);
                time = time / 3600;
            }

            duration_text = time + " " + suffix;
        }
        TextView duration = item.findViewById(R.id.recycler_duration);
        duration.setText(duration_text);

        ImageView parameter = item.findViewById(R.id.recycler_type_icon);
        // Type 0 maps to the received icon, 1 to made, 2 to blocked, and any other value to the
        // close icon.
        int drawable_id = call.type == 0
                ? R.drawable.ic_call_received
                : call.type == 1 ? R.drawable.ic_call_made : call.type == 2 ? R.drawable.ic_call_blocked : R.drawable.ic_close;
        parameter.setImageResource(drawable_id);

        // Both branches set visibility, because a recycled row may still hold the hidden divider
        // of a former last row.
        if (position == getItemCount() - 1)
            item.findViewById(R.id.recycler_divider).setVisibility(View.GONE);
        else item.findViewById(R.id.recycler_divider).setVisibility(View.VISIBLE);

        // The stagger index wraps every 20 rows, so the delay stays under 2000 ms; for example,
        // row 25 waits 500 ms.
        animateEntrance(item, position % 20);
    }
}
