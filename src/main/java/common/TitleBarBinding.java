/*
 * Wraps an included title bar whose root must be a RelativeLayout, looking up its back button and
 * title text once.
 */
package common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.booster.R;

/**
 * View binding of the included title bar (R.layout.title_bar).
 */
public final class TitleBarBinding {
    private final RelativeLayout rootView;
    public final ImageView backButton;
    public final RelativeLayout container;
    public final TextView titleText;

    private TitleBarBinding(RelativeLayout root) {
        rootView = root;
        // container and the root field are the same view.
        container = root;
        backButton = root.findViewById(R.id.back_btn);
        titleText = root.findViewById(R.id.title_text);
    }

    public static TitleBarBinding bind(View view) {
        // Throws ClassCastException if the view isn't a RelativeLayout.
        return new TitleBarBinding((RelativeLayout) view);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
