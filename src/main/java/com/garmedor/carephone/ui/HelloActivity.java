/*
 * Chooses the first screen from the sign-in state and the stored user_type. A signed-out user goes
 * to sign-in, type 0 to the cared person's home and type 1 to the caretaker list. Any other value
 * shows the two choice buttons. Each route finishes this activity.
 */
package com.garmedor.carephone.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garmedor.carephone.R;
import com.garmedor.carephone.ui.home.HomeActivity;
import com.google.firebase.auth.FirebaseAuth;

// The launcher: sign in, choose the user type and see the tutorial, or go to the user's home
public class HelloActivity extends AppCompatActivity {
    public SharedPreferences sharedPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPrefs = getSharedPreferences("carephone_sharedpreferences", Context.MODE_PRIVATE);

        // -1 means no type was ever chosen, which leads to the chooser.
        int userType = sharedPrefs.getInt("user_type", -1);
        if (FirebaseAuth.getInstance().getCurrentUser() == null) route(new Intent(this, AuthActivity.class));
        else if (userType == 0) route(new Intent(this, HomeActivity.class));
        else if (userType == 1) route(new Intent(this, CaretakerListActivity.class));
        else {
            setContentView(R.layout.activity_hello);
            findViewById(R.id.cared_button).setOnClickListener(v -> chooseUserType(0));
            findViewById(R.id.caretaker_button).setOnClickListener(v -> chooseUserType(1));
        }
    }

    public void chooseUserType(int userType) {
        // The type is stored before leaving, so the next launch skips the chooser even if the
        // tutorial is left early.
        sharedPrefs.edit().putInt("user_type", userType).apply();
        route(new Intent(this, TutorialActivity.class).putExtra("user_type", userType).putExtra("first_run", true));
    }

    public void route(Intent intent) {
        startActivity(intent);
        // Finishing means Back does not return to this launcher.
        finish();
    }
}
