/*
 * Plain data holder with public fields and no logic; every field starts at null, zero or false
 * until a caller fills it.
 */
package app.ad;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * An installed or running app: its package, label, icon, sizes and lock state.
 */
public class AppItem {
    public String packageName;
    public String label;
    public Drawable icon;
    public ApplicationInfo appInfo;
    public int pid;
    public int uid;
    public int size;
    public long storageSize;
    public long installTime;
    public boolean isSystemApp;
    public boolean locked;
    public boolean suggested;
}
