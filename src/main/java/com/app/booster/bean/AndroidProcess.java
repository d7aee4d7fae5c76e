/*
 * Base process record whose pid and name are fixed at construction. Every accessor rereads
 * per-process data through ProcFile, Stat, Statm, Status or Cgroup on each call, with no caching.
 * It is Parcelable, writing name then pid, and subclasses append their own fields after these.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;

import app.ad.StringDecoder;

public class AndroidProcess implements Parcelable{

    public final String name;
    public final int pid;

    public AndroidProcess(int pid) throws IOException {
        this.pid = pid;
        this.name = readProcessName(pid);
    }

    /**
     * Tries the file built from the pid first and ignores a read error; an empty result falls back
     * to the command name from Stat, whose IOException propagates.
     */
    public static String readProcessName(int pid) throws IOException {
        String cmdline = null;
        try {
            cmdline = ProcFile.readFile(String.format(Locale.ENGLISH, StringDecoder.decode(""), pid)).trim();
        } catch (IOException ignored) {
        }
        if (TextUtils.isEmpty(cmdline)) {
            cmdline = Stat.forPid(pid).getComm();
        }
        return cmdline;
    }
    public String getExePath() throws IOException { return readProcFile(StringDecoder.decode("")); }

    public Cgroup getCgroup() throws IOException { return Cgroup.forProcess(pid); }

    public String getCmdline() throws IOException { return readProcFile(StringDecoder.decode("")); }

    /**
     * These int getters throw NumberFormatException when the content is not a plain integer.
     */
    public int getOomScore() throws IOException { return Integer.parseInt(readProcFile(StringDecoder.decode(""))); }

    public int getNice() throws IOException { return Integer.parseInt(readProcFile(StringDecoder.decode(""))); }

    public int getOomAdj() throws IOException { return Integer.parseInt(readProcFile(StringDecoder.decode(""))); }

    /**
     * Formats with Locale.ENGLISH so the pid stays in ASCII digits under any default locale.
     */
    public String readProcFile(String path) throws IOException {
        return ProcFile.readFile(String.format(Locale.ENGLISH, StringDecoder.decode(""), pid, path));
    }

    public Stat getStat() throws IOException { return Stat.forPid(pid); }

    public Statm getStatm() throws IOException { return Statm.forPid(pid); }

    public Status getStatus() throws IOException { return Status.forPid(pid); }

    public String readRaw() throws IOException {
        return readProcFile(StringDecoder.decode(""));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.pid);
    }

    /**
     * Must read in the order writeToParcel writes: name, then pid.
     */
    public AndroidProcess(Parcel in){
        this.name = in.readString();
        this.pid = in.readInt();
    }

    public static final Parcelable.Creator<AndroidProcess> CREATOR = new Parcelable.Creator<AndroidProcess>() {
        @Override
        public AndroidProcess createFromParcel(Parcel source) {
            return new AndroidProcess(source);
        }

        @Override
        public AndroidProcess[] newArray(int size) {
            return new AndroidProcess[size];
        }
    };
}
