/*
 * Static helpers that defer work until a view is laid out and make a view visible.
 */
package app.ad;

import android.view.View;

/**
 * Small view helpers.
 */
public class ViewUtils {

    public static void runWhenLaidOut(View view, Runnable action) {
        if (view.isLaidOut()) {
            action.run();
        } else {
            view.post(action);
        }
    }

    public static void prepareView(View view) {
        // A null view is ignored.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
