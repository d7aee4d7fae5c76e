/*
 * Reports the navigation bar's visibility and height each time the decor view receives window
 * insets.
 */
package app.ad;

import android.app.Activity;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Watches the navigation bar: whether it shows and how tall it is.
 */
public class NavigationBarHelper {

    public interface Listener {
        void onChanged(boolean visible, int height);
    }

    public static void observe(Activity activity, Listener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(activity.getWindow().getDecorView(), (view, insets) -> {
            // This is the bottom inset of the navigation-bar type. An inset of 0 gives
            // onChanged(false, 0), and 48 gives onChanged(true, 48).
            int height = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            listener.onChanged(height > 0, height);
            // Passes the insets on to the view's default handling so that layout still applies
            // them.
            return ViewCompat.onApplyWindowInsets(view, insets);
        });
    }
}
