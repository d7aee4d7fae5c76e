/*
 * Maps a file name to a type code by the text after its last dot, ignoring case.
 */
package app.ad;

import java.util.Locale;

public class FileTypes {
    public static final int OTHER = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int APK = 4;

    public static int fromName(String name) {
        // Null or no dot gives OTHER. "Photo.JPG" gives IMAGE, "a.tar.gz" checks only "gz" and
        // gives OTHER, and a trailing dot gives an empty extension, also OTHER.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0) return OTHER;
        String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "webp": case "bmp":
                return IMAGE;
            case "mp4": case "3gp": case "mkv": case "avi": case "mov": case "webm":
                return VIDEO;
            case "mp3": case "aac": case "wav": case "ogg": case "flac": case "m4a": case "amr":
                return AUDIO;
            case "apk":
                return APK;
            default:
                return OTHER;
        }
    }
}
