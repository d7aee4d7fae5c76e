/*
 * Tracks one scan across several scan types and forwards start, progress, per-type completion,
 * stop and finish to listeners that the subclass supplies. notifyStarted tells listeners first and
 * then resets the counters. onProgress adds percentage increments, capped at 100, and derives a
 * display value that creeps forward when progress stalls. onTypeFinished counts finished types and
 * calls notifyFinished once the count equals getTypeCount(). After notifyStopped sets stopped,
 * progress and type completion no longer reach listeners.
 */
package app.ad;

import android.content.Context;
import android.util.Log;

import java.util.List;

public abstract class ScanTask {
    private static final String TAG = StringDecoder.decode("");

    private int progress = 0;

    public Context context;
    private String[] names;
    private int displayProgress = 0;
    private long startTime;
    public ScanType[] types;
    private int stallCount = 0;
    private int stallLimit;
    private static final int DEFAULT_STALL_LIMIT = 1000;

    /**
     * Compared with getTypeCount() to detect completion.
     */
    private int typeDoneCount = 0;

    public boolean stopped = false;

    public ScanTask(Context context, ScanType[] types) {
        this.context = context;
        this.types = types;
    }

    private void resetCounters() {
        // Logic to reset progress and stall counts for a new scan
        progress = 0;
        displayProgress = 0;
        stallCount = 0;
        typeDoneCount = 0;
        stopped = false;
    }

    public String[] getNames() {
        if (this.names == null) {
            this.names = AppNames.load(this.context);
        }

        return this.names;
    }

    public void notifyFinished() {
        List<ScanListener> listeners = getListeners();

        if (listeners != null) {

            for (ScanListener listener : listeners) {
                if (listener != null) {
                    listener.onScanFinish();
                }
            }

            // Clears the list that getListeners returned, so later notifications through that list
            // reach nobody.
            listeners.clear();
        }

    }

    public void notifyStarted() {
        if (getListeners() != null) {
            for (ScanListener listener : getListeners()) {
                if (listener != null) {
                    listener.onScanStart();
                }
            }
        }

        // Runs after onScanStart is delivered and also clears stopped, so a stopped task can be
        // started again.
        resetCounters();
    }

    public void notifyStopped() {

        this.stopped = true;

        if (getListeners() != null) {
            for (ScanListener listener : getListeners()) {
                if (listener != null) {
                    listener.onScanStop();
                }
            }
            getListeners().clear();
        }
    }

    public void onTypeFinished(ScanType type, long duration) {

        List<ScanListener> listeners = getListeners();
        // Counted before the stopped check, so types finishing after a stop still raise the count
        // but notify nobody.
        this.typeDoneCount = this.typeDoneCount + 1;

        if (this.stopped) return;

        if (listeners != null) {

            for (ScanListener listener : listeners) {
                if (listener != null) {
                    listener.onScanTypeFinish(type, duration);
                }
            }

            // Exact equality: with 3 types, only the third call triggers notifyFinished, and only
            // when getListeners returned non-null.
            if (this.typeDoneCount == getTypeCount()) {
                notifyFinished();
            }

        }

    }

    public void onProgress(int progress, String category) {

        if (DebugFlags.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") +
                    this.stopped + StringDecoder.decode("") + this.displayProgress);
        }

        if (this.stopped) {
            return;
        }

        // The argument is an increment, not an absolute value.
        this.progress = this.progress + progress;

        if (this.progress > 100) {
            this.progress = 100;
        }

        // A zero increment counts as a stall, and any nonzero increment resets the count.
        if (progress == 0) {
            this.stallCount++;
        }
        else {
            this.stallCount = 0;
        }

        // From 85 on, the previous limit is kept
        if (this.displayProgress < 70) {
            // stallLimit starts at 0, but displayProgress also starts at 0, so the first call
            // always lands here.
            this.stallLimit = DEFAULT_STALL_LIMIT;
        }
        else if (this.displayProgress < 85) {
            this.stallLimit = 2000;
        }

        // Example: progress stuck at 50 below 70 raises the display to 51 after 1001 zero
        // increments. Creeping stops at 92. The else branch only raises the display to progress
        // and never lowers it.
        if (this.stallCount > this.stallLimit && this.displayProgress < 92) {
            this.stallCount = 0;
            this.displayProgress++;
        }
        else if (this.displayProgress < this.progress) {
            this.displayProgress = this.progress;
        }

        if (this.displayProgress > 100) {
            this.displayProgress = 100;
        }

        if (DebugFlags.DEBUG) {
            Log.d(TAG, StringDecoder.decode("") +
                    getListeners());
        }

        if (getListeners() != null) {
            for (ScanListener listener : getListeners()) {
                if (listener != null) {
                    // Each listener receives the display value, not the raw progress, plus the
                    // estimator's current estimate.
                    listener.onScanProgressUpdate(category, this.displayProgress, getEstimator().estimate());
                }
            }
        }
    }

    public ProgressEstimator getResult() {
        return getEstimator();
    }

    public abstract List<ScanListener> getListeners();

    public abstract int getTypeCount();

    public abstract ProgressEstimator getEstimator();

    public abstract void addListener(ScanListener listener);

}
