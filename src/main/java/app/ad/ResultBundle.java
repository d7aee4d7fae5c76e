/*
 * A plain holder pairing path records with entry records; both lists are null when it is built
 * with the no-argument constructor.
 */
package app.ad;

import java.util.List;

public class ResultBundle {
    public List<PathRecord> paths;
    public List<EntryRecord> entries;

    public ResultBundle() {
    }

    public ResultBundle(List<PathRecord> paths, List<EntryRecord> entries) {
        this.paths = paths;
        this.entries = entries;
    }
}
