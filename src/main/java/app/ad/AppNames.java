/*
 * Finds the storage roots to scan, checks whether any of them is readable, and counts files and
 * bytes under a directory down to a bounded depth.
 */
package app.ad;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppNames {

    // The storage roots to walk: the shared external storage and any app-specific external volumes.
    public static String[] load(Context context) {
        List<String> roots = new ArrayList<>();
        File ext = Environment.getExternalStorageDirectory();
        if (ext != null) roots.add(ext.getAbsolutePath());
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File d : dirs) {
                if (d == null) continue;
                String p = d.getAbsolutePath();
                int i = p.indexOf("/Android/");
                // Cuts app-specific dirs back to their volume root, e.g.
                // /storage/emulated/0/Android/data/x/files becomes /storage/emulated/0, which the
                // contains check then drops as already added; a path without /Android/ after its
                // first character is kept whole.
                String root = i > 0 ? p.substring(0, i) : p;
                if (!roots.contains(root)) roots.add(root);
            }
        }
        return roots.toArray(new String[0]);
    }

    public static boolean hasAccessiblePath(String[] paths) {
        if (paths == null) return false;
        for (String p : paths) {
            File f = new File(p);
            if (f.isDirectory() && f.canRead()) return true;
        }
        return false;
    }

    // {file count, total bytes} under dir, down to maxDepth levels.
    public static long[] countAndSize(File dir, int maxDepth) {
        long[] result = new long[2];
        walk(dir, maxDepth, result);
        return result;
    }

    private static void walk(File f, int depth, long[] result) {
        // Files are counted before the depth check, so with maxDepth 1 the files directly in dir
        // are counted and its subdirectories are not entered; with 0, nothing below a directory is
        // counted.
        if (f.isFile()) {
            result[0]++;
            result[1] += f.length();
            return;
        }
        File[] children = f.listFiles();
        // listFiles gives null for unreadable or vanished directories, which are then skipped
        // silently.
        if (children == null || depth <= 0) return;
        for (File c : children) walk(c, depth - 1, result);
    }
}
