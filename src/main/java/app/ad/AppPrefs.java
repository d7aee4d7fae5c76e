/*
 * Persists the app's settings, counters and flags in one private SharedPreferences file. Static
 * getters and setters each look the file up anew, mostly through BoostApplication.getInstance()
 * and in a few setters through a passed Context. Many values use fixed keys; others join a prefix
 * with a caller's tag or an enum's key field, giving one entry per tag. refreshDayWindow keeps a
 * rolling 24-hour window, and getItemCount, getCleanCount and getDailySessionCount call it first,
 * so those daily counts read as zero once a window has passed. Writes use commit (synchronous) or
 * apply (asynchronous) per method, and a lazily created instance exposes further flags under
 * literal keys.
 */
package app.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.booster.app.BoostApplication;

public class AppPrefs {

    // Single prefs file for all data
    private static final String PREFS_NAME = StringDecoder.decode("");

    // Keys
    private static final String KEY_QUALITY_PREFIX = StringDecoder.decode("");
    /**
     * Each prefix key here is joined with a tag or an enum key at call time, e.g. KEY_STAT_PREFIX
     * + tag; a null tag joins as the text null, so it still maps to one fixed entry.
     */
    private static final String KEY_PATH = StringDecoder.decode("");
    private static final String KEY_SCAN_LIMIT = StringDecoder.decode("");
    private static final String KEY_FIRST_RUN_COUNT = StringDecoder.decode("");
    private static final String KEY_NAME = StringDecoder.decode("");
    private static final String KEY_SOURCE_COUNT = StringDecoder.decode("");
    private static final String KEY_INSTALL_TIME = StringDecoder.decode("");
    private static final String KEY_LAST_ACTIVE = StringDecoder.decode("");
    private static final String KEY_WORK_COUNT = StringDecoder.decode("");
    private static final String KEY_CLEAN_COUNT = StringDecoder.decode("");
    private static final String KEY_ITEM_PREFIX = StringDecoder.decode("");
    private static final String KEY_ONBOARDED = StringDecoder.decode("");
    private static final String KEY_AGREED = StringDecoder.decode("");
    private static final String KEY_LIMIT_MARK = StringDecoder.decode("");
    private static final String KEY_FLAG_PREFIX = StringDecoder.decode("");
    private static final String KEY_RATE_COUNT = StringDecoder.decode("");
    private static final String KEY_COUNT_PREFIX = StringDecoder.decode("");
    private static final String KEY_STAT_PREFIX = StringDecoder.decode("");
    private static final String KEY_ENABLED = StringDecoder.decode("");
    private static final String KEY_MUTED = StringDecoder.decode("");
    private static final String KEY_TIMESTAMP_PREFIX = StringDecoder.decode("");
    private static final String KEY_DAY_START = StringDecoder.decode("");
    private static final String KEY_SCORE = StringDecoder.decode("");
    private static final String KEY_SESSION_TOTAL = StringDecoder.decode("");
    private static final String KEY_DAILY_SESSIONS = StringDecoder.decode("");
    private static final String KEY_LAST_SESSION_TIME = StringDecoder.decode("");
    private static final String KEY_LONG_PREFIX = StringDecoder.decode("");
    private static final String KEY_RATED = StringDecoder.decode("");
    private static final String KEY_REVIEW_COUNT = StringDecoder.decode("");
    private static final String KEY_PROMO_SHOWN = StringDecoder.decode("");
    private static final String KEY_COUNTER_PREFIX = StringDecoder.decode("");
    private static final String KEY_STAGE_PREFIX = StringDecoder.decode("");
    private static final String KEY_OPEN_COUNT = StringDecoder.decode("");
    private static final String KEY_SHOW_FLAG = StringDecoder.decode("");
    private static final String KEY_LABEL = StringDecoder.decode("");
    private static final String KEY_RUN_COUNT = StringDecoder.decode("");
    private static final String KEY_RETRY_INDEX = StringDecoder.decode("");
    private static final String KEY_LAST_OPEN_TIME = StringDecoder.decode("");
    /**
     * Public, unlike the other keys, so code outside this class can read or write this entry
     * directly.
     */
    public static final String KEY_LAST_VERSION = StringDecoder.decode("");
    private static final String KEY_TOKEN = StringDecoder.decode("");


    // Defaults
    public static final int DEFAULT_LIMIT = 30;
    /**
     * DEFAULT_LIMIT above is what getScanLimit returns before any setScanLimit; these other
     * defaults are public constants for callers.
     */
    public static final int DEFAULT_COUNT = 10;
    /**
     * In-memory only: it starts at 0 in each process and this class never writes it to the prefs
     * file.
     */
    public static int sessionHits = 0;
    public static final int DEFAULT_RETRY = 5;
    public static final int DEFAULT_SLOTS = 4;
    /**
     * 86,400,000 ms fits in an int; refreshDayWindow compares it with a long difference, so it is
     * widened there.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    public static final int MAX_LEVEL = 5;
    /**
     * These static fields live only in memory and are lost when the process ends; nothing in this
     * class saves or loads them.
     */
    public static int pendingCount;
    public static long markTime;
    public static long checkTime;
    public static long lastShowTime;
    public static int showCount;

    /**
     * Uses commit, which writes synchronously before returning, unlike the apply-based setters.
     */
    public static void setRateCount(int count) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context
                .MODE_PRIVATE);
        prefs.edit().putInt(KEY_RATE_COUNT, count).commit();
    }

    /**
     * Returns 0 when no entry exists for this tag; it shares its key scheme with setStatFor, so
     * both must be given the same tag.
     */
    public static int getStatFor(String tag) {
        final String key = KEY_STAT_PREFIX + tag;
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context
                .MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void setStatFor(String tag, int data) {
        final String key = KEY_STAT_PREFIX + tag;
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, data);
        editor.commit();
    }

    /**
     * Reads the KEY_LONG_PREFIX entry that setTimestampFor writes, so a value stored by
     * setTimestampFor(tag, t) comes back from getLongValue(tag); 0 when absent.
     */
    public static long getLongValue(String tag) {
        final String key = KEY_LONG_PREFIX + tag;
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context
                .MODE_PRIVATE);
        return prefs.getLong(key, 0L);
    }

    /**
     * Uses KEY_LONG_PREFIX, not KEY_TIMESTAMP_PREFIX, so it never touches the per-item timestamps
     * of setItemTimestamp.
     */
    public static void setTimestampFor(String tag, long data) {
        final String key = KEY_LONG_PREFIX + tag;
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, data);
        editor.commit();
    }

    /**
     * Stores under KEY_COUNT_PREFIX + tag, a key space separate from the setStatFor entries even
     * for the same tag.
     */
    public static void setCountFor(String tag, int count) {
        final String key = KEY_COUNT_PREFIX + tag;
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, count);
        editor.commit();
    }

    /**
     * Committed synchronously, so getReviewCount sees the new value as soon as this returns; the
     * default is 0.
     */
    public static void setReviewCount(int count) {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_REVIEW_COUNT, count);
        editor.commit();
    }

    public static int getReviewCount() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context
                .MODE_PRIVATE);
        return prefs.getInt(KEY_REVIEW_COUNT, 0);
    }

    /**
     * Constant false; no stored value is consulted.
     */
    public static boolean isInternalBuild() {
        return false;
    }

    /**
     * apply queues the disk write, but the in-memory value changes at once, so a read right after
     * sees it.
     */
    public static void setMuted(boolean value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_MUTED, value)
                .apply();
    }


    /**
     * The key is KEY_QUALITY_PREFIX plus the level's key field, so each level keeps its own count;
     * a null level throws NullPointerException on the field access.
     */
    public static void setQuality(QualityLevel quality, int count) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(KEY_QUALITY_PREFIX + quality.key, count).apply();
    }

    /**
     * Returns 0 for a level that was never set.
     */
    public static int getQuality(QualityLevel quality) {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_QUALITY_PREFIX + quality.key, 0);
    }

    /**
     * Runs refreshDayWindow first, so a count older than the current 24-hour window is reset to 0
     * before it is read; setItemCount makes no such check.
     */
    public static int getItemCount(PrefKey item) {
        refreshDayWindow();
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_ITEM_PREFIX + item.key, 0);
    }

    public static void setItemCount(PrefKey item, int count) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(KEY_ITEM_PREFIX + item.key, count).apply();
    }

    /**
     * The KEY_COUNTER_PREFIX entry is separate from the daily item count, and refreshDayWindow
     * never resets it.
     */
    public static int getItemCounter(PrefKey item) {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_COUNTER_PREFIX + item.key, 0);
    }

    public static void setItemCounter(PrefKey item, int count) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(KEY_COUNTER_PREFIX + item.key, count).apply();
    }

    /**
     * Stage per item, default 0; like the counter, it survives the daily reset.
     */
    public static int getStage(PrefKey item) {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_STAGE_PREFIX + item.key, 0);
    }

    public static void setStage(PrefKey item, int stage) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(KEY_STAGE_PREFIX + item.key, stage).apply();
    }

    /**
     * Opens the file through the given Context rather than the application instance; the same file
     * name gives the same data, so getPath reads it back.
     */
    public static void setPath(Context context, String path) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_PATH, path);
        editor.apply();
    }

    /**
     * Returns an empty string when no path has been saved.
     */
    public static String getPath() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getString(KEY_PATH, "");
    }

    /**
     * refreshDayWindow also calls this with 0 when a new window starts.
     */
    public static void setCleanCount(int count) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(KEY_CLEAN_COUNT, count).apply();
    }

    /**
     * Refreshes the day window first, so this reads 0 once more than 24 hours have passed since
     * the window began.
     */
    public static int getCleanCount() {
        refreshDayWindow();
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_CLEAN_COUNT, 0);
    }

    /**
     * Score is stored as is, and getScore returns 0 until it is set.
     */
    public static void setScore(int score) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(KEY_SCORE, score).apply();
    }

    public static int getScore() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_SCORE, 0);
    }

    /**
     * Like setPath, this writes through the caller's Context, and getName reads it back through
     * the application instance.
     */
    public static void setName(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_NAME, name);
        editor.apply();
    }

    public static String getName() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getString(KEY_NAME, "");
    }

    public static void setLabel(String label) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_LABEL, label).apply();
    }


    public static String getLabel() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LABEL, "");
    }

    /**
     * Context-based setter; its getter reads the same key with default 0, as the first-run count
     * below does.
     */
    public static void setSourceCount(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_SOURCE_COUNT, count);
        editor.apply();
    }

    public static int getSourceCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getInt(KEY_SOURCE_COUNT, 0);
    }

    public static void setFirstRunCount(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_FIRST_RUN_COUNT, count);
        editor.apply();
    }

    public static int getFirstRunCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getInt(KEY_FIRST_RUN_COUNT, 0);
    }

    public static void setInstallTime(Context context, long time) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_INSTALL_TIME, time);
        editor.apply();
    }

    /**
     * Defaults to -1, not 0, so a missing install time can be told apart from a stored epoch
     * value.
     */
    public static long getInstallTime() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).getLong(KEY_INSTALL_TIME, -1);
    }

    public static void setToken(String token) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_TOKEN, token).apply();
    }


    /**
     * Returns an empty string when no token is stored.
     */
    public static String getToken() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    /**
     * Committed synchronously, like the rate and review counts.
     */
    public static void setLimitMark(int mark) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(KEY_LIMIT_MARK, mark).commit();
    }

    public static void setLastActive(long value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putLong(KEY_LAST_ACTIVE, value).apply();
    }

    /**
     * Returns 0 when no last-active time was stored.
     */
    public static long getLastActive() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_ACTIVE, 0);
    }

    /**
     * Sets the rated flag with commit; no method here sets it back to false, so isRated stays true
     * once marked.
     */
    public static void markRated() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_RATED, true);
        editor.commit();
    }

    public static boolean isRated() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_RATED, false);
    }

    public static void setRunCount(int count) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(KEY_RUN_COUNT, count).apply();
    }

    public static int getRunCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_RUN_COUNT, 0);
    }

    /**
     * One-way like markRated: it is committed as true, and isOnboarded defaults to false until
     * then.
     */
    public static void markOnboarded() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_ONBOARDED, true);
        editor.commit();
    }

    public static boolean isOnboarded() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_ONBOARDED, false);
    }

    /**
     * One-way agreement flag, committed synchronously; isAgreed reads false until this runs.
     */
    public static void markAgreed() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_AGREED, true);
        editor.commit();
    }

    public static boolean isAgreed() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_AGREED, false);
    }

    /**
     * Stores one boolean per tag under KEY_FLAG_PREFIX + tag, committed synchronously.
     */
    public static void setFlagFor(String tag, boolean flag) {
        final String key = KEY_FLAG_PREFIX + tag;
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, flag);
        editor.commit();
    }

    public static void setShowFlag(boolean value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_SHOW_FLAG, value).apply();
    }

    public static boolean isShowFlag() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_SHOW_FLAG, false);
    }

    /**
     * Per-item timestamp under KEY_TIMESTAMP_PREFIX; getItemTimestamp returns -1 for an item until
     * this is called for it.
     */
    public static void setItemTimestamp(PrefKey item, long value) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putLong(KEY_TIMESTAMP_PREFIX + item.key, value).apply();
    }

    public static long getItemTimestamp(PrefKey item) {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_TIMESTAMP_PREFIX + item.key, -1);
    }

    /**
     * Committed synchronously rather than with apply.
     */
    public static void setEnabled(boolean enabled) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_ENABLED, enabled).commit();
    }

    /**
     * Start of the current rolling day window in epoch milliseconds; only refreshDayWindow sets
     * it.
     */
    private static void setDayStart(long time) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putLong(KEY_DAY_START, time).apply();
    }

    /**
     * 0 means no window has started yet, which refreshDayWindow treats as the first run.
     */
    private static long getDayStart() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_DAY_START, 0);
    }

    // --- Scan limit ---

    public static void setScanLimit(int limit) {
        SharedPreferences.Editor editor = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_SCAN_LIMIT, limit);
        editor.apply();
    }

    /**
     * Falls back to DEFAULT_LIMIT (30) until setScanLimit stores a value.
     */
    public static int getScanLimit() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_SCAN_LIMIT, DEFAULT_LIMIT);
    }

    // --- Work count ---

    public static void setWorkCount(int count) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(KEY_WORK_COUNT, count).apply();
    }

    public static int getWorkCount() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_WORK_COUNT, 0);
    }

    // --- Retry index ---

    public static void setRetryIndex(int index) {
        // Default 0; the public DEFAULT_RETRY constant is not read by this getter or setter.
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(KEY_RETRY_INDEX, index).apply();
    }

    public static int getRetryIndex() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_RETRY_INDEX, 0);
    }

    /**
     * Reads the current count (0 if absent) and writes it plus one with apply, e.g. 3 becomes 4;
     * apply updates memory at once, so getOpenCount sees 4 right away.
     */
    public static void incrementOpenCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_OPEN_COUNT, prefs.getInt(KEY_OPEN_COUNT, 0) + 1).apply();
    }

    public static int getOpenCount(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_OPEN_COUNT, 0);
    }


    public static void setLastOpenTime(long time) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putLong(KEY_LAST_OPEN_TIME, time).apply();
    }

    public static long getLastOpenTime() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_OPEN_TIME, 0);
    }

    /**
     * Committed synchronously; recordSession calls this after storing the daily count, and
     * getDailySessionCount compares this time with the day start.
     */
    public static void setLastSessionTime(long time) {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putLong(KEY_LAST_SESSION_TIME, time).commit();
    }

    public static long getLastSessionTime() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_SESSION_TIME, 0);
    }

    /**
     * Rolling window, not calendar days. On the first call (stored start 0) it records now as the
     * start and resets nothing; later, once more than 86,400,000 ms have passed, it zeros the
     * clean count and each PrefKey's item count and moves the start to now. Example: start
     * 1,000,000 and now 87,400,001 give a gap of 86,400,001, so counts reset; a gap of exactly
     * 86,400,000 does not, since the test is strict. It calls setters, not getItemCount or
     * getCleanCount, which would call back into it.
     */
    public static void refreshDayWindow() {
        long dayStart = getDayStart();
        long now = System.currentTimeMillis();

        if (dayStart == 0) {
            setDayStart(now);
            return;
        }

        if (now - dayStart > ONE_DAY_MILLIS) {
            // New day - reset counts
            setCleanCount(0);
            // Resets only the daily item count of each PrefKey constant; counters, stages and
            // timestamps keep their values.
            for (PrefKey item : PrefKey.values()) {
                setItemCount(item, 0);
            }
            setDayStart(now);
        }
    }

    /**
     * Records a session
     */
    public static void recordSession() {
        // Order matters: the daily count is read before the session time is updated, so a last
        // session from before the current window yields 0 and 1 is stored. Example: stored count 4
        // with the last session before the day start writes 1, then the session time becomes now,
        // so the next read returns 1 rather than 0.
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Increment daily session count
        int count = getDailySessionCount();
        prefs.edit().putInt(KEY_DAILY_SESSIONS, count + 1).commit();
        setLastSessionTime(System.currentTimeMillis());
        // The lifetime total is never reset by the day window.
        incrementSessionTotal();
    }

    public static int getDailySessionCount() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The last session time is read before refreshDayWindow, which may move the day start to
        // now. If the last session precedes the resulting start, the stored count belongs to an
        // earlier window and 0 is returned without clearing it; on the very first call the start
        // is 0, refresh sets it to now, and a last session of 0 gives 0.
        long lastSession = getLastSessionTime();
        refreshDayWindow();

        // Reset count if the last session came before the current day began
        if (lastSession < getDayStart()) {
            return 0;
        }
        return prefs.getInt(KEY_DAILY_SESSIONS, 0);
    }

    public static void incrementSessionTotal() {
        SharedPreferences prefs = BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Reads the total and commits it plus one, e.g. 9 becomes 10.
        int total = getSessionTotal();
        prefs.edit().putInt(KEY_SESSION_TOTAL, total + 1).commit();
    }

    public static int getSessionTotal() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_SESSION_TOTAL, 0);
    }

    /**
     * One-way flag: it is only ever set to true here, and isPromoShown defaults to false.
     */
    public static void markPromoShown() {
        BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_PROMO_SHOWN, true).apply();
    }

    public static boolean isPromoShown() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_PROMO_SHOWN, false);
    }


    /**
     * Created on first use by init or getInstance; it has no fields, so any instance reads the
     * same preferences.
     */
    private static AppPrefs instance;

    /**
     * Shared lookup for the instance methods and usage helpers below; it names the same file as
     * the static accessors above.
     */
    private static SharedPreferences prefs() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance only when none exists; later calls keep the existing one.
     */
    public static void init() {
        if (instance == null) {
            instance = new AppPrefs();
        }
    }

    public static AppPrefs getInstance() {
        init();
        return instance;
    }

    /**
     * The instance methods use literal key strings rather than the StringDecoder key constants
     * above.
     */
    public void setHasPermission(boolean value) {
        prefs().edit().putBoolean("has_permission", value).apply();
    }

    public boolean isVerified() {
        return prefs().getBoolean("verified", false);
    }

    public boolean isReady() {
        return prefs().getBoolean("ready", false);
    }

    public void setReady(boolean value) {
        prefs().edit().putBoolean("ready", value).apply();
    }

    public boolean getStoredMaxTriesHint() {
        return prefs().getBoolean("max_tries_hint", false);
    }

    public boolean isOptedOut() {
        return prefs().getBoolean("opted_out", false);
    }

    public void setOptedOut(boolean value) {
        prefs().edit().putBoolean("opted_out", value).apply();
    }

    // True once after a flag was left pending.
    public boolean consumePendingFlag() {
        // apply updates the in-memory value at once, so a second call in the same process returns
        // false even before the disk write finishes.
        boolean pending = prefs().getBoolean("pending_flag", false);
        if (pending) {
            prefs().edit().putBoolean("pending_flag", false).apply();
        }
        return pending;
    }

    /**
     * Default 0; the usage getter and setter are static, unlike the instance flags above.
     */
    public static int getUsageCount() {
        return prefs().getInt("usage_count", 0);
    }

    public static void setUsageCount(int count) {
        prefs().edit().putInt("usage_count", count).apply();
    }

    /**
     * The key is usage_reported_ plus the number, e.g. 3 gives usage_reported_3, so each threshold
     * has its own flag, default false.
     */
    private static boolean isUsageReported(int count) {
        return prefs().getBoolean("usage_reported_" + count, false);
    }

    private static void setUsageReported(int count) {
        prefs().edit().putBoolean("usage_reported_" + count, true).apply();
    }

    /**
     * Public wrappers fix the thresholds to 3, 5, 8 and 10; each set method marks its threshold as
     * reported, and nothing here clears it.
     */
    public static boolean isUsage3Reported() {
        return isUsageReported(3);
    }

    public static void setUsage3Reported() {
        setUsageReported(3);
    }

    public static boolean isUsage5Reported() {
        return isUsageReported(5);
    }

    public static void setUsage5Reported() {
        setUsageReported(5);
    }

    public static boolean isUsage8Reported() {
        return isUsageReported(8);
    }

    public static void setUsage8Reported() {
        setUsageReported(8);
    }

    public static boolean isUsage10Reported() {
        return isUsageReported(10);
    }

    public static void setUsage10Reported() {
        setUsageReported(10);
    }
}
