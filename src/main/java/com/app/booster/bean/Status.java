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

    public static Status forPid(int i) throws IOException {
        return new Status(String.format(Locale.ENGLISH, StringDecoder.decode(""), Integer.valueOf(i)));
    }

    private Status(String str) throws IOException {
        super(str);
    }

    public int getFirstIntField() {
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
    public String getField(String str) {
        for (String beginsWith : this.content.split("\n")) {
            if (beginsWith.startsWith(str + StringDecoder.decode(""))) {
                return beginsWith.split(str + StringDecoder.decode(""))[1].trim();
            }
        }
        return null;
    }

    private Status(Parcel in) {
        super(in);
    }
}
