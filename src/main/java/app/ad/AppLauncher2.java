/*
 * Static helpers for an Android client that start other apps, app pages and URLs through intents,
 * and build URL-encoded links from the host package name. They also read and write typed values in
 * one private SharedPreferences file and compute a numeric score. The score multiplies a random
 * base fixed at class load, a success-rate bracket and a bracket of a system setting. Link
 * building feeds openUrlInApp, which falls back to openInBrowser, and openAppPage and
 * openInBrowser check that an intent resolves before starting it.
 */
package app.ad;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

public class AppLauncher2 {
    private final static String LOG_TAG = StringDecoder.decode("");
    private final static String PREFS_NAME = StringDecoder.decode("");
    private final static String LONG_KEY_PREFIX = StringDecoder.decode("");
    private final static String STRING_KEY_PREFIX = StringDecoder.decode("");
    private final static String INT_KEY_PREFIX = StringDecoder.decode("");
    private final static String ALT_STRING_KEY_PREFIX = StringDecoder.decode("");
    /**
     * Read by successFactor as a percentage pair; both start at zero, which maps to the lowest
     * bracket.
     */
    private static int successCount = 0;
    private static int totalCount = 0;
    /**
     * Set once per class load to a whole number from 85 to 99, because nextInt(15) gives 0 to 14;
     * computeScore uses it as its base percentage.
     */
    private static float MUCH_ENOUGH;
    private final static int LIMIT = 16620;

    static {
        Random random = new Random();
        MUCH_ENOUGH = random.nextInt(15) + 85;
    }


    /**
     * Maps the integer success percentage to a factor in brackets ten points wide, each upper
     * bound inclusive; with no attempts the rate is 0. Example: 3 of 7 gives 300/7 = 42, which
     * falls in the 41 to 50 bracket and returns 0.55.
     */
    private static float successFactor() {

        int rate = totalCount != 0 ? successCount * 100 / totalCount : 0;

        if (rate <= 10) {
            return 0.15F;
        } else if (rate <= 20) {
            return 0.25f;
        } else if (rate <= 30) {
            return 0.35f;
        } else if (rate <= 40) {
            return 0.45f;
        } else if (rate <= 50) {
            return 0.55f;
        } else if (rate <= 60) {
            return 0.65f;
        } else if (rate <= 70) {
            return 0.75f;
        } else if (rate <= 80) {
            return 0.85f;
        } else if (rate <= 90) {
            return 0.95f;
        } else {
            return 1.0f;
        }
    }

    /**
     * 将系统设置值（0~255）换算为百分比后映射为系数
     */
    private static float systemSettingFactor(ContentResolver cr) {

        // Integer arithmetic scales the stored value to a percentage, and a missing setting reads
        // as 0 and gives 0.75. Example: 128 gives 12800/255 = 50, which returns 0.85.
        int percent = Settings.System.getInt(cr, StringDecoder.decode(""), 0) * 100 / 255;

        if (percent <= 20) {
            return 0.75f;
        } else if (percent <= 40) {
            return 0.8f;
        } else if (percent <= 60) {
            return 0.85f;
        } else if (percent <= 80) {
            return 0.95f;
        } else {
            return 1.0f;
        }
    }

    public static int getRunningProcessCount(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        // A null process list yields a random count from 2 to 10 instead of zero.
        return runningAppProcesses != null ? runningAppProcesses.size() : randomInRange(2, 10);
    }

    /**
     * 对格式化后的字符串做URL编码；编码失败时记录日志，并返回未编码的拼接结果。
     */
    public static String buildEncodedUrl(Context context, String needle, String replacement) {
        String packageName = context.getPackageName();
        try {
            String urlFormat = StringDecoder.decode("");

            // The format receives the package name first and third, needle second and replacement
            // fourth; the formatted text is then URL-encoded using a decoded charset name.
            return URLEncoder.encode(String.format(urlFormat, packageName, needle, packageName, replacement), StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            Logger2.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
            // The fallback joins the same four values in the same order with decoded separators
            // and leaves them unencoded.
            return StringDecoder.decode("") + packageName + StringDecoder.decode("") + needle + StringDecoder.decode("") + packageName + StringDecoder.decode("") + replacement;
        }
    }

    /**
     * 计算分数：基础分数 × 成功率系数 × 系统设置系数 × 上限
     */
    public static double computeScore(ContentResolver cr) {
        // Score = base × successFactor × systemSettingFactor × LIMIT. Example: base 90 gives 0.9,
        // and with factors 0.15 and 0.75 the result is about 0.10125 × 16620 ≈ 1682.8; the largest
        // possible score is 0.99 × 16620 ≈ 16453.8.
        float base = MUCH_ENOUGH / 100.0F;
        float factor = base * successFactor() * systemSettingFactor(cr);
        return factor * (double) LIMIT;
    }

    public static int randomInRange(int min, int max) {
        Random random = new Random();

        // Requires max > 0 for nextInt. Example with 2 and 10: nextInt(10) gives 0 to 9, modulo 9
        // gives 0 to 8, and adding 2 gives 2 to 10.
        return random.nextInt(max) % (max - min + 1) + min;
    }

    /**
     * Each value type uses its own key prefix in the same preferences file, so one name read as
     * alt string, string, int or long refers to four separate entries; missing entries read as an
     * empty string, 0 or 0L.
     */
    public static String getAltStringPref(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(ALT_STRING_KEY_PREFIX + name, "");
    }

    public static String getStringPref(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getString(STRING_KEY_PREFIX + name, "");
    }

    public static int getIntPref(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(INT_KEY_PREFIX + name, 0);
    }

    public static long getLongPref(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(LONG_KEY_PREFIX + name, 0);
    }

    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later getter in the same process already sees the value.
        preferences.edit().putString(STRING_KEY_PREFIX + key, value).apply();
    }

    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().putInt(INT_KEY_PREFIX + key, value).apply();
    }

    public static void putLongPref(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().putLong(LONG_KEY_PREFIX + key, value).apply();
    }

    public static void putAltStringPref(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(ALT_STRING_KEY_PREFIX + key, value).apply();
    }

    public static String buildFormattedUrl(Context context, String format, String needle, String replacement) {
        String url = buildEncodedUrl(context, needle, replacement);
        String urlTemplate = StringDecoder.decode("");
        // The caller's format string is the first argument of a decoded template, and the encoded
        // URL from buildEncodedUrl is the second.
        return String.format(urlTemplate, format, url);
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        List resolveInfo = context.getPackageManager()
                .queryIntentActivities(intent, 0);

        // Flags 0 query all matching activities; the result is true as soon as one exists.
        return resolveInfo != null && resolveInfo.size() > 0;
    }

    public static boolean isValidUrl(String url) {
        // Null or blank input is rejected; otherwise the untrimmed string must begin with one of
        // five decoded prefixes.
        return url != null && url.trim().length() != 0 && (url.startsWith(StringDecoder.decode("")) ||
                url.startsWith(StringDecoder.decode("")) ||
                url.startsWith(StringDecoder.decode("")) ||
                url.startsWith(StringDecoder.decode("")) ||
                url.startsWith(StringDecoder.decode("")));
    }

    public static void openUrlInApp(Context context, String url, String needle, String replacement) {
        // 已安装指定应用时用它打开，否则或失败时交给 openInBrowser
        url = AppLauncher2.buildFormattedUrl(context, url, needle, replacement);
        Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);

        if (AppSettingsIntents.isPackageInstalled(context, StringDecoder.decode(""))) {
            try {
                Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));
                // NEW_TASK lets the activity start from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(StringDecoder.decode(""));
                context.startActivity(intent);
            } catch (Exception e) {
                // Any exception from the targeted start, including a missing matching activity,
                // falls through to the browser path with the same URL.
                openInBrowser(context, url);
            }
        } else {
            openInBrowser(context, url);
        }
    }

    public static void openAppPage(Context context) {
        Intent launchIntent;
        // Above API 10 an action-only intent is used; on older versions an explicit component is
        // set instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            launchIntent = new Intent(StringDecoder.decode(""));
        } else {
            launchIntent = new Intent();
            launchIntent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Resolving first avoids an ActivityNotFoundException; when nothing matches, the intent is
        // only logged.
        if (canResolveIntent(context, launchIntent)) {
            context.startActivity(launchIntent);
        } else {
            Logger2.log(LOG_TAG, launchIntent + StringDecoder.decode(""));
        }

    }

    public static void launchPackage(Context context, String packageName) {
        try {

            Intent intent;
            // The intent action depends on whether the target equals a decoded package name; that
            // package also gets a boolean extra below.
            if (TextUtils.equals(packageName, StringDecoder.decode(""))) {
                intent = new Intent(StringDecoder.decode(""), null);
            } else {
                intent = new Intent(StringDecoder.decode(""), null);
            }

            intent.addCategory(StringDecoder.decode(""));
            // CLEAR_TASK works only together with NEW_TASK, and it clears any existing task of the
            // launched activity before the activity starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setPackage(packageName);
            if (TextUtils.equals(packageName, StringDecoder.decode(""))) {
                intent.putExtra(StringDecoder.decode(""), true);
            }

            // Any failure, such as no matching activity in the package, is swallowed, so callers
            // get no sign that nothing launched.
            context.startActivity(intent);
        } catch (Exception e) {

        }

    }

    public static void openInBrowser(Context context, String url) {
        // Invalid URLs return without starting an intent or logging.
        if (!isValidUrl(url)) {
            return;
        }

        Intent target = new Intent(StringDecoder.decode(""), Uri.parse(url));
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


        PackageManager manager = context.getPackageManager();
        ResolveInfo info = manager.resolveActivity(target, PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null) {
            ActivityInfo activity = info.activityInfo;
            // When the default resolution points at a decoded package, the intent is pinned to the
            // first activity in the full query result instead.
            if (StringDecoder.decode("").equals(activity.packageName)) {
                List<ResolveInfo> activities = manager.queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY);
                target.setPackage(activities.get(0).activityInfo.packageName);
            }

            // Nothing is started when no default activity resolves.
            context.startActivity(target);
        }
    }


}
