/*
 * Watches the window's decor view and reports keyboard open and close changes with the covered
 * height.
 */
package app.ad;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/** Tells when the soft keyboard opens or closes, with the height it covers. */
public class KeyboardUtils {
    public interface KeyboardListener {
        void onKeyboardChanged(boolean isOpen, int height);
    }

    public static void addKeyboardListener(Activity activity, KeyboardListener listener) {
        View root = activity.getWindow().getDecorView();
        // A one-element array so the lambda can update it. It starts closed, so a keyboard already
        // open triggers a first report.
        boolean[] open = {false};
        // The listener is never removed and lives as long as the view tree observer.
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int covered = root.getHeight() - visible.bottom;
            // The keyboard counts as open when more than a quarter of the view is covered. With
            // height 2000 and visible bottom 1200, 800 > 500, so it reports open with 800.
            boolean nowOpen = covered > root.getHeight() / 4;
            // Only changes are reported. Layout passes with the same state, or only a different
            // height, stay silent.
            if (nowOpen != open[0]) {
                open[0] = nowOpen;
                listener.onKeyboardChanged(nowOpen, nowOpen ? covered : 0);
            }
        });
    }
}
