/*
 * Hosts BottomBarTab children in a row of equal widths. Each added tab has its index captured in
 * its click handler, which checks that tab and then notifies the listener. setCurrentItem changes
 * the checked state without notifying anyone. Every child must be a BottomBarTab, because
 * setCurrentItem and showRedDot cast to it.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ad.RedDotManager;
import app.ad.TabSelectedListener;

/** The main screen's bottom bar: a row of tabs, one of them checked. */
public class BottomBar extends LinearLayout {
    private TabSelectedListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(BottomBarTab tab) {
        // The index is fixed when the tab is added, so tabs must be appended in display order and
        // never removed or reordered. Otherwise clicks would report stale positions.
        final int position = getChildCount();
        tab.setOnClickListener(v -> {
            setCurrentItem(position);
            if (listener != null) {
                listener.onTabSelected(position);
            }
        });
        // Zero width with weight 1 splits the bar's width equally among the tabs.
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    public ViewGroup getTab(int position) {
        return (ViewGroup) getChildAt(position);
    }

    /**
     * A position outside the tab range leaves every tab unchecked.
     */
    public void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((BottomBarTab) getChildAt(i)).setChecked(i == position);
        }
    }

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    public void showRedDot(int count) {
        // An index outside the current tabs is ignored rather than throwing.
        int index = RedDotManager.tabIndex;
        if (index >= 0 && index < getChildCount()) {
            ((BottomBarTab) getChildAt(index)).showRedDot(count);
        }
    }
}
