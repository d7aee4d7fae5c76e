/*
 * Reads whole-device memory, one process's PSS and the foreground package through ActivityManager,
 * and ends packages through ProcessUtils. Memory values come back as KB ints.
 */
package app.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.app.booster.app.BoostApplication;

import java.util.List;

// Memory figures read from ActivityManager, in KB.
public class SystemMemory {

    // {available, total}
    public static int[] getMemoryInfo() {
        ActivityManager am = BoostApplication.getInstance().getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Bytes divided by 1024 give KB: 8 GiB of total memory reads as 8388608.
        return new int[]{(int) (info.availMem / 1024), (int) (info.totalMem / 1024)};
    }

    public static int[] getMemorySizes() {
        // Same {available, total} pair as getMemoryInfo.
        return getMemoryInfo();
    }

    public static int getProcessMemory(Context context, int pid) {
        return getProcessMemory(context.getSystemService(ActivityManager.class), pid);
    }

    public static int getProcessMemory(ActivityManager am, int pid) {
        Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{pid});
        // A null, empty or null-element answer gives 0; otherwise the total PSS in KB.
        return infos == null || infos.length == 0 || infos[0] == null ? 0 : infos[0].getTotalPss();
    }

    public static String getTopPackage(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = context.getSystemService(ActivityManager.class).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                // Returns the first package of the first foreground process in list order, or null
                // when none qualifies.
                if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && p.pkgList != null && p.pkgList.length > 0) {
                    return p.pkgList[0];
                }
            }
        }
        return null;
    }

    public static void killBackgroundProcesses(Context context, List<String> packageNames) {
        for (String packageName : packageNames) {
            // Names are handed on one at a time; a null list fails before any work.
            ProcessUtils.killPackage(context, packageName);
        }
    }
}
