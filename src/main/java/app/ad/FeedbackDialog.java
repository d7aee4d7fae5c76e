/*
 * An AlertDialog with a three-line text field. OK passes the trimmed text to whichever app the
 * user picks from the system share chooser, and Cancel closes the dialog.
 */
package app.ad;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Lets the user write feedback and hands it to an app that can send it.
 */
public class FeedbackDialog extends AlertDialog {

    private final EditText input;

    public FeedbackDialog(Context context) {
        super(context);
        input = new EditText(context);
        input.setMinLines(3);
        setView(input);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> send());
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> dismiss());
    }

    private void send() {
        String text = input.getText().toString().trim();
        // Blank or whitespace-only text sends nothing; the dialog still closes, because
        // AlertDialog buttons dismiss it after their listener runs.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        // Needed because the dialog's context need not be an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(chooser);
    }
}
