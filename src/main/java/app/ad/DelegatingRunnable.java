/*
 * Runs the task of the owner's current delegate, reading it afresh on each run.
 */
package app.ad;

public class DelegatingRunnable implements Runnable {
    public final TaskOwner owner;

    public DelegatingRunnable(TaskOwner owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.delegate.task.run();
    }
}
