/*
 * Returns true for every non-null intent, whatever its action or extras are.
 */
package app.ad;

import android.content.Intent;

/** Checks the broadcast that asks third-party ad screens to close. */
public class IntentChecker {

    public static boolean shouldFinish(Intent intent) {
        return intent != null;
    }
}
