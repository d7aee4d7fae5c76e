/*
 * Fills a container with one text row per name in the string array, then changes a row's look by
 * index as each check starts and ends. A row's alpha goes from 0.4 while waiting, to 0.7 while
 * checking, to 1.0 when done.
 */
package app.ad;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;

/** The list of network checks (R.array.net_check_items): one row each, dimmed until checked, red when failed. */
public class CheckingListHelper {
    private final ViewGroup list;

    public CheckingListHelper(View view) {
        list = (ViewGroup) view;
        // Rows are added only to an empty container, so a second helper built on the same view
        // reuses the existing rows.
        if (list.getChildCount() == 0) {
            for (String name : view.getResources().getStringArray(R.array.net_check_items)) {
                TextView row = new TextView(view.getContext());
                row.setText(name);
                row.setAlpha(0.4f);
                list.addView(row);
            }
        }
    }

    public void setChecking(int index) {
        TextView row = row(index);
        if (row != null) row.setAlpha(0.7f);
    }

    public void setResult(int index, boolean passed) {
        TextView row = row(index);
        if (row == null) return;
        row.setAlpha(1f);
        // A passing result keeps the current text colour; only a failure sets red.
        if (!passed) row.setTextColor(Color.RED);
    }

    private TextView row(int index) {
        // getChildAt returns null for an index out of range, so a bad index, or a child that is
        // not a TextView, makes both setters do nothing.
        View child = list.getChildAt(index);
        return child instanceof TextView ? (TextView) child : null;
    }
}
