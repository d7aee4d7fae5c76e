/*
 * Splits the ProcFile snapshot into fields and turns the first two from page counts into bytes by
 * multiplying them with the system page size. forPid builds the path from a pattern and the pid.
 * The split array is carried through the Parcel after the base data.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;
import java.util.Locale;

import app.ad.StringDecoder;

public final class Statm extends ProcFile {

    public static final Creator<Statm> CREATOR = new Creator<Statm>() {
        @Override
        public Statm createFromParcel(Parcel source) {
            return new Statm(source);
        }

        @Override
        public Statm[] newArray(int size) {
            return new Statm[size];
        }
    };
    /**
     * Split once at construction; index 0 feeds getVirtualBytes and index 1 feeds
     * getResidentBytes.
     */
    public final String[] fields;

    public static Statm forPid(int pid) throws IOException {
        return new Statm(String.format(Locale.ENGLISH, StringDecoder.decode(""), pid));
    }

    private Statm(String path) throws IOException {
        super(path);
        this.fields = this.content.split(StringDecoder.decode(""));
    }

    public long getVirtualBytes() {
        // The page size is queried on each call. For example, 1000 pages with a 4096-byte page
        // gives 4,096,000 bytes.
        return Long.parseLong(this.fields[0]) * Os.sysconf(OsConstants._SC_PAGESIZE);
    }

    public long getResidentBytes() {
        return Long.parseLong(this.fields[1]) * Os.sysconf(OsConstants._SC_PAGESIZE);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Written after the base data so the Parcel constructor can read it back in the same
        // order.
        parcel.writeStringArray(this.fields);
    }

    private Statm(Parcel in) {
        super(in);
        this.fields = in.createStringArray();
    }
}
