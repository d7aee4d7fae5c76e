/*
 * Tests views for inclusion and for exclusion as two separate checks.
 */
package app.ad;

import android.view.View;

public interface ViewFilter {

    boolean isIncluded(View view);

    boolean isExcluded(View view);
}
