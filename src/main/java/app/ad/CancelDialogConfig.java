/*
 * Carries the settings of one stop-or-continue dialog: a context, title and message, two button
 * labels and two actions. The fields are package-private so code in this package reads them
 * directly. Each group of setters is a set of aliases writing one field, so whichever alias runs
 * last wins. Nothing is checked, and a field that is never set stays null.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;

/**
 * What the "stop or go on?" dialog shows and does. The callers name the two sides in several ways:
 * confirm / stop / left / positive, and cancel / continue / go on / right / negative.
 */
public class CancelDialogConfig {

    /**
     * Unlike Runnable, run may throw a checked exception, so whoever invokes an action must catch
     * it.
     */
    public interface Action {
        void run() throws Exception;
    }

    /**
     * setContext and setActivity both write this field; an Activity is stored as a plain Context.
     */
    Context context;
    CharSequence title;
    CharSequence message;
    CharSequence confirmText;
    CharSequence cancelText;
    Action onConfirm;
    Action onCancel;

    public void setContext(Context context) { this.context = context; }
    public void setActivity(Activity activity) { this.context = activity; }
    public void setTitle(CharSequence title) { this.title = title; }
    public void setMessage(CharSequence message) { this.message = message; }
    /**
     * Writes the same field as setMessage.
     */
    public void setDescription(CharSequence message) { this.message = message; }

    /**
     * The four setters from here all write confirmText.
     */
    public void setConfirmText(CharSequence text) { this.confirmText = text; }
    public void setStopText(CharSequence text) { this.confirmText = text; }
    public void setLeftText(CharSequence text) { this.confirmText = text; }
    public void setPositiveText(CharSequence text) { this.confirmText = text; }

    /**
     * The five setters from here all write cancelText.
     */
    public void setCancelText(CharSequence text) { this.cancelText = text; }
    public void setContinueText(CharSequence text) { this.cancelText = text; }
    public void setGoOnText(CharSequence text) { this.cancelText = text; }
    public void setRightText(CharSequence text) { this.cancelText = text; }
    public void setNegativeText(CharSequence text) { this.cancelText = text; }

    /**
     * The seven setters from here replace one onConfirm action, so setting a second drops the
     * first.
     */
    public void setOnConfirm(Action action) { this.onConfirm = action; }
    public void setOnConfirmListener(Action action) { this.onConfirm = action; }
    public void setConfirmAction(Action action) { this.onConfirm = action; }
    public void setOnStopListener(Action action) { this.onConfirm = action; }
    public void setOnStopAction(Action action) { this.onConfirm = action; }
    public void setOnLeftClick(Action action) { this.onConfirm = action; }
    public void setPositiveAction(Action action) { this.onConfirm = action; }

    /**
     * The six setters from here replace onCancel in the same way.
     */
    public void setOnCancel(Action action) { this.onCancel = action; }
    public void setOnCancelListener(Action action) { this.onCancel = action; }
    public void setCancelAction(Action action) { this.onCancel = action; }
    public void setOnContinueListener(Action action) { this.onCancel = action; }
    public void setOnRightClick(Action action) { this.onCancel = action; }
    public void setNegativeAction(Action action) { this.onCancel = action; }
}
