/*
 * Base for scan jobs: a subclass runs startScan with its share of progress, reports finds through
 * listener and checks cancelled, which cancel may set from another thread. The static helpers cut
 * an integer progress into parts whose sum is exactly the whole.
 */
package app.ad;

import android.content.Context;

public abstract class ScanWorker {

    public interface ItemListener {
        void onItemFound(ScanType type, ScanItem item);
    }

    protected final Context context;
    protected final ScanTask task;
    protected final ItemListener listener;
    protected volatile boolean cancelled = false;
    protected volatile boolean running = false;

    public ScanWorker(Context context, ScanTask task) {
        this.context = context;
        this.task = task;
        // Falling back to a no-op listener lets subclasses call listener without a null check when
        // the task does not take items.
        this.listener = task instanceof ItemListener ? (ItemListener) task : (type, item) -> { };
    }

    public abstract void startScan(int progress);

    public void cancel() {
        cancelled = true;
    }

    // The part of progress that item index of count gets; the parts add up to progress.
    protected static int progressOf(int progress, int index, int count) {
        if (count <= 0) return progress;
        // Each part is the difference of two floored running totals, so no point is lost to
        // rounding: progress 10 over count 3 gives 3, 3 and 4.
        return progress * (index + 1) / count - progress * index / count;
    }

    // progress split over the paths, by weight where given, else evenly.
    protected static int[] splitProgress(long[] weights, String[] paths, int progress) {
        if (paths == null || paths.length == 0) return null;
        int[] parts = new int[paths.length];
        long sum = 0;
        if (weights != null) for (long w : weights) sum += w;
        int given = 0;
        for (int i = 0; i < parts.length; i++) {
            // When the weights sum above zero, weights needs at least as many entries as paths.
            parts[i] = sum > 0 ? (int) (progress * weights[i] / sum) : progressOf(progress, i, parts.length);
            given += parts[i];
        }
        // The last part takes the rounding remainder: weights 1, 1, 2 with progress 10 give 2, 2,
        // 5, and the last becomes 6.
        parts[parts.length - 1] += progress - given;
        return parts;
    }
}
