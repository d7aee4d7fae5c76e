/*
 * Builds and posts the app's status-bar notifications and keeps a process-wide map of captured
 * StatusBarNotification objects keyed by a hashed string. buildBoostNotification assembles the
 * persistent shortcut panel, which refresh posts under NOTIFY_ID_RESIDENT; the show* methods each
 * post one alert with its own RemoteViews layout. Most taps open BHSplashActivity with the real
 * target Intent nested inside it as an extra, and each PendingIntent gets its own request code so
 * they don't overwrite one another. On Android 8 and later each posting method first registers its
 * channel, because a notification posted to a channel that doesn't exist yet is not shown.
 */
package app.ad;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.app.booster.R;
import com.app.booster.activity.BHBatterySaverActivity;
import com.app.booster.activity.BHCleanActivity;
import com.app.booster.activity.BHCpuCoolActivity;
import com.app.booster.activity.BHMainActivity;
import com.app.booster.activity.BHMemBoostActivity;
import com.app.booster.activity.BHPingFuncActivity;
import com.app.booster.activity.BHSecurityScanActivity;
import com.app.booster.activity.BHSplashActivity;
import com.app.booster.activity.BHWifiDetectActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.service.FlashLightService;

import java.util.concurrent.ConcurrentHashMap;

import java.util.List;

/**
 * Holds no instance state: every member is static, and the only mutable data is the NOTIFICATIONS
 * map and the public sMaxItems counter.
 */
public class NotificationHelper {
    /**
     * EXTRA_KEY with the value NOTIFICATION_SERVICE forms an extra pair that the CPU, clean and
     * memory alerts put on their inner intents. The resident panel, screen, hidden and tiny-video
     * notifications don't add it.
     */
    public static final String EXTRA_KEY = StringDecoder.decode("");
    public static final String NOTIFICATION_SERVICE = StringDecoder.decode("");
    public static final String CHANNEL_ID_SPARE = StringDecoder.decode("");
    /**
     * Shared by the resident panel and the screen, CPU, clean, memory and hidden-notification
     * alerts, so a user setting on this channel affects all of them at once.
     */
    private static final String CHANNEL_ID_BOOST = StringDecoder.decode("");
    /**
     * Kept apart from the boost channel so that the tiny-video alert can use IMPORTANCE_HIGH while
     * the others stay at IMPORTANCE_LOW.
     */
    private static final String CHANNEL_ID_VIDEO = StringDecoder.decode("");
    private static final String CHANNEL_NAME_BOOST = StringDecoder.decode("");
    private static final String CHANNEL_NAME_VIDEO = StringDecoder.decode("");

    /**
     * Request codes for the PendingIntents. Intent extras don't count when PendingIntents are
     * matched, and almost every outer intent here targets BHSplashActivity, differing only in the
     * nested extra. With equal codes, FLAG_UPDATE_CURRENT would make one shortcut's extras
     * overwrite another's, so each code must stay unique.
     */
    private static final int REQUEST_MAIN = 5000;
    private static final int REQUEST_SHORT_VIDEO = 5001;
    private static final int REQUEST_BOOST_PAGE = 5002;
    private static final int REQUEST_CLEAN_PAGE = 5003;
    private static final int REQUEST_CPU_COOL = 5004;
    private static final int REQUEST_BATTERY_SAVER = 5005;
    private static final int REQUEST_SPARE_5006 = 5006;
    private static final int REQUEST_NETWORK = 5007;
    private static final int REQUEST_TINY_VIDEO = 5008;
    private static final int REQUEST_CPU_ALERT = 5009;
    private static final int REQUEST_CLEAN_NOTIFICATIONS = 5010;
    private static final int REQUEST_MEM_BOOST = 5011;
    private static final int REQUEST_CLEAN_ALERT = 5012;
    private static final int REQUEST_WIFI_DETECT = 5013;
    private static final int REQUEST_PING = 5014;

    /**
     * Side length in pixels of the square ARGB_8888 bitmap created in buildBoostNotification: 100
     * × 100 × 4 bytes = 40,000 bytes.
     */
    public static final int BITMAP_SIZE = 100;

    /**
     * The CPU, clean and memory alerts all post under this id, each with a different tag string.
     * The system identifies a notification by the tag and id together, so they replace each other
     * only if their tag strings are equal.
     */
    public static final int NOTIFY_ID_ALERT = 10086;
    public static final int NOTIFY_ID_SPARE = 10087;
    public static final int NOTIFY_ID_CLEAN = 10088;
    public static final int NOTIFY_ID_TINY_VIDEO = 10089;
    /**
     * Id of the ongoing shortcut panel. Each call to refresh reposts under this id and replaces
     * the panel in place rather than adding a second one.
     */
    public static final int NOTIFY_ID_RESIDENT = 100;

    /**
     * showHiddenNotifications broadcasts this action, carrying the count of cleanable
     * notifications, every time it posts.
     */
    public static final String ACTION_CLEAN_BROADCAST = StringDecoder.decode("");
    /**
     * These suffixes are appended to the app's package name to form the inner intents' actions, so
     * the same BHMainActivity can tell which notification opened it. ACTION_VIDEO is used as it
     * is, without the package prefix.
     */
    public static final String ACTION_SUFFIX_ALERT = StringDecoder.decode("");
    public static final String ACTION_SUFFIX_CPU = StringDecoder.decode("");
    public static final String ACTION_SUFFIX_MEM = StringDecoder.decode("");
    public static final String ACTION_SUFFIX_CLEAN = StringDecoder.decode("");
    public static final String ACTION_SUFFIX_MAIN = StringDecoder.decode("");
    public static final String ACTION_VIDEO = StringDecoder.decode("");
    private static final String SUFFIX_SPARE = StringDecoder.decode("");

    private static final String TAG = NotificationHelper.class.getSimpleName();

    public static int sMaxItems = 100;
    /**
     * A ConcurrentHashMap throws on null keys or values, so the accessors below check their
     * arguments before touching it. This lets any thread read or write the map without extra
     * locking.
     */
    private static final ConcurrentHashMap<String, StatusBarNotification> NOTIFICATIONS = new ConcurrentHashMap<>();

    /**
     * Returns true only when an entry for the key existed and was removed. An empty or null key
     * returns false without touching the map.
     */
    public static boolean removeNotification(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return NOTIFICATIONS.remove(key) != null;
    }

    public static void clearNotifications() {
        NOTIFICATIONS.clear();
    }

    /**
     * Joins the four fields with a separator and hashes the result, so equal inputs always give
     * the same key. Including the post time means the same app, title and text posted twice gives
     * two different keys.
     */
    public static String buildNotificationKey(String packageName, String title, String text, long postTimestamp) {
        String keyPair = TextUtils.join(StringDecoder.decode(""), new String[]{
                packageName, title, text, String.valueOf(postTimestamp)
        });
        return KeyHasher.hash(keyPair);
    }

    @Nullable
    public static StatusBarNotification getNotification(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return NOTIFICATIONS.get(key);
    }

    public static void putNotification(String key, StatusBarNotification sbn) {
        // Silently ignores an empty key or a null notification, so a caller can't tell a skipped
        // put from a stored one. A second put under the same key replaces the first entry.
        if (TextUtils.isEmpty(key) || sbn == null) {
            return;
        }

        NOTIFICATIONS.put(key, sbn);
    }

    /**
     * Assembles the ongoing shortcut panel and returns the builder without posting it. Callers
     * post it themselves, as refresh does. The channel is registered here before returning, so the
     * builder can be posted right away.
     */
    public static NotificationCompat.Builder buildBoostNotification(Context context) {
        final RemoteViews boostContentView = new RemoteViews(context.getPackageName(), R.layout.boost_notification_layout);
        //读取快捷入口控制
        List<String> sNotificationEntrance =
                RiskConfigManager.getKeywordConfig().getKeywords();
        // Only one of the short-video and battery shortcuts is ever visible. Short video is shown
        // only when organ config is off, the keyword config is enabled, and its keyword list is
        // non-empty and contains the decoded keyword; any other case shows the battery shortcut.
        if (!BoostApplication.shouldUseOrganConfig() && RiskConfigManager.getKeywordConfig().isEnabled() && !sNotificationEntrance.isEmpty() && sNotificationEntrance.contains(StringDecoder.decode(""))) {
            boostContentView.setViewVisibility(R.id.boost_notification_battery_page, View.GONE);
            boostContentView.setViewVisibility(R.id.boost_notification_short_video, View.VISIBLE);
        } else {
            boostContentView.setViewVisibility(R.id.boost_notification_short_video, View.GONE);
            boostContentView.setViewVisibility(R.id.boost_notification_battery_page, View.VISIBLE);
        }
        // prepare is called before refresh, with the current network-flow data from
        // ConfigProvider.
        NotificationRefresher.prepare(context);
        NotificationRefresher.refresh(context, ConfigProvider.getInstance().getAppNetflowData());
        AppCounters appCounters = AppCounters.firstOpen();
        // The flashlight icon reflects the AppCounters state at the moment the panel is built.
        // After toggling the light, the panel shows the new icon only once it is rebuilt and
        // reposted, for example through refresh.
        if (appCounters.isFlashlightOn()) {
            boostContentView.setImageViewResource(R.id.boost_notification_flashlight_page_image, R.drawable.flashlight_on);
        } else {
            boostContentView.setImageViewResource(R.id.boost_notification_flashlight_page_image, R.drawable.flashlight_off);
        }


        Bitmap notifyBitmap = Bitmap.createBitmap(BITMAP_SIZE, BITMAP_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(notifyBitmap);
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(paintFlagsDrawFilter);
        Paint paint = new Paint();
        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        ActivityManager am = context.getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        context.getResources().getColor(R.color.notification_boost_img_green);
        am.getMemoryInfo(memInfo);


        Intent startThird = new Intent();
        startThird.setAction(StringDecoder.decode(""));
        startThird.addCategory(StringDecoder.decode(""));
        startThird.setPackage(context.getPackageName());
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(startThird, 0);
        ResolveInfo launchResolveInfo = null;
        for (ResolveInfo rInfo : list) {
            launchResolveInfo = rInfo;
            break;
        }
        context.getPackageName();
        if (null != launchResolveInfo) {
            ActivityInfo info = launchResolveInfo.activityInfo;
            String launchPackage = info.packageName;
            String launchName = info.name;
        }
        //主面板
        Intent intentToMain = new Intent(context, BHSplashActivity.class);
        Intent intentTSourceForMain = new Intent(context, BHMainActivity.class);
        intentTSourceForMain.setAction(context.getPackageName() + ACTION_SUFFIX_MAIN);
        // Pattern used for every shortcut below: the outer intent always opens BHSplashActivity,
        // and the intended destination travels inside it as a Parcelable Intent extra. The splash
        // screen is expected to read that extra and forward to it.
        intentToMain.putExtra(StringDecoder.decode(""), intentTSourceForMain);
        // Not attached to any view. It becomes the content intent further down, so tapping the
        // panel outside the shortcut buttons opens the main screen.
        PendingIntent pendingIntentToMain = PendingIntent.getActivity(context, REQUEST_MAIN, intentToMain, PendingIntent.FLAG_UPDATE_CURRENT);
        //短视频
        Intent intentToVideo = new Intent(context, BHSplashActivity.class);
        Intent intentTSourceForVideo = new Intent(context, BHMainActivity.class);
        intentTSourceForVideo.setAction(ACTION_VIDEO);
        intentToVideo.putExtra(StringDecoder.decode(""), intentTSourceForVideo);
        // This is the same ACTION_VIDEO target as the tiny-video alert, but it has its own request
        // code (5001 versus 5008), so the two PendingIntents stay separate.
        PendingIntent pendingIntentToVideo = PendingIntent.getActivity(context, REQUEST_SHORT_VIDEO, intentToVideo, PendingIntent.FLAG_UPDATE_CURRENT);
        boostContentView.setOnClickPendingIntent(R.id.boost_notification_short_video, pendingIntentToVideo);
        //手机加速
        Intent intentClick = new Intent(context, BHSplashActivity.class);
        Intent intentBoost = new Intent(context, BHMemBoostActivity.class);
        intentClick.putExtra(StringDecoder.decode(""), intentBoost);
        PendingIntent booster = PendingIntent.getActivity(context, REQUEST_BOOST_PAGE, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);
        boostContentView.setOnClickPendingIntent(R.id.boost_notification_boost_page, booster);
        //垃圾清理
        Intent intentClickClean = new Intent(context, BHSplashActivity.class);
        Intent intentClean = new Intent(context, BHCleanActivity.class);
        intentClickClean.putExtra(StringDecoder.decode(""), intentClean);
        PendingIntent junk = PendingIntent.getActivity(context, REQUEST_CLEAN_PAGE, intentClickClean, PendingIntent.FLAG_UPDATE_CURRENT);
        boostContentView.setOnClickPendingIntent(R.id.boost_notification_clean_page, junk);
        //手机降温
        Intent intentClickCpu = new Intent(context, BHSplashActivity.class);
        Intent intentCooler = new Intent(context, BHCpuCoolActivity.class);
        intentClickCpu.putExtra(StringDecoder.decode(""), intentCooler);
        PendingIntent cooler = PendingIntent.getActivity(context, REQUEST_CPU_COOL, intentClickCpu, PendingIntent.FLAG_UPDATE_CURRENT);
        boostContentView.setOnClickPendingIntent(R.id.boost_notification_cpucool_page, cooler);
        //省电
        Intent intentClickBt = new Intent(context, BHSplashActivity.class);
        Intent intentDoctor = new Intent(context, BHBatterySaverActivity.class);
        intentClickBt.putExtra(StringDecoder.decode(""), intentDoctor);
        PendingIntent doctor = PendingIntent.getActivity(context, REQUEST_BATTERY_SAVER, intentClickBt, PendingIntent.FLAG_UPDATE_CURRENT);
        boostContentView.setOnClickPendingIntent(R.id.boost_notification_battery_page, doctor);
        //手电筒
        Intent intentFlashLight = new Intent(context, FlashLightService.class);
        // The only shortcut that starts a service directly instead of going through the splash
        // screen. Request code 0 doesn't clash with the others because the service component
        // already makes the intent different.
        PendingIntent flashLight = PendingIntent.getService(context, 0, intentFlashLight, PendingIntent.FLAG_UPDATE_CURRENT);
        boostContentView.setOnClickPendingIntent(R.id.boost_notification_flashlight_page, flashLight);
        //网络检测
        Intent network = new Intent(context, BHSplashActivity.class);
        Intent intentNetwork = new Intent(context, BHSecurityScanActivity.class);
        // The inner security-scan intent carries a 90 × 90 rectangle at the origin as an extra.
        // The outer splash intent carries that inner intent in turn.
        Rect sourceBounds = new Rect(0, 0, 90, 90);
        intentNetwork.putExtra(StringDecoder.decode(""), sourceBounds);
        network.putExtra(StringDecoder.decode(""), intentNetwork);
        PendingIntent netPendingIntent = PendingIntent.getActivity(context, REQUEST_NETWORK, network, PendingIntent.FLAG_UPDATE_CURRENT);
        boostContentView.setOnClickPendingIntent(R.id.boost_otification_network, netPendingIntent);
        //自测速
        Intent networkClick = new Intent(context, BHSplashActivity.class);
        Intent intentWifi = new Intent(context, BHWifiDetectActivity.class);
        networkClick.putExtra(StringDecoder.decode(""), intentWifi);
        PendingIntent wifiDetector = PendingIntent.getActivity(context, REQUEST_WIFI_DETECT, networkClick, PendingIntent.FLAG_UPDATE_CURRENT);
        boostContentView.setOnClickPendingIntent(R.id.boost_notification_self_wifi, wifiDetector);
        //ping
        Intent pingClick = new Intent(context, BHSplashActivity.class);
        Intent intentPing = new Intent(context, BHPingFuncActivity.class);
        pingClick.putExtra(StringDecoder.decode(""), intentPing);
        PendingIntent ping = PendingIntent.getActivity(context, REQUEST_PING, pingClick, PendingIntent.FLAG_UPDATE_CURRENT);
        boostContentView.setOnClickPendingIntent(R.id.boost_notification_ping_wifi, ping);

        // The panel is ongoing and never auto-cancels, so the user can't swipe it away, and
        // tapping it leaves it in place. VISIBILITY_SECRET hides it on a secure lock screen.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID_BOOST)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setContent(boostContentView)
                .setContentIntent(pendingIntentToMain)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setAutoCancel(false)
                .setOngoing(true);
        // PRIORITY_MAX only takes effect on versions before Android 8. From Android 8 on, the
        // channel's IMPORTANCE_LOW decides how the panel is presented.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // Registering a channel id that already exists keeps the importance it already has.
        // Calling this on every build is therefore harmless, but changing IMPORTANCE_LOW here
        // won't affect devices that already have the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_BOOST, CHANNEL_NAME_BOOST, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        return builder;
    }

    /**
     * Delegates to buildBoostNotification, so both names return the same panel.
     */
    public static NotificationCompat.Builder createBuilder(Context context) {
        return buildBoostNotification(context);
    }

    //刷新常驻通知
    public static void refresh(Context context) {
        // Rebuilds the whole panel, including the shortcut visibility, flashlight icon and all
        // PendingIntents, and posts it without a tag under NOTIFY_ID_RESIDENT, replacing the
        // previous panel.
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.notify(NOTIFY_ID_RESIDENT, createBuilder(context).build());
    }

    /**
     * The argument order is title, number, content, unit. This differs from showTrashNotification,
     * which takes title, content, number, unit, so swapping them puts the text in the wrong views.
     */
    public static void showMemoryNotification(Context context, String memTitleDes, String memtemp, String memContentDes, String memtempUnit) {
        showMemNotification(context, memTitleDes, memtemp, memContentDes, memtempUnit);
    }

    /**
     * Forwards the arguments to showCleanNotification in the same order.
     */
    public static void showTrashNotification(Context context, String cleanTitleDes, String cleanContentDes, String cleantemp, String cleantempUnit) {
        showCleanNotification(context, cleanTitleDes, cleanContentDes, cleantemp, cleantempUnit);
    }

    //亮屏推送
    public static void showScreenNotification(Context context, String titleDes, String contentDes) {
        // Plain text alert without a custom layout. The inner main intent has no action, so
        // BHMainActivity gets no source suffix from it.
        Intent intentToMain = new Intent(context, BHSplashActivity.class);
        intentToMain.putExtra(StringDecoder.decode(""), new Intent(context, BHMainActivity.class));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, REQUEST_SPARE_5006, intentToMain, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder alert = new NotificationCompat.Builder(context, CHANNEL_ID_BOOST)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setContentTitle(titleDes)
                .setContentText(contentDes)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_BOOST, CHANNEL_NAME_BOOST, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        // Posted without a tag under NOTIFY_ID_SPARE. A new screen alert replaces the previous
        // one, and tapping it dismisses it because auto-cancel is on.
        manager.notify(NOTIFY_ID_SPARE, alert.build());
    }

    public static void showCpuNotification(Context context, String cpuTitleDes, String cpuContentDes, String cpuTemp, String cpuTempUnit) {

        // Fills four text views in the CPU layout. Unlike the clean and memory alerts, the
        // temperature text keeps the layout's default size, whatever its length.
        RemoteViews mBoostContentView = new RemoteViews(context.getPackageName(), R.layout.cpu_guard_notification);
        //发送一条cpu降温通知
        mBoostContentView.setTextViewText(R.id.cpu_notification_title_des, cpuTitleDes);
        mBoostContentView.setTextViewText(R.id.cpu_notification_content_des, cpuContentDes);
        mBoostContentView.setTextViewText(R.id.cpu_notification_temp_num, cpuTemp);
        mBoostContentView.setTextViewText(R.id.cpu_notification_temp_unit, cpuTempUnit);
        Intent intentToTool = new Intent(context, BHSplashActivity.class);
        //点击后去主面板
        Intent intentTSource = new Intent(context, BHMainActivity.class);
        // The action suffix plus the EXTRA_KEY pair let BHMainActivity know it was opened from the
        // CPU alert.
        intentTSource.setAction(context.getPackageName() + ACTION_SUFFIX_CPU);
        intentTSource.putExtra(EXTRA_KEY, NOTIFICATION_SERVICE);
        intentToTool.putExtra(StringDecoder.decode(""), intentTSource);
        PendingIntent mIntentToTool = PendingIntent.getActivity(context, REQUEST_CPU_ALERT, intentToTool, PendingIntent.FLAG_UPDATE_CURRENT);
        // The same PendingIntent serves both the button and the whole notification, so tapping
        // anywhere has the same effect.
        mBoostContentView.setOnClickPendingIntent(R.id.cpu_notification_btn, mIntentToTool);

        NotificationCompat.Builder alert = new NotificationCompat.Builder(context, CHANNEL_ID_BOOST)
                .setSmallIcon(R.mipmap.cpu_notification_small_icon)
                .setContentTitle(cpuTitleDes)
                .setAutoCancel(true)
                .setContent(mBoostContentView)
                .setContentIntent(mIntentToTool);
        alert.setPriority(NotificationCompat.PRIORITY_MAX);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_BOOST, CHANNEL_NAME_BOOST, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        // Uses the notify_bar_cool string as tag together with NOTIFY_ID_ALERT. A later CPU alert
        // replaces the earlier one, while clean and memory alerts with different tags appear
        // beside it.
        manager.notify(context.getString(R.string.notify_bar_cool), NOTIFY_ID_ALERT, alert.build());
    }

    public static void showCleanNotification(Context context, String cleanTitleDes, String cleanContentDes, String cleantemp, String cleantempUnit) {

        // Reuses the cpu_notification_* view ids, so the R.layout.notification layout must define
        // views with those ids.
        RemoteViews mBoostContentView = new RemoteViews(context.getPackageName(), R.layout.notification);
        //发送一条垃圾清理顶部通知
        mBoostContentView.setTextViewText(R.id.cpu_notification_title_des, cleanTitleDes);
        mBoostContentView.setTextViewText(R.id.cpu_notification_content_des, cleanContentDes);
        // Shrinks the number as it gets longer. A length of 3–4 uses 16sp, for example "128"; a
        // length of 5 or more uses 12sp, for example "1024.5". Null or up to 2 characters, for
        // example "64", keeps the layout's size.
        if (cleantemp != null && cleantemp.length() > 2 && cleantemp.length() < 5) {
            mBoostContentView.setTextViewTextSize(R.id.cpu_notification_temp_num, TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (cleantemp != null && cleantemp.length() >= 5) {
            mBoostContentView.setTextViewTextSize(R.id.cpu_notification_temp_num, TypedValue.COMPLEX_UNIT_SP, 12);
        }
        mBoostContentView.setTextViewText(R.id.cpu_notification_temp_num, cleantemp);
        mBoostContentView.setTextViewText(R.id.cpu_notification_temp_unit, cleantempUnit);
        Intent intentToTool = new Intent(context, BHSplashActivity.class);
        //点击后去主面板
        Intent intentTSource = new Intent(context, BHMainActivity.class);
        // Uses ACTION_SUFFIX_ALERT, not ACTION_SUFFIX_CLEAN. The latter belongs to the
        // hidden-notifications alert.
        intentTSource.setAction(context.getPackageName() + ACTION_SUFFIX_ALERT);
        intentTSource.putExtra(EXTRA_KEY, NOTIFICATION_SERVICE);
        intentToTool.putExtra(StringDecoder.decode(""), intentTSource);
        PendingIntent mIntentToTool = PendingIntent.getActivity(context, REQUEST_CLEAN_ALERT, intentToTool, PendingIntent.FLAG_UPDATE_CURRENT);
        mBoostContentView.setOnClickPendingIntent(R.id.cpu_notification_btn, mIntentToTool);

        NotificationCompat.Builder alert = new NotificationCompat.Builder(context, CHANNEL_ID_BOOST)
                .setSmallIcon(R.mipmap.qingchu)
                .setContentTitle(cleanTitleDes)
                .setAutoCancel(true)
                .setContent(mBoostContentView)
                .setContentIntent(mIntentToTool);
        alert.setPriority(NotificationCompat.PRIORITY_MAX);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_BOOST, CHANNEL_NAME_BOOST, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        // Posted under NOTIFY_ID_ALERT with the notify_bar_clean tag, alongside CPU and memory
        // alerts that use other tags.
        manager.notify(context.getString(R.string.notify_bar_clean), NOTIFY_ID_ALERT, alert.build());
    }

    public static void showMemNotification(Context context, String memTitleDes, String memtemp, String memContentDes, String memtempUnit) {

        // Same structure as showCleanNotification, with the memory layout, icon, action suffix and
        // request code REQUEST_MEM_BOOST instead.
        RemoteViews mBoostContentView = new RemoteViews(context.getPackageName(), R.layout.mem_notification_layout);
        //发送一条内存加速顶部通知
        mBoostContentView.setTextViewText(R.id.cpu_notification_title_des, memTitleDes);
        mBoostContentView.setTextViewText(R.id.cpu_notification_content_des, memContentDes);
        // Same length-based sizing as the clean alert: 3–4 characters give 16sp, 5 or more give
        // 12sp, and shorter or null text keeps the layout's size.
        if (memtemp != null && memtemp.length() > 2 && memtemp.length() < 5) {
            mBoostContentView.setTextViewTextSize(R.id.cpu_notification_temp_num, TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (memtemp != null && memtemp.length() >= 5) {
            mBoostContentView.setTextViewTextSize(R.id.cpu_notification_temp_num, TypedValue.COMPLEX_UNIT_SP, 12);
        }
        mBoostContentView.setTextViewText(R.id.cpu_notification_temp_num, memtemp);
        mBoostContentView.setTextViewText(R.id.cpu_notification_temp_unit, memtempUnit);
        Intent intentToTool = new Intent(context, BHSplashActivity.class);
        //点击后去主面板
        Intent intentTSource = new Intent(context, BHMainActivity.class);
        intentTSource.setAction(context.getPackageName() + ACTION_SUFFIX_MEM);
        intentTSource.putExtra(EXTRA_KEY, NOTIFICATION_SERVICE);
        intentToTool.putExtra(StringDecoder.decode(""), intentTSource);
        PendingIntent mIntentToTool = PendingIntent.getActivity(context, REQUEST_MEM_BOOST, intentToTool, PendingIntent.FLAG_UPDATE_CURRENT);
        mBoostContentView.setOnClickPendingIntent(R.id.cpu_notification_btn, mIntentToTool);

        NotificationCompat.Builder alert = new NotificationCompat.Builder(context, CHANNEL_ID_BOOST)
                .setSmallIcon(R.mipmap.mem_notification_small_icon)
                .setContentTitle(memTitleDes)
                .setAutoCancel(true)
                .setContent(mBoostContentView)
                .setContentIntent(mIntentToTool);
        alert.setPriority(NotificationCompat.PRIORITY_MAX);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_BOOST, CHANNEL_NAME_BOOST, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        // The notify_bar_mem_boost tag keeps this alert apart from the CPU and clean alerts, which
        // share NOTIFY_ID_ALERT.
        manager.notify(context.getString(R.string.notify_bar_mem_boost), NOTIFY_ID_ALERT, alert.build());
    }

    /**
     * Builds and posts the ongoing alert that summarises cleanable notifications. It also
     * broadcasts their count so other components can update.
     */
    public static void showHiddenNotifications(Context context) {

        // A package lookup that fails throws NameNotFoundException and skips everything after it.
        // In that case neither the notification nor the count broadcast goes out.
        try {
            RemoteViews mBoostContentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
            CleanableNotifications cn = CleanableNotifications.getInstance(context);
            List<?> notificationInfos = cn.getNotifications();
            String title = context.getResources().getString(R.string.hidden_notifications);
            AppMemoryManager.getInstance(context);
            List<AppGroup> appGroups = AppMemoryManager.loadAppGroups(context);
            // The icon slots depend on the number of app groups, while the title and broadcast
            // count use the size of the cleanable list. The two numbers can differ.
            int size = appGroups.size();
            PackageManager pm = context.getPackageManager();
            String combine_button;
            // With no app groups, the alert shows the no-notifications text and the enter label,
            // and the whole icon row is hidden.
            if (size == 0) {
                title = context.getResources().getString(R.string.no_notifications);
                combine_button = context.getResources().getString(R.string.enter);
                mBoostContentView.setViewVisibility(R.id.notification_icon_layout, View.GONE);
            } else {
                // The count is passed as a String, so the hidden_notifications format must use a
                // string placeholder. For example, a list of 3 gives the argument "3"; a %d
                // placeholder would throw IllegalFormatConversionException.
                title = String.format(title, notificationInfos.size() + "");
                combine_button = context.getResources().getString(R.string.remove);

                PackageInfo packageInfo;
                Drawable drawable;
                // Fills icon slots 1–7 in order from the first seven app groups. Each slot is made
                // visible only when its group exists, so 3 groups fill slots 1–3 and leave 4–7 as
                // the layout defines them.
                if (size > 0) {
                    packageInfo = pm.getPackageInfo(appGroups.get(0).getPackageName(), 0);
                    drawable = packageInfo.applicationInfo.loadIcon(pm);
                    mBoostContentView.setViewVisibility(R.id.app_icon_1, View.VISIBLE);
                    mBoostContentView.setImageViewBitmap(R.id.app_icon_1, BitmapUtils.drawableToBitmap(drawable));
                }

                if (size > 1) {
                    packageInfo = pm.getPackageInfo(appGroups.get(1).getPackageName(), 0);
                    drawable = packageInfo.applicationInfo.loadIcon(pm);
                    mBoostContentView.setViewVisibility(R.id.app_icon_2, View.VISIBLE);
                    mBoostContentView.setImageViewBitmap(R.id.app_icon_2, BitmapUtils.drawableToBitmap(drawable));
                }

                if (size > 2) {
                    packageInfo = pm.getPackageInfo(appGroups.get(2).getPackageName(), 0);
                    drawable = packageInfo.applicationInfo.loadIcon(pm);
                    mBoostContentView.setViewVisibility(R.id.app_icon_3, View.VISIBLE);
                    mBoostContentView.setImageViewBitmap(R.id.app_icon_3, BitmapUtils.drawableToBitmap(drawable));
                }

                if (size > 3) {
                    packageInfo = pm.getPackageInfo(appGroups.get(3).getPackageName(), 0);
                    drawable = packageInfo.applicationInfo.loadIcon(pm);
                    mBoostContentView.setViewVisibility(R.id.app_icon_4, View.VISIBLE);
                    mBoostContentView.setImageViewBitmap(R.id.app_icon_4, BitmapUtils.drawableToBitmap(drawable));
                }

                if (size > 4) {
                    packageInfo = pm.getPackageInfo(appGroups.get(4).getPackageName(), 0);
                    drawable = packageInfo.applicationInfo.loadIcon(pm);
                    mBoostContentView.setViewVisibility(R.id.app_icon_5, View.VISIBLE);
                    mBoostContentView.setImageViewBitmap(R.id.app_icon_5, BitmapUtils.drawableToBitmap(drawable));
                }

                if (size > 5) {
                    packageInfo = pm.getPackageInfo(appGroups.get(5).getPackageName(), 0);
                    drawable = packageInfo.applicationInfo.loadIcon(pm);
                    mBoostContentView.setViewVisibility(R.id.app_icon_6, View.VISIBLE);
                    mBoostContentView.setImageViewBitmap(R.id.app_icon_6, BitmapUtils.drawableToBitmap(drawable));
                }

                if (size > 6) {
                    packageInfo = pm.getPackageInfo(appGroups.get(6).getPackageName(), 0);
                    drawable = packageInfo.applicationInfo.loadIcon(pm);
                    mBoostContentView.setViewVisibility(R.id.app_icon_7, View.VISIBLE);
                    mBoostContentView.setImageViewBitmap(R.id.app_icon_7, BitmapUtils.drawableToBitmap(drawable));
                }

                // With more than seven groups, slot 8 is made visible but no image is set here;
                // its look comes from the layout.
                if (size > 7) {
                    mBoostContentView.setViewVisibility(R.id.app_icon_8, View.VISIBLE);
                }
            }
            mBoostContentView.setTextViewText(R.id.notification_title, title);


            // Sent on every successful call, including when there are no app groups, in which case
            // the count may be 0.
            Intent intent = new Intent(ACTION_CLEAN_BROADCAST);
            intent.putExtra(StringDecoder.decode(""), notificationInfos.size());
            context.sendBroadcast(intent);

            Intent intentToTool = new Intent(context, BHSplashActivity.class);
            //点击后去主面板
            Intent intentTSource = new Intent(context, BHMainActivity.class);
            intentTSource.setAction(context.getPackageName() + ACTION_SUFFIX_CLEAN);
            intentToTool.putExtra(StringDecoder.decode(""), intentTSource);
            PendingIntent mIntentToTool = PendingIntent.getActivity(context, REQUEST_CLEAN_NOTIFICATIONS, intentToTool, PendingIntent.FLAG_UPDATE_CURRENT);
            // The button label is enter when there are no groups and remove otherwise. Both the
            // button and the notification body open the main screen with ACTION_SUFFIX_CLEAN.
            mBoostContentView.setTextViewText(R.id.action_button, combine_button);
            mBoostContentView.setOnClickPendingIntent(R.id.action_button, mIntentToTool);

            // Ongoing and not auto-cancelled, so the alert stays until it is replaced under the
            // same tag and NOTIFY_ID_CLEAN, or cancelled in code.
            NotificationCompat.Builder alert = new NotificationCompat.Builder(context, CHANNEL_ID_BOOST)
                    .setSmallIcon(R.mipmap.notice_clean_icon)
                    .setContentTitle(title)
                    .setAutoCancel(false)
                    .setContent(mBoostContentView)
                    .setContentIntent(mIntentToTool)
                    .setOngoing(true);
            alert.setPriority(NotificationCompat.PRIORITY_MAX);
            alert.setOngoing(true);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID_BOOST, CHANNEL_NAME_BOOST, NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
            manager.notify(context.getString(R.string.notify_bar_notification_clean), NOTIFY_ID_CLEAN, alert.build());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void showTinyVideoNotification(Context context, String titleDes, String contentDes) {

        // Sets only the layout's title and info text. No title is set on the builder, and the
        // whole layout is tappable through the content intent alone.
        RemoteViews mBoostContentView = new RemoteViews(context.getPackageName(), R.layout.tiny_video_notification_layout);
        //发送一条短视频顶部通知
        mBoostContentView.setTextViewText(R.id.tx_title, titleDes);
        mBoostContentView.setTextViewText(R.id.tx_info, contentDes);

        Intent intentToTool = new Intent(context, BHSplashActivity.class);
        //点击后去主面板
        Intent intentTSource = new Intent(context, BHMainActivity.class);
        // The inner intent uses ACTION_VIDEO without the package prefix, the same action as the
        // panel's short-video shortcut.
        intentTSource.setAction(NotificationHelper.ACTION_VIDEO);
        intentToTool.putExtra(StringDecoder.decode(""), intentTSource);
        PendingIntent mIntentToTool = PendingIntent.getActivity(context, REQUEST_TINY_VIDEO, intentToTool, PendingIntent.FLAG_UPDATE_CURRENT);

        // Posted on the video channel rather than the boost channel, and explicitly not ongoing,
        // so the user can dismiss it.
        NotificationCompat.Builder alert = new NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID_VIDEO)
                .setSmallIcon(R.drawable.notify_ting_video)
                .setAutoCancel(true)
                .setContent(mBoostContentView)
                .setContentIntent(mIntentToTool)
                .setOngoing(false);
        alert.setPriority(NotificationCompat.PRIORITY_MAX);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_HIGH lets this channel pop up over other apps on Android 8 and later.
            // Because channel importance is fixed once the channel is created, changing it here
            // won't change existing installs.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_VIDEO, CHANNEL_NAME_VIDEO, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        // Uses its own id and tag, so it never replaces the panel or the other alerts. A newer
        // tiny-video alert replaces the previous one.
        manager.notify(context.getString(R.string.notify_bar_tiny_video), NOTIFY_ID_TINY_VIDEO, alert.build());
    }
}
