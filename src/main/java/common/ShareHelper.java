/*
 * Sends a plain-text share intent through the system chooser. The subject serves as both the
 * subject extra and the chooser's title.
 */
package common;

import android.app.Activity;
import android.content.Intent;

// Hands a subject and a text to an app that can share them.
public class ShareHelper {
    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser makes the user pick a target app on every share, instead of reusing a
        // default.
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
