/*
 * Keeps a security question index and its answer in the preferences supplied by LockStore, the
 * same store LockPrefs reads. saveAnswer writes both together, and loadSavedAnswer returns them as
 * a pair or null.
 */
package common;

import android.content.SharedPreferences;

import androidx.core.util.Pair;

import com.app.booster.app.BoostApplication;

// The security question (its index) and the answer that resets a forgotten password.
public class LockAnswerStore {
    private static final String KEY_QUESTION = "question";
    private static final String KEY_ANSWER = "answer";

    public static Pair<Integer, String> loadSavedAnswer() {
        SharedPreferences prefs = LockStore.prefs(BoostApplication.getInstance());
        // The answer decides presence: without one the result is null. With one, a missing
        // question index reads as 0.
        String answer = prefs.getString(KEY_ANSWER, null);
        return answer == null ? null : new Pair<>(prefs.getInt(KEY_QUESTION, 0), answer);
    }

    public static void saveAnswer(Pair<Integer, String> answer) {
        // Both keys go in one edit. answer.first is unboxed, so the pair and its index must be
        // non-null. apply writes to disk in the background.
        LockStore.prefs(BoostApplication.getInstance()).edit()
                .putInt(KEY_QUESTION, answer.first).putString(KEY_ANSWER, answer.second).apply();
    }
}
