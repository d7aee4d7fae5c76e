/*
 * One parsed line of control-group data: a numeric hierarchy id, a controller list and a path,
 * split on a decoded separator and parceled in that same order.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.ad.StringDecoder;

public class ControlGroup implements Parcelable{
    public final int hierarchyId;
    public final String controllers;
    public final String cgroupPath;

    public ControlGroup(String line) throws NumberFormatException, IndexOutOfBoundsException {
        // Pieces after the third are ignored; fewer than three throw
        // ArrayIndexOutOfBoundsException, and a non-numeric first piece throws
        // NumberFormatException, which Cgroup catches.
        String[] parts = line.split(StringDecoder.decode(""));
        this.hierarchyId = Integer.parseInt(parts[0]);
        this.controllers = parts[1];
        this.cgroupPath = parts[2];
    }

    @Override
    public String toString() {
        return String.format(StringDecoder.decode(""), this.hierarchyId, this.controllers, this.cgroupPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hierarchyId);
        dest.writeString(this.controllers);
        dest.writeString(this.cgroupPath);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public ControlGroup(Parcel in) {
        this.hierarchyId = in.readInt();
        this.controllers = in.readString();
        this.cgroupPath = in.readString();
    }

    public static final Parcelable.Creator<ControlGroup> CREATOR = new Parcelable.Creator<ControlGroup>() {
        @Override
        public ControlGroup createFromParcel(Parcel source) {
            return new ControlGroup(source);
        }

        @Override
        public ControlGroup[] newArray(int size) {
            return new ControlGroup[size];
        }
    };
}
