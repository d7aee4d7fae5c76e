/*
 * Reads a per-process file found from the pid through ProcFile and turns each line into a
 * ControlGroup, dropping lines that fail to parse. findGroup then returns the group that lists a
 * given controller. Parceling writes the ProcFile fields and then the group list.
 */
package com.app.booster.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import app.ad.StringDecoder;

// Cgroup这个类，每次得到一个Cgroup的实例的时候，都能获取这个进程的信息
public final class Cgroup extends ProcFile {
    public final ArrayList<ControlGroup> groups;
    private Cgroup(String path) throws IOException {
        super(path);
        String lines[] = content.split("\n");
        this.groups = new ArrayList<>();
        for (String line : lines) {
            // Unparseable lines, including an empty trailing line, are dropped, so groups can be
            // shorter than the line count.
            try {
                this.groups.add(new ControlGroup(line));
            } catch (Exception ignored) {
            }
        }
    }

    public static Cgroup forProcess(int pid) throws IOException { return new Cgroup(String.format(Locale.ENGLISH, StringDecoder.decode(""), pid)); }

    /**
     * Splits each controller list on a decoded separator and returns the first group in file order
     * with an exact match, or null.
     */
    public ControlGroup findGroup(String name) {
        String controllerNames[];
        for (ControlGroup group : groups) {
            controllerNames = group.controllers.split(StringDecoder.decode(""));
            for (String cn : controllerNames) {
                if (cn.equals(name)) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.groups);
    }

    private Cgroup(Parcel in) {
        super(in);
        this.groups = in.createTypedArrayList(ControlGroup.CREATOR);
    }

    public static final Parcelable.Creator<Cgroup> CREATOR = new Parcelable.Creator<Cgroup>() {
        @Override
        public Cgroup createFromParcel(Parcel source) {
            return new Cgroup(source);
        }

        @Override
        public Cgroup[] newArray(int size) {
            return new Cgroup[size];
        }
    };

}
