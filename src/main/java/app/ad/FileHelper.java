/*
 * A shared instance for reading text files, plus a static lookup of per-type folders.
 */
package app.ad;

import android.content.Context;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class FileHelper {
    private static final FileHelper instance = new FileHelper();

    public static FileHelper getInstance() {
        return instance;
    }

    // The ad module's cache folder for a type, made if missing.
    public static File getDirectory(boolean external, String type) {
        // Falls back to BoostApplication when AdManager2 has no context yet.
        Context context = AdManager2.getAppContext();
        if (context == null) {
            context = com.app.booster.app.BoostApplication.getInstance();
        }
        // If external storage is asked for but unavailable, getExternalFilesDir returns null and
        // the internal files dir is used, so type "img" becomes <filesDir>/img.
        File base = external ? context.getExternalFilesDir(null) : null;
        File dir = new File(base != null ? base : context.getFilesDir(), type);
        dir.mkdirs();
        return dir;
    }

    // The file's text up to the first delimiter; null when it cannot be read.
    public String readUntil(String path, char delimiter) {
        try (Reader reader = new FileReader(path)) {
            StringBuilder sb = new StringBuilder();
            int c;
            // The delimiter is not included: with "abc|def" and '|' the result is "abc", and
            // without a delimiter the whole file is returned.
            while ((c = reader.read()) != -1 && c != delimiter) {
                sb.append((char) c);
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
