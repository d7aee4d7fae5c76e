/*
 * Keeps only the application context of whatever Context it is given.
 */
package app.ad;

import android.content.Context;

public class AppLoader {
    private final Context context;

    public AppLoader(Context context) {
        this.context = context.getApplicationContext();
    }
}
