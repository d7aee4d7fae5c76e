/*
 * Runs ad loads strictly one at a time. enqueue appends an AdTask and starts it only when no task
 * is running. The running slot is freed only by remove or clearOwner, which then start the next
 * waiting task. The deque and the running slot are shared state guarded by the queue's monitor,
 * and runNext is the single place where a waiting task becomes the running one.
 */
package adcore;

import androidx.lifecycle.LifecycleOwner;

import com.fl.ad.AdTask;
import com.fl.ad.SyncFLAdLoader;

import java.util.ArrayDeque;
import java.util.Iterator;

// Runs SyncFLAdLoader loads one at a time; a loader leaves the queue when its load ends.
public class AdTaskQueue {
    /**
     * Only hasPending reads this limit; enqueue accepts tasks beyond it.
     */
    private static final int MAX_PENDING = 10;
    private static final AdTaskQueue instance = new AdTaskQueue();
    private final ArrayDeque<AdTask> pending = new ArrayDeque<>();
    /**
     * The task whose load is under way; null means idle, which is the only state in which runNext
     * starts another task.
     */
    private AdTask running;

    public static AdTaskQueue getInstance() {
        return instance;
    }

    public synchronized void enqueue(AdTask task) {
        // The task is queued even when nothing runs, so runNext always takes tasks from the head
        // in arrival order.
        pending.add(task);
        runNext();
    }

    // True when more loads wait than the queue keeps.
    public synchronized boolean hasPending() {
        return pending.size() > MAX_PENDING;
    }

    public void remove(SyncFLAdLoader loader) {
        synchronized (this) {
            // A null loader returns before runNext, so nothing is dropped and no task is started.
            if (loader == null) {
                return;
            }
            // Loaders are matched by identity, so every waiting task of this loader is dropped,
            // including duplicates.
            pending.removeIf(task -> task.loader == loader);
            if (running != null && running.loader == loader) {
                running = null;
            }
        }
        // Runs after the monitor is released, so the next task's run is not called under this
        // queue's lock from here.
        runNext();
    }

    public void clearOwner(LifecycleOwner owner) {
        synchronized (this) {
            for (Iterator<AdTask> it = pending.iterator(); it.hasNext(); ) {
                // Drops every waiting task whose loader belongs to this owner; the running one is
                // released below, so the queue moves on.
                if (it.next().loader.getLifecycleOwner() == owner) {
                    it.remove();
                }
            }
            if (running != null && running.loader.getLifecycleOwner() == owner) {
                running = null;
            }
        }
        runNext();
    }

    private void runNext() {
        AdTask next;
        synchronized (this) {
            if (running != null || pending.isEmpty()) {
                return;
            }
            // The slot is filled before the lock is released, so a concurrent runNext sees the
            // queue as busy and cannot start a second task.
            next = running = pending.poll();
        }
        next.run();
    }
}
