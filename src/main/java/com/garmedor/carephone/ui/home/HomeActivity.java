/*
 * Sets up the home screen in one pass. It fixes the layouts, loads WhitelistManager in the mode
 * given by INTENT_REMOTE and adds the whitelist fragment; in remote mode it stops there, with the
 * local layout hidden. Otherwise it fills the settings list and asks the records repository for
 * the latest 20 calls. showRecords draws those calls with talk-time totals on the main thread.
 * Finally it requests the phone permissions and starts the blocker.
 */
package com.garmedor.carephone.ui.home;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.logic.WhitelistManager;
import app.screens.adapters.CallLogAdapter;
import app.screens.adapters.HoursListAdapter;
import app.screens.adapters.StringListAdapter;
import app.screens.base.TransitionActivity;
import app.whitelist.ui.WhitelistFragment;

import com.carephone.app.logic.CallLogEntry;
import com.carephone.app.logic.repository.RecordsRepositoryProvider;
import com.garmedor.carephone.R;
import com.garmedor.carephone.ui.ContactDevActivity;
import com.garmedor.carephone.ui.TutorialActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.AppUtils;

/**
 * The whitelist screen. For the cared person it also shows the latest calls, the talk time and
 * the settings; with extra INTENT_REMOTE a caretaker edits the selected cared person's whitelist.
 */
public class HomeActivity extends TransitionActivity {
    public static final long DAY_MS = 24 * 60 * 60 * 1000L;

    public boolean isRemote;
    public boolean linkCodeShown;
    public FloatingActionButton fab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.activity_home;
        constraintSetId = R.layout.activity_home_cloud;
        isRemote = getIntent().getBooleanExtra("INTENT_REMOTE", false);
        // Loaded before the fragment is added below, so in local mode the list from preferences is
        // already in place when the fragment is created.
        WhitelistManager.getInstance().load(this, isRemote);
        super.onCreate(savedInstanceState);

        fab = findViewById(R.id.fab);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second one.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.whitelist_container, new WhitelistFragment(this)).commitNow();

        if (isRemote) {
            findViewById(R.id.home_local_layout).setVisibility(View.GONE);
            // Remote mode skips everything below, including the permission request and the
            // blocker.
            return;
        }

        RecyclerView settings = list(R.id.settings_recycler);
        // The order of these five labels is the position order that onSettingsItemClick dispatches
        // on.
        settings.setAdapter(new StringListAdapter(settings, Arrays.asList(
                getString(R.string.settings_tutorial), getString(R.string.settings_contact_dev),
                getString(R.string.settings_change_user_type), getString(R.string.settings_sign_out),
                getString(R.string.settings_about)), this::onSettingsItemClick));

        // The result arrives on the main thread, so showRecords may touch views.
        RecordsRepositoryProvider.get().getLatestRecords(20, this::showRecords);
        // The blockers read the call state and number and end calls
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, "android.permission.ANSWER_PHONE_CALLS"}, 2);
        AppUtils.startBlocker(this);
    }

    public RecyclerView list(int id) {
        RecyclerView recycler = findViewById(id);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setNestedScrollingEnabled(false);
        return recycler;
    }

    // The calls and the minutes talked today, in the last 7 days and in all of them
    public void showRecords(List<CallLogEntry> records) {
        RecyclerView log = list(R.id.log_recycler);
        log.setAdapter(new CallLogAdapter(log, records));

        long now = System.currentTimeMillis();
        // Long.MIN_VALUE admits every record, so the third total covers all loaded records, which
        // are only the latest 20.
        long[] since = {now - DAY_MS, now - 7 * DAY_MS, Long.MIN_VALUE};
        List<Integer> minutes = new ArrayList<>();
        for (long start : since) {
            int seconds = 0;
            for (CallLogEntry record : records)
                if (record.startTimestamp >= start) seconds += record.secondsDuration;
            // Whole minutes by truncation: 90 s today and 150 s three days ago give 1 for today
            // and 4 for both the week and all.
            minutes.add(seconds / 60);
        }
        RecyclerView hours = list(R.id.hours_recycler);
        // Labels and minutes are paired by position, with the three totals in the order of since.
        hours.setAdapter(new HoursListAdapter(hours, Arrays.asList(getResources().getStringArray(R.array.hours_labels)), minutes));
    }

    // The same actions as the caretaker's settings menu
    public void onSettingsItemClick(int position) {
        // The tutorial opens without first_run, so it returns here when done; position 4 and any
        // higher index show the about dialog.
        if (position == 0) startActivity(new Intent(this, TutorialActivity.class).putExtra("user_type", 0));
        else if (position == 1) startActivity(new Intent(this, ContactDevActivity.class));
        else if (position == 2) AppUtils.changeUserType(this);
        else if (position == 3) AppUtils.signOut(this);
        else AppUtils.showDialog(this, R.string.cared_settings_about_dialog_title, R.string.cared_settings_about_dialog_message, R.string.general_great);
    }
}
