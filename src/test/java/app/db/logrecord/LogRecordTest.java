/*
 * Checks that stored call records reach the home screen's log list and its talk-time summary, and
 * that opening a database whose LogRecord table has another shape fails with a report of both
 * shapes. Records go in through RecordsRepositoryProvider, then HomeActivity is built and laid out
 * so that its lists create the rows that are read.
 */
package app.db.logrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.carephone.app.logic.CallLogEntry;
import com.carephone.app.logic.repository.RecordsRepositoryProvider;
import com.garmedor.carephone.AppTest;
import com.garmedor.carephone.R;
import com.garmedor.carephone.logic.localdb.LocalDatabase_Impl;
import com.garmedor.carephone.ui.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LogRecordTest extends AppTest {
    /**
     * Reads the text of a TextView found by id in a list row; the cast throws if the id names
     * another kind of view.
     */
    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test public void homeShowsTheCallLogAndTalkTime() {
        signIn("+79001112233");
        long now = System.currentTimeMillis();
        // Start times of one second, two seconds, three days and thirty days ago put these rows
        // newest first at positions 0 to 3.
        CallLogEntry[] calls = {new CallLogEntry("+79005550000", now - 1000, 0, 2), new CallLogEntry("+79001112233", now - 2000, 125, 0),
                new CallLogEntry("", now - 3 * 86400000L, 7300, 1), new CallLogEntry("+79004445566", now - 30 * 86400000L, 59, 7)};
        // Added with no callback; the test waits only on the next record's callback.
        for (CallLogEntry call : calls) RecordsRepositoryProvider.get().addRecord(call, null);
        int[] added = {0};
        // A fifth record with time 1, so it is the oldest and lands last; its callback counts
        // completions, and home is opened only after it reports.
        RecordsRepositoryProvider.get().addRecord(new CallLogEntry("+1", 1, 0, 2), record -> added[0]++);
        await(() -> added[0] == 1);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView log = home.findViewById(R.id.log_recycler);
        // The adapter is set once the records load, which comes back through the main looper that
        // await runs.
        await(() -> log.getAdapter() != null);
        layout(home);
        // Expected text per row: a zero-second blocked call shows "blocked", 125 s shows "2 min",
        // 7300 s shows "2 h", 59 s shows "59 s", and the empty number shows "Unknown number".
        String[][] rows = {{"+79005550000", "blocked"}, {"+79001112233", "2 min"}, {"Unknown number", "2 h"}, {"+79004445566", "59 s"}};
        int[] icons = {R.drawable.ic_call_blocked, R.drawable.ic_call_received, R.drawable.ic_call_made, R.drawable.ic_close};
        for (int i = 0; i < rows.length; i++) {
            View row = log.getLayoutManager().findViewByPosition(i);
            assertEquals(rows[i][0], text(row, R.id.recycler_phone));
            assertEquals(rows[i][1], text(row, R.id.recycler_duration));
            ImageView icon = row.findViewById(R.id.recycler_type_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Five also counts the "+1" record, whose row is not read above.
        assertEquals(5, log.getAdapter().getItemCount());

        RecyclerView hours = home.findViewById(R.id.hours_recycler);
        // Sums by window: 24 hours holds 0 + 125 = 125 s, shown as "2 min"; 7 days adds 7300 for
        // 7425 s, "2 h"; all time adds 59 and the "+1" record's 0 for 7484 s, still "2 h".
        String[][] summary = {{"Last 24 hours", "2 min"}, {"Last 7 days", "2 h"}, {"All time", "2 h"}};
        for (int i = 0; i < summary.length; i++) {
            View row = hours.getLayoutManager().findViewByPosition(i);
            assertEquals(summary[i][0], text(row, R.id.text_label));
            assertEquals(summary[i][1], text(row, R.id.text_hours));
        }
    }

    @Test public void openHelperReportsATableOfAnotherShape() {
        Context app = RuntimeEnvironment.getApplication();
        SQLiteDatabase other = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("other.db"), null);
        // The table is made by hand with three columns of its own, before the helper ever sees the
        // file.
        other.execSQL("CREATE TABLE LogRecord (phoneNumber TEXT, startTimestamp INTEGER NOT NULL PRIMARY KEY, type TEXT)");
        other.close();
        LocalDatabase_Impl database = new LocalDatabase_Impl();
        database.init(app, "other.db", new LogRecordOpenHelper(database, 1));
        try {
            // The first query is expected to throw; fail() marks a query that returns instead.
            database.getDao().getLatestRecords(1, 0);
            fail();
        } catch (IllegalStateException e) {
            // The message must carry both the expected and the found table description.
            assertTrue(e.getMessage().contains("Expected:"));
            assertTrue(e.getMessage().contains("Found:"));
        }
    }
}
