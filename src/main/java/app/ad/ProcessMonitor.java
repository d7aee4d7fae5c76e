/*
 * A singleton, built in the static initializer, that gathers device status: a temperature picked
 * from seventeen candidate sources and clamped to 32–50, a load fraction from CpuLoadTracker, a
 * ratio computed from name/value lines of one file, and running processes, services and user apps
 * from ActivityManager, PackageManager and a shell command. The only mutable state is cachedIndex,
 * read and written under the instance lock in getTemperature, which remembers the source that
 * first gave a usable reading. Most failures end in a fallback (35, 0, empty string, empty list or
 * null), while parse failures in getTemperature and in the process size column propagate to the
 * caller.
 */
package app.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessMonitor
{
    private static ProcessMonitor instance;
    /**
     * Candidate sources handed to FileHelper, tried in array order until one reports at least 30.
     */
    private String[] entries;
    /**
     * -1 means no source has been chosen yet; otherwise an index into entries that later calls
     * read directly without scanning.
     */
    private int cachedIndex;
    static {
        instance = new ProcessMonitor();
    }
    
    private ProcessMonitor() {
        this.cachedIndex = -1;
        this.entries = new String[17];
        this.entries[0] = StringDecoder.decode("");
        this.entries[1] = StringDecoder.decode("");
        this.entries[2] = StringDecoder.decode("");
        this.entries[3] = StringDecoder.decode("");
        this.entries[4] = StringDecoder.decode("");
        this.entries[5] = StringDecoder.decode("");
        this.entries[6] = StringDecoder.decode("");
        this.entries[7] = StringDecoder.decode("");
        this.entries[8] = StringDecoder.decode("");
        this.entries[9] = StringDecoder.decode("");
        this.entries[10] = StringDecoder.decode("");
        this.entries[11] = StringDecoder.decode("");
        this.entries[12] = StringDecoder.decode("");
        this.entries[13] = StringDecoder.decode("");
        this.entries[14] = StringDecoder.decode("");
        this.entries[15] = StringDecoder.decode("");
        this.entries[16] = StringDecoder.decode("");
    }
    
    public static ProcessMonitor getInstance() {
        return ProcessMonitor.instance;
    }
    
    /**
     * Each raw value is divided by 1000 before comparing and clamping: 28000 gives 28 and is
     * skipped, 45500 is cached and returns 45.5, and 60000 is cached but returns 50.
     */
    public float getTemperature() {
        synchronized (this) {
            if (this.cachedIndex != -1) {
                // Once a source is cached its reading is no longer tested against 30, so a later
                // value of 20000 still returns 32 after clamping; a null read here makes parseLong
                // throw.
                return this.clampTemperature(Long.parseLong(FileHelper.getInstance().readUntil(this.entries[this.cachedIndex], '\n')) / 1000.0f);
            }
            // the first entry reporting at least 30 degrees is remembered for later calls
            for (int i = 0; i < this.entries.length; ++i) {
                final String path = this.entries[i];
                final String line = FileHelper.getInstance().readUntil(path, '\n');
                // A null result means that entry gave nothing and the scan moves on to the next
                // one.
                if (line != null) {
                    if (Long.parseLong(line) / 1000.0f < 30.0f) {
                        continue;
                    }
                    this.cachedIndex = i;
                    return this.clampTemperature(Long.parseLong(line) / 1000.0f);
                }
            }
        }
        // Reached only when no entry reaches 30; cachedIndex stays -1, so the next call scans
        // every entry again.
        return 35.0f;
    }
    
    /**
     * Turns a percentage into a fraction, truncating the tracker's value to int first: a load of
     * 42 gives 0.42. A load of 0 is replaced by nextInt(5) + 3, which is 3 to 7, so the result is
     * 0.03 to 0.07.
     */
    public float getLoadFactor() {
        int load = (int)CpuLoadTracker.getInstance().getLoad();
        if (load == 0) {
            load = new Random().nextInt(5) + 3;
        }
        return load / 100.0f;
    }

    /**
     * Returns the list from getRunningAppProcesses exactly as ActivityManager gave it.
     */
    public List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(final Context context) {
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager)context.getSystemService(StringDecoder.decode(""))).getRunningAppProcesses();
        runningAppProcesses.size();
        for (int i = 0; i < runningAppProcesses.size(); ++i) {
        }
        return runningAppProcesses;
    }
    
    /**
     * Returns null when the package is not installed.
     */
    public Drawable getAppIcon(final Context context, final String packageName) {
        Drawable applicationIcon = null;
        try {
            applicationIcon = context.getPackageManager().getApplicationIcon(packageName);
        }
        catch (PackageManager.NameNotFoundException ex) {}
        return applicationIcon;
    }
    
    /**
     * Groups running services by package name, asking for up to Integer.MAX_VALUE services;
     * services with pid 0 are left out, so a package whose services all have pid 0 gets no key at
     * all.
     */
    public Hashtable<String, List<ActivityManager.RunningServiceInfo>> getRunningServicesByPackage(final Context context) {
        final Hashtable<String, List<ActivityManager.RunningServiceInfo>> hashtable = new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();
        final List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager)context.getSystemService(StringDecoder.decode(""))).getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningServices.size(); ++i) {
            final ActivityManager.RunningServiceInfo runningServiceInfo = runningServices.get(i);
            final String packageName = runningServiceInfo.service.getPackageName();
            // The first service with a nonzero pid for a package creates its list; later ones are
            // appended in the order ActivityManager returns them.
            if (hashtable.get(packageName) == null && runningServiceInfo.pid != 0) {
                final List<ActivityManager.RunningServiceInfo> list = new ArrayList<ActivityManager.RunningServiceInfo>();
                list.add(runningServiceInfo);
                hashtable.put(packageName, list);
            } else if (runningServiceInfo.pid != 0) {
                hashtable.get(packageName).add(runningServiceInfo);
            }
        }
        return hashtable;
    }
    
    /**
     * Each line's first two whitespace tokens become a JSON name and string value, and a repeated
     * name overwrites the earlier one. Three named values are then read as longs, relying on
     * JSONObject converting numeric strings, and the result is (secondPart + firstPart) /
     * denominator, e.g. 200 and 300 over 1000 gives 0.5.
     */
    public float getCpuUsage() {
        long secondPart = 0L;
        long denominator = 0L;
        long firstPart = 0L;
        // "name value" lines of the file are collected into a JSON object
        final JSONObject jsonObject = new JSONObject();
        try {
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(StringDecoder.decode(""))), 2048);
            final char[] array = new char[2024];
            // A single read of at most 2000 chars, so anything past that is never parsed; an empty
            // file returns -1, the String constructor then throws, and the outer catch leaves the
            // JSON empty, which yields 0.
            final int length = bufferedReader.read(array, 0, 2000);
            final StringTokenizer lines = new StringTokenizer(new String(array, 0, length), "\n", false);
            while (lines.hasMoreTokens()) {
                final StringTokenizer fields = new StringTokenizer(lines.nextToken());
                final String name = fields.nextToken();
                // A line with one token throws NoSuchElementException, which ends parsing but
                // keeps the pairs already stored.
                final String value = fields.nextToken();
                try {
                    jsonObject.put(name, value);
                }
                catch (JSONException ex) {
                    Log.e(StringDecoder.decode(""), StringDecoder.decode(""), ex);
                }
            }
            bufferedReader.close();
        }
        catch (Exception ex) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""), ex);
        }
        try {
            // Any of the three names being absent or non-numeric lands in the catch and yields 0.
            final long denominatorValue = jsonObject.getLong(StringDecoder.decode(""));
            final long firstValue = jsonObject.getLong(StringDecoder.decode(""));
            secondPart = jsonObject.getLong(StringDecoder.decode(""));
            denominator = denominatorValue;
            firstPart = firstValue;
        }
        catch (JSONException ex) {
            ex.printStackTrace();
            return 0.0f;
        }
        // Guards the division; a zero firstPart also yields 0 even when secondPart is nonzero.
        if (firstPart == 0L || denominator == 0L) {
            return 0.0f;
        }
        return (secondPart + firstPart) * 1.0f / denominator;
    }
    
    /**
     * Returns an empty string when the package is not installed.
     */
    public String getAppLabel(final Context context, final String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            CharSequence applicationLabel = "";
            if (applicationInfo != null) {
                applicationLabel = packageManager.getApplicationLabel(applicationInfo);
            }
            return (String)applicationLabel;
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return "";
        }
    }
    
    /**
     * Runs a shell command and parses each output line into at least ten columns: column 0 is the
     * pid, column 8 must contain a given substring after lowercasing, and column 9 is a package
     * name that must resolve through PackageManager. The result lists installed non-system apps
     * other than this one, and any IOException returns the entries gathered so far.
     */
    public ArrayList<ProcessEntry> listUserProcesses(final Context context) {
        final ArrayList<ProcessEntry> list = new ArrayList<ProcessEntry>();
        final BufferedReader bufferedReader;
        try {
            final Process process = Runtime.getRuntime().exec(StringDecoder.decode(""));
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return list;
        }
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.equals("")) {
                    continue;
                }
                final String[] columns = line.split(StringDecoder.decode(""));
                if (columns.length < 10) {
                    continue;
                }
                int pid = 0;
                try {
                    // A non-numeric pid leaves pid at 0, which the next check skips.
                    pid = Integer.valueOf(columns[0]);
                }
                catch (Exception ex) {}
                if (pid == 0 || !columns[8].toLowerCase().contains(StringDecoder.decode(""))) {
                    continue;
                }
                final String packageName = columns[9];
                if (!packageName.contains(StringDecoder.decode(""))) {
                    continue;
                }
                final ApplicationInfo applicationInfo;
                try {
                    applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                }
                catch (Exception ex) {
                    // Names that PackageManager cannot resolve are skipped rather than failing the
                    // whole scan.
                    continue;
                }
                // keep installed apps other than this one and the system apps
                if (applicationInfo != null && !applicationInfo.packageName.equals(context.getPackageName())
                        && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    final String column = columns[2];
                    // the column ends in a one-character unit suffix
                    final int value = Integer.valueOf(column.substring(0, column.length() - 1));
                    // A column of "1234K" stores 1234; the entry holds package name, pid and that
                    // value.
                    list.add(new ProcessEntry(packageName, pid, value));
                }
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        return list;
    }
    
    /**
     * Bounds a reading to 32–50 inclusive: 28 gives 32, 55 gives 50, 40 is unchanged.
     */
    private float clampTemperature(final float value) {
        if (value < 32.0f) {
            return 32.0f;
        }
        if (value > 50.0f) {
            return 50.0f;
        }
        return value;
    }
}
