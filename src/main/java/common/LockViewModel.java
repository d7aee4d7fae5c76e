/*
 * Takes input from the lock fragments. While settingUp is true, submit publishes each input on
 * entered for the setup flow to read. Otherwise it publishes on verifyResult whether LockPrefs
 * accepts the input as the password.
 */
package common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

// Takes what the lock fragments enter: checks it against the saved password, or hands it on while one is being set.
public class LockViewModel extends ViewModel {
    private final MutableLiveData<Boolean> verifyResult = new MutableLiveData<>();
    private final MutableLiveData<String> entered = new MutableLiveData<>();
    public boolean settingUp;
    /**
     * Starts from the saved lock type; setLockType changes only this copy, not LockPrefs.
     */
    private int lockType = LockPrefs.getInstance().getLockType();

    public LiveData<Boolean> getVerifyResult() {
        return verifyResult;
    }

    public LiveData<String> getEntered() {
        return entered;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void submit(String input) {
        if (settingUp) {
            // setValue must be called on the main thread, as must the setValue in the other
            // branch.
            entered.setValue(input);
        } else {
            verifyResult.setValue(LockPrefs.getInstance().checkPassword(input));
        }
    }
}
