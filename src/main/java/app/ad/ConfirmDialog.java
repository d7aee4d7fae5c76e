/*
 * Builds its layout in code, top to bottom: close button, title, message, check box, then the
 * negative and positive buttons; close, title and check box start hidden. By default, positive
 * dismisses and calls ConfirmCallback.onConfirm, negative dismisses and calls
 * OnActionListener.cancel, and close dismisses and notifies both listeners. The set...Button
 * methods replace these click handlers, so after such a call the default dismiss and callbacks run
 * only if the new listener does them itself.
 */
package app.ad;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

// A plain confirm dialog: title, message, optional check box, close / negative / positive buttons.
public class ConfirmDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final CheckBox checkBox;
    private final Button closeButton;
    private final Button negativeButton;
    private final Button positiveButton;
    private ConfirmCallback callback;
    private OnActionListener actionListener;

    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, so a density of 2.0 gives 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        // Added before the title, so when shown it sits at the very top.
        closeButton = addButton(root, android.R.string.cancel, v -> close());
        closeButton.setVisibility(View.GONE);
        titleView = new TextView(context);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        messageView = new TextView(context);
        root.addView(messageView);
        checkBox = new CheckBox(context);
        checkBox.setVisibility(View.GONE);
        root.addView(checkBox);
        negativeButton = addButton(root, android.R.string.cancel, v -> cancelAction());
        positiveButton = addButton(root, android.R.string.ok, v -> confirm());
        setContentView(root);
    }

    private Button addButton(LinearLayout root, int text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
        return button;
    }

    private void close() {
        // Each default handler dismisses first and then notifies.
        dismiss();
        if (callback != null) {
            callback.close();
        }
        if (actionListener != null) {
            actionListener.close();
        }
    }

    private void cancelAction() {
        dismiss();
        if (actionListener != null) {
            actionListener.cancel();
        }
    }

    private void confirm() {
        dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * Switches to a close-and-cancel layout: it hides positive, shows close, and resets the
     * negative label, overwriting any text set earlier, so set custom labels after this call.
     */
    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
        negativeButton.setText(android.R.string.cancel);
        positiveButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        // Sets and shows the title view inside the layout; the CharSequence overload from Dialog
        // is not overridden and never touches this view.
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setCheckBox(int textId, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setText(textId);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(listener);
        checkBox.setVisibility(View.VISIBLE);
    }

    public void setCloseButton(CharSequence text, View.OnClickListener listener) {
        // A null text keeps the current label, but the listener is always replaced, so a null
        // listener leaves the button doing nothing on click.
        if (text != null) {
            closeButton.setText(text);
        }
        closeButton.setOnClickListener(listener);
        closeButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        // Unlike setCloseButton, a null text here is applied and shows an empty label.
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setNegativeButton(getContext().getString(textId), listener);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        // Shows the positive button again, undoing the hiding done by setOnActionListener.
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setPositiveButton(getContext().getString(textId), listener);
    }

    public interface ConfirmCallback {
        void onConfirm();

        void close();
    }

    public interface OnActionListener {
        void close();

        void cancel();
    }
}
