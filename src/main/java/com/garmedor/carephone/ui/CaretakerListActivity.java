/*
 * Lists the users returned by getCaredUsers, lets a six-character code be submitted to add
 * another, and opens HomeActivity for the chosen entry with INTENT_REMOTE set. The floating button
 * moves the TransitionActivity base into its cloud state, and the toolbar opens a settings popup.
 * Loading results and code results go to separate callback objects that receive this activity.
 */
package com.garmedor.carephone.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewCallback;
import app.db.CaredUser;
import app.db.executor.ApiClient;
import app.screens.CaretakerCodeCallback;
import app.screens.CaretakerListCallback;
import app.screens.base.TransitionActivity;
import app.screens.adapters.AnimatedListAdapter;
import app.screens.adapters.PhoneListAdapter;
import util.AppUtils;

import com.garmedor.carephone.R;
import com.garmedor.carephone.ui.home.HomeActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class CaretakerListActivity extends TransitionActivity {
    public Toolbar toolbar;
    public FloatingActionButton fab;
    public List<CaredUser> caretakers;
    public AnimatedListAdapter adapter;
    public RecyclerView recycler;
    public FirebaseAnalytics analytics;
    public CaretakerListActivity self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both layout ids are set before super.onCreate so they are already in place when the base
        // class's onCreate runs.
        layoutId = R.layout.activity_caretaker_list;
        constraintSetId = R.layout.activity_caretaker_list_cloud;
        super.onCreate(savedInstanceState);
        // Kept for SettingsMenuListener, which starts activities and calls utilities through it.
        self = this;

        analytics = FirebaseAnalytics.getInstance(this);

        EditText cloudCode = findViewById(R.id.cloud_code);
        View cloudResultButton = findViewById(R.id.cloud_result_button);
        toolbar = findViewById(R.id.list_toolbar);
        fab = findViewById(R.id.fab);
        recycler = findViewById(R.id.recycler);

        // The button enters the cloud state, and transitionTo then hides the button.
        fab.setOnClickListener((v) -> transitionTo(true));
        toolbar.setOnMenuItemClickListener(this::onToolbarMenuItemClick);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(getApplicationContext());
        recycler.setLayoutManager(manager);

        // Starts empty. This same list is passed to the adapter and indexed by
        // onCaretakerSelected, so adapter positions are read against it.
        caretakers = new ArrayList<>();
        adapter = new PhoneListAdapter(recycler, (ArrayList) caretakers, this::onCaretakerSelected);
        recycler.setAdapter(adapter);

        // The load is asynchronous; CaretakerListCallback receives this activity to handle the
        // result.
        loadCaretakers(this);

        cloudResultButton.setOnClickListener((v) -> {
            String code = cloudCode.getText().toString();
            // Only the length is tested: five or seven characters show the error, and exactly six
            // are sent.
            if (code.length() != 6) {
                cloudCode.setError(getString(R.string.caretaker_list_wrong_code));
                return;
            }

            ApiClient.getRemoteUserClient().addCaredByCode(code, new CaretakerCodeCallback(this, cloudCode));
        });
    }

    public boolean onToolbarMenuItemClick(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.caretaker_list_settings) {
            PopupMenu menu;
            // API 22 and above use the constructor that takes a style attribute and resource;
            // older versions get the default style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                menu = new PopupMenu(this, toolbar, Gravity.TOP | Gravity.END, R.attr.popupMenuStyle, R.style.Widget_Custom_PopupMenu);
            else menu = new PopupMenu(this, toolbar, Gravity.TOP | Gravity.END);
            menu.getMenuInflater().inflate(R.menu.caretaker_settings, menu.getMenu());
            menu.show();
            menu.setOnMenuItemClickListener(new SettingsMenuListener());
            return true;
        }

        // True is returned only for the settings item, marking the click as handled; other items
        // fall through to false.
        return false;
    }

    @SuppressWarnings("SameReturnValue")
    public class SettingsMenuListener implements PopupMenu.OnMenuItemClickListener {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            
            if (id == R.id.caretaker_settings_tutorial) {
                Intent intent = new Intent(self, TutorialActivity.class);
                intent.putExtra("user_type", 1);
                self.startActivity(intent);
            }
            else if (id == R.id.caretaker_settings_contact_dev) {
                self.startActivity(new Intent(self, ContactDevActivity.class));
            }
            else if (id == R.id.caretaker_settings_change_user_type) {
                AppUtils.changeUserType(self);
            }
            else if (id == R.id.caretaker_settings_sign_out) {
                AppUtils.signOut(self);
            }
            else if (id == R.id.caretaker_settings_thanks) {
                AppUtils.showDialog(self, R.string.cared_settings_about_dialog_title, R.string.cared_settings_about_dialog_message, R.string.general_great);
            }

            return true;
        }
    }

    /**
     * The remote client's uid is set before the home screen is started, and that screen gets
     * INTENT_REMOTE true.
     */
    public void onCaretakerSelected(int position) {
        ApiClient.getRemoteUserClient().uid = caretakers.get(position).uid;

        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("INTENT_REMOTE", true);
        startActivity(intent);
    }

    public static void loadCaretakers(CaretakerListActivity activity) {
        if (activity == null) throw null;
        ApiClient.getRemoteUserClient().getCaredUsers(new CaretakerListCallback(activity));
    }

    @SuppressWarnings({"SuspiciousMethodCalls", "JavaReflectionMemberAccess"})
    @Override
    public void transitionTo(boolean cloudState) {
        // The base class runs its transition first; then the floating button is hidden in the
        // cloud state and shown otherwise.
        super.transitionTo(cloudState);

        if (cloudState) fab.hide();
        else fab.show();
    }

    @Override
    public void showCloudResult(int viewId, ViewCallback viewCallback, View.OnClickListener listenerOk) {

    }
}
