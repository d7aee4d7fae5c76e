/*
 * Builds its own children in code: a red count badge, then the icon, then the title, stacked
 * vertically and centred. create fills in the title, the colours and the icon resources, then
 * applies the unchecked look. setChecked swaps the icon and the title colour between the two
 * stored sets. showRedDot shows the count only when it is positive.
 */
package com.app.booster.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * One tab of the main screen's bottom bar: an icon over a title, with a checked and an unchecked look,
 * and a red dot with a count.
 */
public class BottomBarTab extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView dotView;
    /**
     * Colours are resolved to ARGB values once, in create. Icons are kept as resource ids and
     * loaded on each setChecked call.
     */
    private int uncheckColor;
    private int checkColor;
    private int uncheckIcon;
    private int checkIcon;

    public BottomBarTab(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        dotView = new TextView(context);
        dotView.setTextColor(0xFFFFFFFF);
        dotView.setBackgroundColor(0xFFFF0000);
        dotView.setVisibility(GONE);
        // Added first, so the badge sits above the icon in the vertical stack.
        addView(dotView);
        addView(iconView);
        addView(titleView);
    }

    public static BottomBarTab create(Context context, int titleRes, int uncheckColorRes, int checkColorRes,
                                      int uncheckIconRes, int checkIconRes) {
        BottomBarTab tab = new BottomBarTab(context);
        tab.titleView.setText(titleRes);
        tab.uncheckColor = ContextCompat.getColor(context, uncheckColorRes);
        tab.checkColor = ContextCompat.getColor(context, checkColorRes);
        tab.uncheckIcon = uncheckIconRes;
        tab.checkIcon = checkIconRes;
        // Without this call, the tab would show no icon and an uncoloured title until it is first
        // checked or unchecked.
        tab.setChecked(false);
        return tab;
    }

    public void setChecked(boolean checked) {
        // The selected state follows the checked state, so state-based drawables under this tab
        // match its look.
        setSelected(checked);
        iconView.setImageResource(checked ? checkIcon : uncheckIcon);
        titleView.setTextColor(checked ? checkColor : uncheckColor);
    }

    public void showRedDot(int count) {
        // The text is set even for zero, but the badge is hidden whenever the count is 0 or
        // negative.
        dotView.setText(String.valueOf(count));
        dotView.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void release() {
        // Clearing the listener releases the click lambda, which refers back to its BottomBar.
        setOnClickListener(null);
    }
}
