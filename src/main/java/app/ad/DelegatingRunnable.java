package app.ad;

public class DelegatingRunnable implements Runnable {
    public final TaskOwner owner;

    public DelegatingRunnable(TaskOwner o) {
        this.owner = o;
    }

    @Override public void run() {
        owner.delegate.task.run();
    }
}
