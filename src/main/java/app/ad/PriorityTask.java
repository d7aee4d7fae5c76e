package app.ad;

import java.util.UUID;

public abstract class PriorityTask implements Comparable, Runnable {
    private int priority = 0;
    private String taskId;
    private String taskName;

    public PriorityTask(String name, int prio) {
        // Normalize priority: level 5 is default/base priority
        this.priority = (prio == 0) ? 5 : prio;
        taskId = UUID.randomUUID().toString() + "-" + System.nanoTime();
        taskName = name;
    }

    public PriorityTask(String name) {
        this(name, 5); // Use level 5 as default base priority
    }


    public void setPriority(int prio) {
        priority = prio;
    }


    public String getTaskName() {
        return taskName;
    }


    public int getPriority() {
        return priority;
    }

    /**
     * Compares this instance with the specified object
     */
    public int compareByPriority(PriorityTask other) {
        if (this.getPriority() < other.getPriority()) {
            // Lower priority sorts after the other task
            return 1;
        } else if (this.getPriority() > other.getPriority()) {
            // Higher priority sorts before the other task
            return -1;
        }

        return 0;
    }


    @Override
    /**
     * Compares this instance with the specified object
     */
    public int compareTo(Object another) {
        PriorityTask other = (PriorityTask) another;
        return this.compareByPriority(other);
    }
}
