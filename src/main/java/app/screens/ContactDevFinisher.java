/*
 * Closes the contact activity two seconds after the animation it listens to ends, by posting
 * activity.finish to a Handler with a 2000 ms delay.
 */
package app.screens;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

import com.garmedor.carephone.ui.ContactDevActivity;

public class ContactDevFinisher extends AnimatorListenerAdapter {
    public final ContactDevActivity activity;

    public ContactDevFinisher(ContactDevActivity activity) {
        this.activity = activity;
    }

    @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        new Handler().postDelayed(activity::finish, 2000);
    }
}
