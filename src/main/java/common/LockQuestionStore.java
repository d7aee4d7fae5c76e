/*
 * Reads the saved security question's index from the question-and-answer pair LockAnswerStore
 * loads.
 */
package common;

import androidx.core.util.Pair;

public class LockQuestionStore {
    // The index of the saved security question, null when none is set.
    public static Integer getQuestion() {
        Pair<Integer, String> saved = LockAnswerStore.loadSavedAnswer();
        return saved == null ? null : saved.first;
    }
}
