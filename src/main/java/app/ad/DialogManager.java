/*
 * Each factory method returns a fresh DialogManager holding its context, so nothing is shared
 * between dialogs. createDialog turns a CancelDialogConfig into an AlertDialog whose buttons call
 * the config's actions through run.
 */
package app.ad;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the "stop or go on?" dialog from a CancelDialogConfig.
 */
public class DialogManager {
    private final Context context;

    private DialogManager(Context context) {
        this.context = context;
    }

    public static DialogManager getInstance(Context context) {
        return new DialogManager(context);
    }

    public static DialogManager with(Context context) {
        return new DialogManager(context);
    }

    public static DialogManager builder(Context context) {
        return new DialogManager(context);
    }

    public AlertDialog createDialog(CancelDialogConfig config) {
        // The config's own context, when set, takes precedence over the manager's.
        AlertDialog.Builder builder = new AlertDialog.Builder(config.context != null ? config.context : context)
                .setTitle(config.title)
                .setMessage(config.message);
        // A null button text leaves that button out, so its action can never run.
        if (config.confirmText != null) {
            builder.setPositiveButton(config.confirmText, (dialog, which) -> run(config.onConfirm));
        }
        if (config.cancelText != null) {
            builder.setNegativeButton(config.cancelText, (dialog, which) -> run(config.onCancel));
        }
        return builder.create();
    }

    public AlertDialog create(CancelDialogConfig config) {
        return createDialog(config);
    }

    public AlertDialog build(CancelDialogConfig config) {
        return createDialog(config);
    }

    /**
     * A null action does nothing. An exception thrown by the action is logged as a warning and not
     * passed on, so the click handler never throws.
     */
    private static void run(CancelDialogConfig.Action action) {
        if (action == null) {
            return;
        }
        try {
            action.run();
        } catch (Exception e) {
            Log.w("DialogManager", e);
        }
    }
}
