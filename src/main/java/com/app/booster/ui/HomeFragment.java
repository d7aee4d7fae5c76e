package com.app.booster.ui;

/**
 * The home tab: the cleaning grid.
 */
public class HomeFragment extends CleanFragment {
}
