/*
 * Splits the ProcFile snapshot into fields, using a delimiter from StringDecoder, and exposes each
 * field by a fixed zero-based position through typed getters. Instances come either from forPid,
 * which formats the pid into a path pattern, or from a Parcel. Getters parse on every call. They
 * throw NumberFormatException or ArrayIndexOutOfBoundsException when a field is missing or not
 * numeric. The split array travels in the Parcel after the base data, so unparcelling does not
 * split again.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;

import app.ad.DebugFlags;
import app.ad.StringDecoder;

public final class Stat extends ProcFile {

    /**
     * Hides ProcFile.CREATOR, so unparcelling a Stat yields a Stat with its fields array restored.
     */
    public static final Creator<Stat> CREATOR = new Creator<Stat>() {
        @Override
        public Stat createFromParcel(Parcel source) {
            return new Stat(source);
        }

        @Override
        public Stat[] newArray(int size) {
            return new Stat[size];
        }
    };
    /**
     * Split once in the path constructor; index 0 is the first token of content.
     */
    private final String[] fields;

    /**
     * Locale.ENGLISH makes the pid format with ASCII digits whatever the device locale is. The log
     * line runs only when DebugFlags.enabled is set, and an unreadable file surfaces as
     * IOException from ProcFile.
     */
    public static Stat forPid(int pid) throws IOException {
        String path = String.format(Locale.ENGLISH, StringDecoder.decode(""), pid);
        if (DebugFlags.enabled) {
            Log.d(Stat.class.getSimpleName(), StringDecoder.decode("") + path);
        }
        return new Stat(path);
    }

    private Stat(String path) throws IOException {
        super(path);
        // The split has to come after super(path), because content is only filled in once the base
        // constructor has read the file.
        this.fields = this.content.split(StringDecoder.decode(""));
    }

    public int getPid() {
        return Integer.parseInt(this.fields[0]);
    }

    public String getComm() {
        // Removes two substrings from the second field by literal replacement (String.replace, not
        // a regex) and leaves the rest of the token unchanged.
        return this.fields[1].replace(StringDecoder.decode(""), "").replace(StringDecoder.decode(""), "");
    }

    public char getState() {
        // Returns only the first character of the third field; an empty field would throw
        // StringIndexOutOfBoundsException.
        return this.fields[2].charAt(0);
    }

    public int getPpid() {
        return Integer.parseInt(this.fields[3]);
    }

    public int getPgrp() {
        return Integer.parseInt(this.fields[4]);
    }

    public int getSession() {
        return Integer.parseInt(this.fields[5]);
    }

    public int getTtyNr() {
        return Integer.parseInt(this.fields[6]);
    }

    public int getTpgid() {
        return Integer.parseInt(this.fields[7]);
    }

    public int getFlags() {
        return Integer.parseInt(this.fields[8]);
    }

    /**
     * From here most getters use Long.parseLong, which accepts values up to 9223372036854775807
     * and throws above that.
     */
    public long getMinflt() {
        return Long.parseLong(this.fields[9]);
    }

    public long getCminflt() {
        return Long.parseLong(this.fields[10]);
    }

    public long getMajflt() {
        return Long.parseLong(this.fields[11]);
    }

    public long getCmajflt() {
        return Long.parseLong(this.fields[12]);
    }

    public long getUtime() {
        return Long.parseLong(this.fields[13]);
    }

    public long getStime() {
        return Long.parseLong(this.fields[14]);
    }

    public long getCutime() {
        return Long.parseLong(this.fields[15]);
    }

    public long getCstime() {
        return Long.parseLong(this.fields[16]);
    }

    public long getPriority() {
        return Long.parseLong(this.fields[17]);
    }

    public int getNice() {
        return Integer.parseInt(this.fields[18]);
    }

    public long getNumThreads() {
        return Long.parseLong(this.fields[19]);
    }

    public long getItRealValue() {
        return Long.parseLong(this.fields[20]);
    }

    public long getStarttime() {
        return Long.parseLong(this.fields[21]);
    }

    public long getVsize() {
        return Long.parseLong(this.fields[22]);
    }

    public long getRss() {
        return Long.parseLong(this.fields[23]);
    }

    public long getRsslim() {
        // parseUnsignedLong accepts values up to 18446744073709551615, and values above
        // Long.MAX_VALUE come back as negative longs. For example, "18446744073709551615" gives
        // -1, so callers must treat the result as unsigned.
        return Long.parseUnsignedLong(this.fields[24]);
    }

    public long getStartcode() {
        return Long.parseLong(this.fields[25]);
    }

    public long getEndcode() {
        return Long.parseLong(this.fields[26]);
    }

    public long getStartstack() {
        return Long.parseLong(this.fields[27]);
    }

    public long getKstkesp() {
        return Long.parseLong(this.fields[28]);
    }

    public long getKstkeip() {
        return Long.parseLong(this.fields[29]);
    }

    public long getSignal() {
        return Long.parseLong(this.fields[30]);
    }

    public long getBlocked() {
        return Long.parseLong(this.fields[31]);
    }

    public long getSigignore() {
        return Long.parseLong(this.fields[32]);
    }

    public long getSigcatch() {
        return Long.parseLong(this.fields[33]);
    }

    public long getWchan() {
        // Same unsigned parse as getRsslim: "9223372036854775808" is returned as Long.MIN_VALUE.
        return Long.parseUnsignedLong(this.fields[34]);
    }

    public long getNswap() {
        return Long.parseLong(this.fields[35]);
    }

    public long getCnswap() {
        return Long.parseLong(this.fields[36]);
    }

    public int getExitSignal() {
        return Integer.parseInt(this.fields[37]);
    }

    public int getProcessor() {
        return Integer.parseInt(this.fields[38]);
    }

    public int getRtPriority() {
        return Integer.parseInt(this.fields[39]);
    }

    public int getPolicy() {
        return Integer.parseInt(this.fields[40]);
    }

    public long getDelayacctBlkioTicks() {
        return Long.parseLong(this.fields[41]);
    }

    public long getGuestTime() {
        return Long.parseLong(this.fields[42]);
    }

    public long getCguestTime() {
        return Long.parseLong(this.fields[43]);
    }

    public long getStartData() {
        return Long.parseLong(this.fields[44]);
    }

    public long getEndData() {
        return Long.parseLong(this.fields[45]);
    }

    public long getStartBrk() {
        return Long.parseLong(this.fields[46]);
    }

    public long getArgStart() {
        return Long.parseLong(this.fields[47]);
    }

    public long getArgEnd() {
        return Long.parseLong(this.fields[48]);
    }

    public long getEnvStart() {
        return Long.parseLong(this.fields[49]);
    }

    public long getEnvEnd() {
        return Long.parseLong(this.fields[50]);
    }

    public int getExitCode() {
        // This is the highest index any getter reads, so all getters work only when the split
        // yielded at least 52 fields. Shorter content makes only the getters past its end fail.
        return Integer.parseInt(this.fields[51]);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Base data goes first and the array last; the Parcel constructor below reads them in that
        // same order.
        super.writeToParcel(parcel, flags);
        parcel.writeStringArray(this.fields);
    }

    private Stat(Parcel in) {
        super(in);
        // Restores the array exactly as written instead of splitting content again.
        this.fields = in.createStringArray();
    }
}
