/*
 * Single callback given the position of the tab just selected.
 */
package app.ad;

/**
 * Told when a bottom bar tab is selected.
 */
public interface TabSelectedListener {
    void onTabSelected(int position);
}
