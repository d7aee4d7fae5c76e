/*
 * Reads a text file fully into memory when constructed and keeps that snapshot as content, so
 * later reads never touch the file again. It extends File for the path, but length() reports the
 * size of the snapshot instead of the file's size on disk. It is Parcelable: writeToParcel writes
 * the absolute path and then the content, and the Parcel constructor reads them back in that same
 * order. Subclasses rely on that order when they append their own data after calling super.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.ad.DebugFlags;
import app.ad.StringDecoder;

public class ProcFile extends File implements Parcelable {

    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel source) {
            return new ProcFile(source);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };
    /**
     * Set once by the constructor, and every subclass getter parses this string, so it does not
     * reflect changes made to the file after construction.
     */
    public final String content;

    public ProcFile(String path) throws IOException {
        super(path);
        this.content = readFile(path);
    }

    // Reads the whole file, joining its lines with '\n' (no trailing newline).
    public static String readFile(String path) throws IOException {
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            if (DebugFlags.enabled) {
                Log.d(ProcFile.class.getSimpleName(), StringDecoder.decode("EAQODCNEGwxc") + path);
            }
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            String separator = "";
            while (line != null) {
                // The separator is empty before the first line and '\n' after it, so "a\nb\n"
                // comes back as "a\nb" and an empty file gives an empty string.
                sb.append(separator).append(line);
                separator = "\n";
                line = reader.readLine();
            }
            String text = sb.toString();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            return text;
        } catch (Throwable t) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            throw t;
        }
    }

    @Override
    public long length() {
        // Counts the chars of the joined text, so line terminators that readLine drops and any
        // final newline are not counted: a file holding "ab\ncd\n" reports 5.
        return this.content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(getAbsolutePath());
        parcel.writeString(this.content);
    }

    /**
     * Must read in the order writeToParcel wrote: the path first, then the content.
     */
    public ProcFile(Parcel in) {
        super(in.readString());
        this.content = in.readString();
    }
}
