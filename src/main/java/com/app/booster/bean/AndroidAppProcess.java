/*
 * Describes an app process found by pid. The constructor accepts it only if its name matches a
 * pattern and a file named after its package exists; otherwise it throws InvalidProcessException.
 * It then sets the foreground flag and priority from two control groups when a cgroup path existed
 * at class load, or from Stat and Status otherwise. The package name can be set explicitly or
 * derived from the process name, and foreground and priority are parceled after the AndroidProcess
 * fields.
 */
package com.app.booster.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import app.ad.DebugFlags;
import app.ad.StringDecoder;

public class AndroidAppProcess extends AndroidProcess {

    private static final String CGROUP_FILE_NAME = StringDecoder.decode("");
    private static final Pattern PROCESS_NAME_PATTERN = Pattern.compile(StringDecoder.decode(""));

    private String packageName;
    public final boolean foreground;
    public final int priority;
    /**
     * Checked once at class initialisation and shared by every instance.
     */
    private static final boolean hasCgroupFs = new File(StringDecoder.decode("")).exists();

    public AndroidAppProcess(int pid) throws IOException, InvalidProcessException {
        super(pid);

        boolean foreground;
        int priority;
        // getPackageName here always derives from name, because packageName is still unset during
        // construction.
        if (name == null || !PROCESS_NAME_PATTERN.matcher(name).matches()
                || !new File(StringDecoder.decode(""), getPackageName()).exists()) {
            throw new InvalidProcessException(pid);
        }
        if (hasCgroupFs) {
            Cgroup cgroup = getCgroup();
            ControlGroup fore = cgroup.findGroup(StringDecoder.decode(""));
            ControlGroup top = cgroup.findGroup(StringDecoder.decode(""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and newer, both groups must exist and the fore path must contain a
                // decoded marker, or the process is rejected.
                if (top == null || fore == null || !fore.cgroupPath.contains(StringDecoder.decode(""))) {
                    throw new InvalidProcessException(pid);
                }
                // foreground is true when the top group's path lacks the decoded marker.
                foreground = !top.cgroupPath.contains(StringDecoder.decode(""));
                try {
                    // Priority is the second piece of the fore path after splitting and removing a
                    // decoded substring; any failure, such as a missing piece or a non-number,
                    // falls back to Status.getFirstIntFieldAlt.
                    priority = Integer.parseInt(fore.cgroupPath.split(StringDecoder.decode(""))[1].replace(StringDecoder.decode(""), ""));
                } catch (Exception err) {
                    priority = getStatus().getFirstIntFieldAlt();
                }
                if (DebugFlags.DEBUG) {
                    Log.d(StringDecoder.decode(""), String.format(StringDecoder.decode(""), name, pid, priority, foreground, fore.toString(), top.toString()));
                }
            } else {
                if (top == null || fore == null || !top.cgroupPath.contains(StringDecoder.decode(""))) {
                    throw new InvalidProcessException(pid);
                }
                foreground = !top.cgroupPath.contains(StringDecoder.decode(""));
                try {
                    String cgroupPath = fore.cgroupPath;
                    // Here priority is the text after the last decoded separator, with the same
                    // fallback on failure.
                    priority = Integer.parseInt(cgroupPath.substring(cgroupPath.lastIndexOf(StringDecoder.decode("")) + 1));
                } catch (Exception err) {
                    priority = getStatus().getFirstIntFieldAlt();
                }
                Log.d(StringDecoder.decode(""), String.format(StringDecoder.decode(""), name, pid, priority, foreground, fore.toString(), top.toString()));
            }
        } else {
            Stat stat = getStat();
            Status status = getStatus();
            // Without cgroup data, a Stat policy of 0 counts as foreground.
            foreground = stat.getPolicy() == 0;
            priority = status.getFirstIntFieldAlt();
            Log.d(StringDecoder.decode(""), String.format(StringDecoder.decode(""), name, pid, priority, foreground));
        }
        this.foreground = foreground;
        this.priority = priority;
    }

    public PackageInfo getPackageInfo2(Context context, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(this.getPackageName(), flags);
    }

    /**
     * Returns the explicit name when non-empty; otherwise splits name on a decoded separator on
     * each call and returns the first piece, or the whole name if there is no separator.
     */
    public String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            String[] parts = name.split(StringDecoder.decode(""));
            return parts[0];
        }
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public static final class InvalidProcessException extends Exception {
        public InvalidProcessException(int pid) {
            super(String.format(StringDecoder.decode(""), pid));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.foreground ? 1 : 0));
        dest.writeInt(this.priority);
    }

    /**
     * Reads in writeToParcel order, parent fields first; packageName is not parceled, so a
     * restored object derives it from name.
     */
    public AndroidAppProcess(Parcel in) {
        super(in);
        this.foreground = in.readByte() != 0;
        this.priority = in.readInt();
    }

    public static final Parcelable.Creator<AndroidAppProcess> CREATOR = new Parcelable.Creator<AndroidAppProcess>() {
        @Override
        public AndroidAppProcess createFromParcel(Parcel source) {
            return new AndroidAppProcess(source);
        }

        @Override
        public AndroidAppProcess[] newArray(int size) {
            return new AndroidAppProcess[size];
        }
    };
}
