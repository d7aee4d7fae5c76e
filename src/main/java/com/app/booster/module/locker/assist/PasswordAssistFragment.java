/*
 * Builds its view in code: a centered field that accepts only digits and masks them, and an OK
 * button. The view model is taken from the hosting activity, so submit reaches the same
 * LockViewModel instance that the activity gets for itself.
 */
package com.app.booster.module.locker.assist;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import common.LockViewModel;

// Password entry of the lock screens: hands the typed digits to the activity's LockViewModel.
public class PasswordAssistFragment extends Fragment {
    private EditText input;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LockViewModel viewModel = new ViewModelProvider(requireActivity()).get(LockViewModel.class);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        input = new EditText(getContext());
        // The number class with the password variation gives a digit keypad and masks the typed
        // digits.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setGravity(Gravity.CENTER);
        input.setMinEms(6);
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            String text = input.getText().toString();
            // The field is cleared before submitting, so it is empty for the next try whatever the
            // result; an empty entry is dropped without calling submit.
            input.setText("");
            if (!text.isEmpty()) {
                viewModel.submit(text);
            }
        });
        layout.addView(input);
        layout.addView(ok);
        return layout;
    }
}
