/*
 * An immutable value: all three fields are final and are set only in the constructor, so an entry
 * never changes after it is built.
 */
package app.ad;

/**
 * A user process from "top": package, pid and CPU share in percent.
 */
public class ProcessEntry {
    public final String packageName;
    public final int pid;
    public final int cpuPercent;

    public ProcessEntry(String packageName, int pid, int cpuPercent) {
        this.packageName = packageName;
        this.pid = pid;
        this.cpuPercent = cpuPercent;
    }
}
