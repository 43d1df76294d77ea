/*
 * Shows one tutorial page made of a text and an image resource, or an empty page when no text was
 * given.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garmedor.carephone.R;

public class TutorialFragment extends Fragment {
    public String text;
    public int image_res;

    public TutorialFragment() {

    }

    public TutorialFragment(String text, int image_res) {
        this.text = text;
        this.image_res = image_res;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null text picks the empty layout, and the no-argument constructor leaves text null.
        View rootView = inflater.inflate(text != null ? R.layout.fragment_tutorial : R.layout.fragment_tutorial_empty, container, false);

        // The views are filled only when text is set and a context exists to turn image_res into a
        // drawable.
        if (getContext() != null && text != null) {
            TextView text_view = rootView.findViewById(R.id.text);
            ImageView image_view = rootView.findViewById(R.id.image);

            text_view.setText(text);
            image_view.setImageDrawable(getContext().getDrawable(image_res));
        }

        return rootView;
    }
}
