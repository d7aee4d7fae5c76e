/*
 * Base for popups whose subclasses build their view in createView; dismiss only notifies the one
 * registered listener, if any, and does nothing else.
 */
package app.ad;

import android.app.Activity;
import android.view.View;

public abstract class DismissablePopup {
    private OnDismissListener dismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public abstract View createView(Activity activity);

    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }
}
