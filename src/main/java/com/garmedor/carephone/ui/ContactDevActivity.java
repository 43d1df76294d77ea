/*
 * Sends a message to the developer with a subject picked from a fixed list. sendMessage checks the
 * subject and the text and passes them to the bug report client. On success it fades in a
 * confirmation layout with ContactDevFinisher attached to the animation; on error the message
 * field shows the general error.
 */
package com.garmedor.carephone.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.db.executor.ApiClient;
import app.screens.ContactDevFinisher;

import com.garmedor.carephone.R;

public class ContactDevActivity extends AppCompatActivity {
    public EditText messageField;
    public AutoCompleteTextView subjectField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_dev);

        subjectField = findViewById(R.id.text_subject);
        messageField = findViewById(R.id.edit_text);

        String[] subjects = getResources().getStringArray(R.array.contact_dev_subjects);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, subjects);
        subjectField.setAdapter(adapter);
        // TYPE_NULL keeps the keyboard away, so the subject can only come from the dropdown.
        subjectField.setInputType(InputType.TYPE_NULL);

        findViewById(R.id.send_button).setOnClickListener((v) -> sendMessage());
    }

    public final void sendMessage() {
        Editable subject = subjectField.getText();
        Editable message = messageField.getText();

        // Checks run in order and stop at the first failure: subject, empty message, then length.
        // 4000 characters pass and 4001 fail.
        if (subject.length() == 0) {
            subjectField.setError(getString(R.string.contact_dev_select_subject));
            return;
        }
        if (message.length() == 0) {
            messageField.setError(getString(R.string.contact_dev_enter_text));
            return;
        }
        if (message.length() > 4000) {
            messageField.setError(getString(R.string.contact_dev_wrong_text_length));
            return;
        }

        ApiClient.getBugReportClient().sendBugReport(subject.toString(), message.toString(), new ApiClient.ActionCallback() {
            @Override
            public void onSent() {
                // The outer activity is named explicitly because this code runs inside an
                // anonymous callback.
                showSentAnimation(ContactDevActivity.this);
            }

            @Override
            public void onError(Throwable t) {
                messageField.setError(getString(R.string.general_something_wrong));
            }
        });
    }

    public static void showSentAnimation(ContactDevActivity activity) {
        View mainLayout = activity.findViewById(R.id.sent_layout);
        mainLayout.setVisibility(View.VISIBLE);

        // The layout is made visible first, and then its alpha goes from 0 to 1 over 600 ms.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(mainLayout, "alpha", 0f, 1f);
        fadeAnimator.setDuration(600);
        fadeAnimator.addListener(new ContactDevFinisher(activity));
        fadeAnimator.start();
    }
}
