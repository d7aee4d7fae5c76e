/*
 * Plain holder linking a task Runnable to another TaskOwner through public fields.
 */
package app.ad;

public class TaskOwner {
    public TaskOwner delegate;
    public Runnable task;
}
