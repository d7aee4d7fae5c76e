// Stand-in for the Umeng analytics SDK: accepts events and drops them.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode {AUTO}

    /**
     * The real SDK records and uploads the event; this discards it.
     */
    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
