/*
 * Collects a pattern as taps on nine buttons numbered 1 to 9, appends each new digit to a builder,
 * and shows the trail above the grid. The cross button clears the builder. OK clears it and passes
 * the collected digits to the activity-scoped LockViewModel.
 */
package com.app.booster.module.locker.assist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import common.LockPrefs;
import common.LockViewModel;

// Pattern entry of the lock screens: a 3x3 grid of points; the touched points form a digit sequence.
public class PatternAssistFragment extends Fragment {
    private final StringBuilder pattern = new StringBuilder();
    private TextView trail;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LockViewModel viewModel = new ViewModelProvider(requireActivity()).get(LockViewModel.class);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        trail = new TextView(getContext());
        trail.setGravity(Gravity.CENTER);
        layout.addView(trail);
        GridLayout grid = new GridLayout(getContext());
        // Nine buttons in three columns give the rows 1-2-3, 4-5-6 and 7-8-9.
        grid.setColumnCount(3);
        for (int i = 1; i <= 9; i++) {
            Button point = new Button(getContext());
            point.setText("\u25CF");
            String digit = String.valueOf(i);
            point.setOnClickListener(v -> {
                // Each point counts only once, so tapping 2, 5, 2 leaves "25"; a single-character
                // search is enough because every point is one digit.
                if (pattern.indexOf(digit) < 0) {
                    pattern.append(digit);
                    updatePatternVisibility();
                }
            });
            grid.addView(point);
        }
        layout.addView(grid);
        LinearLayout actions = new LinearLayout(getContext());
        Button clear = new Button(getContext());
        clear.setText("\u2715");
        clear.setOnClickListener(v -> reset());
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            String entered = pattern.toString();
            // The builder is cleared before submitting, so the next try starts empty; an empty
            // pattern is never submitted.
            reset();
            if (!entered.isEmpty()) {
                viewModel.submit(entered);
            }
        });
        actions.addView(clear);
        actions.addView(ok);
        layout.addView(actions);
        return layout;
    }

    private void reset() {
        pattern.setLength(0);
        updatePatternVisibility();
    }

    // Shows the points touched so far, unless the user chose to hide the pattern.
    public void updatePatternVisibility() {
        // trail is null before onCreateView, so calls made before the view exists do nothing.
        if (trail != null) {
            // split("") separates the digits, so "159" shows as "1-5-9", and an empty pattern
            // shows nothing. When the pattern is hidden the trail is blank, but the pattern still
            // grows.
            trail.setText(LockPrefs.getInstance().isPatternHidden() ? "" : String.join("-", pattern.toString().split("")));
        }
    }
}
