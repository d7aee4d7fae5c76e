package com.app.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AnalyticsTracker;
import app.ad.AppPreferences;
import app.ad.BackgroundManager;
import app.ad.NotificationHelper;
import app.ad.NumberFormatter;
import app.ad.PreferenceStore;
import app.ad.RiskConfigManager;
import app.ad.StringDecoder;

public class ScreenBroadcast extends BroadcastReceiver {

    private int delayMillis = 3000;

    public static int lastPushIndex = 0;

    private boolean isPushAllowed() {
        return NumberFormatter.checkFlag(StringDecoder.decode(""), StringDecoder.decode("")) &&
                RiskConfigManager.getSceneConfig().enabled &&
                (System.currentTimeMillis() - AppPreferences.getInstance().getLastPushTime() > 1000 * 60 * 60 * RiskConfigManager.getSceneConfig().level) &&
                (System.currentTimeMillis() - PreferenceStore.getScenePushTime() > 1000 * 60 * 60 * 2);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (StringDecoder.decode("").equals(action)) {
            if (isPushAllowed()) {
                BackgroundManager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int index;
                        int currentIndex = PreferenceStore.getScenePushIndex();
                        if (currentIndex >= 9) {
                            index = 0;
                        } else {
                            index = currentIndex + 1;
                        }

                        NotificationHelper.showScreenNotification(context,
                                RiskConfigManager.getSceneConfig().scenes.get(index).getTitle(),
                                RiskConfigManager.getSceneConfig().scenes.get(index).getContent());

                        PreferenceStore.setScenePushIndex(index);
                        PreferenceStore.setScenePushTime(System.currentTimeMillis());
                        lastPushIndex = index;

                        try {
                            JSONObject params = new JSONObject();
                            params.put(StringDecoder.decode(""), index);
                            AnalyticsTracker.getInstance(context).trackEvent(StringDecoder.decode(""), params);
                        } catch (JSONException e) {
                        }
                    }
                }, delayMillis);
            }
        }
    }
}
