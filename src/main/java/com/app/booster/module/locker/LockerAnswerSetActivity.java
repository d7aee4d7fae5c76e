/*
 * Sets up, or in reset mode checks, the security question and answer used to recover the app lock.
 * onCreate builds the question array and loads the saved question index and answer from
 * LockAnswerStore. initViews then picks the mode by whether the launch intent carries a certain
 * extra. In set mode the dropdown chooses a question index, and the bottom button saves that index
 * with the trimmed answer. In reset mode the stored question is shown fixed, and a matching answer
 * opens BHLockSetActivity and closes any running BHLockVerifyActivity.
 */
package com.app.booster.module.locker;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.app.booster.R;
import com.app.booster.activity.BHLockSetActivity;
import com.app.booster.activity.BHLockVerifyActivity;
import com.app.booster.base.BaseActivity;
import com.google.android.material.textfield.TextInputLayout;

import app.ad.ActivityTracker;
import common.LockAnswerStore;
import app.ad.StringDecoder;
import app.ad.ToastUtils;

public class LockerAnswerSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The saved pair stores a position in this array, so the array order must stay fixed for saved
     * answers to keep pointing at the right question.
     */
    private String[] questions;
    /**
     * Defaults to 0, the birth question, which matches the text the dropdown shows when nothing is
     * saved.
     */
    private int selectedQuestion = 0;
    private boolean resetMode;
    private EditText answerInput;
    private TextView bottomButton;
    private TextInputLayout answerLayout;
    /**
     * Index into questions plus the answer text; set mode treats null as nothing stored yet.
     */
    private Pair<Integer, String> savedAnswer;

    /**
     * These static accessors let the anonymous text watcher read the activity's private state.
     */
    public static TextView getBottomButton(LockerAnswerSetActivity activity) {
        return activity.bottomButton;
    }

    public static boolean isResetMode(LockerAnswerSetActivity activity) {
        return activity.resetMode;
    }

    public static TextInputLayout getAnswerLayout(LockerAnswerSetActivity activity) {
        return activity.answerLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF4378F8));
        setContentView(R.layout.activity_locker_answer_set);
        // Must run before initViews, which indexes questions with the saved pair.
        this.loadQuestions();
        this.initViews();
    }

    private void loadQuestions() {
        this.questions = new String[]{this.getString(R.string.locker_question_birth), this.getString(R.string.locker_question_dad), this.getString(R.string.locker_question_mom), this.getString(R.string.locker_question_luck_no), this.getString(R.string.locker_question_teacher), this.getString(R.string.locker_question_sport), this.getString(R.string.locker_question_fruit), this.getString(R.string.locker_question_star)};
        this.savedAnswer = LockAnswerStore.loadSavedAnswer();
    }

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(v -> this.onBackClicked(v));
        this.bottomButton = findViewById(R.id.bottom_button);
        this.answerLayout = findViewById(R.id.et_layout);
        this.bottomButton.setOnClickListener(this);
        this.answerInput = findViewById(R.id.et_answer);
        answerInput.setFocusable(true);
        answerInput.requestFocus();
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only while the trimmed text is non-empty; for example, "
                // " keeps it disabled.
                boolean hasAnswer = !TextUtils.isEmpty(s.toString().trim());
                LockerAnswerSetActivity.getBottomButton(LockerAnswerSetActivity.this).setEnabled(hasAnswer);
                // In reset mode any edit clears the wrong-answer error shown by onClick.
                if (LockerAnswerSetActivity.isResetMode(LockerAnswerSetActivity.this)) {
                    LockerAnswerSetActivity.getAnswerLayout(LockerAnswerSetActivity.this).setError(null);
                }
            }

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });
        // Reset mode returns early, so the dropdown never gets an adapter and its end icon is
        // hidden, leaving the stored question unchangeable.
        if (this.getIntent().hasExtra(StringDecoder.decode(""))) {
            this.resetMode = true;
            TextView titleText = findViewById(R.id.title_text);
            titleText.setText(R.string.forget_the_password);
            TextView tipText = findViewById(R.id.top_tip);
            tipText.setText(R.string.security_question);
            TextInputLayout inputLayoutQuestionLayout = findViewById(R.id.question_layout);
            inputLayoutQuestionLayout.setEndIconVisible(false);
            this.bottomButton.setText(R.string.reset_lock_answer);
            AutoCompleteTextView textViewFilledExposedDropdown = findViewById(R.id.filled_exposed_dropdown);
            textViewFilledExposedDropdown.setText(this.questions[this.savedAnswer.first]);
            this.answerLayout.setErrorEnabled(true);
            return;
        }
        AutoCompleteTextView textViewFilledExposedDropdown = findViewById(R.id.filled_exposed_dropdown);
        if (this.savedAnswer != null) {
            this.answerInput.setText(this.savedAnswer.second);
            // Puts the cursor after the prefilled answer.
            this.answerInput.setSelection(this.savedAnswer.second.length());
            textViewFilledExposedDropdown.setText(this.questions[this.savedAnswer.first]);
            // Keep the stored question selected unless the user picks another one
            this.selectedQuestion = this.savedAnswer.first;
        } else {
            textViewFilledExposedDropdown.setText(this.getString(R.string.locker_question_birth));
        }
        // The adapter is built from questions in order, so a dropdown position maps directly to an
        // index in that array.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.layout_security_question_item, this.questions);
        arrayAdapter.setDropDownViewResource(R.layout.layout_security_question_item);
        textViewFilledExposedDropdown.setAdapter(arrayAdapter);
        textViewFilledExposedDropdown.setOnItemClickListener((parent, view, position, id) -> this.onQuestionSelected(parent, view, position, id));
    }

    private void onBackClicked(View view) {
        this.finish();
    }

    private void onQuestionSelected(AdapterView<?> parent, View view, int position, long id) {
        this.selectedQuestion = position;
    }

    @Override
    public void onClick(View v) {
        // The answer is trimmed before use, so surrounding spaces are neither saved nor compared.
        if (v.getId() == R.id.bottom_button) {
            String answer = this.answerInput.getText().toString().trim();
            if (TextUtils.isEmpty(answer)) {
                ToastUtils.show(StringDecoder.decode(""));
                return;
            }
            if (resetMode) {
                String currentAnswer = this.savedAnswer.second;
                // The comparison is exact and case-sensitive; for example, "Paris" does not match
                // a saved "paris".
                if (TextUtils.equals(answer, currentAnswer)) {
                    Intent setIntent = new Intent(this, BHLockSetActivity.class);
                    this.startActivity(setIntent);
                    // The verify screen is closed only if ActivityTracker reports it running, so
                    // the reset flow does not return to it.
                    if (ActivityTracker.isRunning(BHLockVerifyActivity.class)) {
                        ActivityTracker.getActivity(BHLockVerifyActivity.class).finish();
                    }
                    this.finish();
                } else {
                    this.answerLayout.setError(StringDecoder.decode(""));
                }
            } else {
                // Saves the current dropdown index with the answer. If the user never picked a
                // question, this is the saved one or 0.
                Pair<Integer, String> savePair = new Pair<>(selectedQuestion, answer);
                LockAnswerStore.saveAnswer(savePair);
                ToastUtils.show(this.getString(R.string.lock_answer_set_success));
                this.finish();
            }
        }
    }
}
