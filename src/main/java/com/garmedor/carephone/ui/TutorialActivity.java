/*
 * Steps through the tutorial pages with each click on next, replacing the fragment in the
 * container. page starts at -1, so the call in onCreate shows page 0. When page reaches the number
 * of texts, the activity leaves.
 */
package com.garmedor.carephone.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.screens.TutorialFragment;

import com.garmedor.carephone.R;
import com.garmedor.carephone.ui.home.HomeActivity;

/**
 * The tutorial pages of the user type in extra user_type (0 cared person, 1 caretaker). On the
 * first run the last page leads on to that user's home; otherwise it returns.
 */
public class TutorialActivity extends AppCompatActivity {
    public static final int[] CARED_IMAGES = {R.drawable.ic_call_blocked, R.drawable.ic_call_received};
    public static final int[] CARETAKER_IMAGES = {R.drawable.ic_call_made, R.drawable.ic_call_received};

    public int userType;
    public String[] texts;
    public int[] images;
    public int page = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // A missing extra defaults to 0, the cared person.
        userType = getIntent().getIntExtra("user_type", 0);
        texts = getResources().getStringArray(userType == 1 ? R.array.tutorial_caretaker : R.array.tutorial_cared);
        images = userType == 1 ? CARETAKER_IMAGES : CARED_IMAGES;

        findViewById(R.id.next_button).setOnClickListener(v -> nextPage());
        nextPage();
    }

    public void nextPage() {
        // Page i shows texts[i] with images[i]. With two texts, onCreate shows page 0, a click
        // shows page 1, and the next click makes page 2 and leaves.
        if (++page < texts.length) {
            // commitNow applies the replacement before nextPage returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tutorial_container, new TutorialFragment(texts[page], images[page]))
                    .commitNow();
            return;
        }
        // HelloActivity sets first_run; HomeActivity's settings entry does not, so from there the
        // tutorial just closes back to the caller.
        if (getIntent().getBooleanExtra("first_run", false))
            startActivity(new Intent(this, userType == 1 ? CaretakerListActivity.class : HomeActivity.class));
        finish();
    }
}
