/*
 * Treats the ProcFile snapshot as key-value lines and looks up values by key prefix with getField.
 * The two int getters take a field's value, split it and parse the first piece. They return -1
 * whenever any exception occurs, such as a missing field, an empty piece or a non-integer. Nothing
 * is parsed at construction, so each call rescans the lines.
 */
package com.app.booster.bean;

import android.os.Parcel;

import java.io.IOException;
import java.util.Locale;

import app.ad.StringDecoder;

public final class Status extends ProcFile {

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public static Status forPid(int pid) throws IOException {
        return new Status(String.format(Locale.ENGLISH, StringDecoder.decode(""), pid));
    }

    private Status(String path) throws IOException {
        super(path);
    }

    public int getUid() {
        try {
            return Integer.parseInt(getField(StringDecoder.decode("")).split(StringDecoder.decode(""))[0]);
        } catch (Exception e) {
            return -1;
        }
    }

    public int getFirstIntFieldAlt() {
        try {
            return Integer.parseInt(getField(StringDecoder.decode("")).split(StringDecoder.decode(""))[0]);
        } catch (Exception e) {
            return -1;
        }
    }

    // Returns the trimmed value of the first line starting with the given key, or null.
    public String getField(String key) {
        // Splits on '\n' as joined by ProcFile.readFile. The first matching line wins, and later
        // lines with the same key are ignored.
        for (String line : this.content.split("\n")) {
            if (line.startsWith(key + StringDecoder.decode(""))) {
                // String.split treats key plus suffix as a regular expression. Index 1 is the text
                // between its first and second occurrence, with surrounding whitespace trimmed.
                return line.split(key + StringDecoder.decode(""))[1].trim();
            }
        }
        return null;
    }

    private Status(Parcel in) {
        super(in);
    }
}
