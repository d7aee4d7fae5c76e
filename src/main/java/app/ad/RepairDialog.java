/*
 * An alert dialog whose yes and no buttons pass the user's answer to an optional callback.
 */
package app.ad;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;

/**
 * Asks whether the auto-start permission was turned on.
 */
public class RepairDialog extends AlertDialog {

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    /**
     * May be null or set after construction; the button listeners read it at click time, so
     * setCallback works any time before a tap.
     */
    private Callback callback;

    public RepairDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.permission_grant));
        // AlertDialog dismisses the dialog on either button by default, so the listeners only
        // forward the answer.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.yes), (dialog, which) -> {
            if (callback != null) {
                callback.onConfirm();
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.no), (dialog, which) -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
