/*
 * Handles the broadcasts sent by the click and delete PendingIntents that MyUMNotificationService
 * attaches to its push notifications. It rebuilds the UMessage from the raw JSON extra and reports
 * the click or dismissal to UTrack. A click also records an analytics event, clears
 * MyUMNotificationService.pendingMessage and opens MyPushWebActivity with the message title and
 * url.
 */
package com.app.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.booster.app.BoostApplication;
import com.app.booster.service.MyUMNotificationService;
import com.app.booster.ui.MyPushWebActivity;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AnalyticsTracker;
import app.ad.Logger2;
import app.ad.StringDecoder;

public class UMPushNotificationBroadcast extends BroadcastReceiver {

    /**
     * createClickIntent and createDismissIntent put these exact values into the type extra, so
     * they must stay in step with that service.
     */
    public static final int ACTION_CLICK = 10;
    public static final int ACTION_DISMISS = 11;

    private static final String MESSAGE_EXTRA = StringDecoder.decode("");
    public static final String TYPE_EXTRA = StringDecoder.decode("");
    public static final int TYPE_NONE = -1;
    public static final String ACTION_NAME = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra(MESSAGE_EXTRA);
        // If the type extra is absent, TYPE_NONE reaches the default branch, and the parsed
        // message is neither tracked nor opened.
        int type = intent.getIntExtra(TYPE_EXTRA, TYPE_NONE);
        try {
            // A missing or malformed message extra throws here, and one of the catch blocks below
            // prints it, so nothing is tracked for that broadcast.
            UMessage message = new UMessage(new JSONObject(msg));
            switch (type) {
                case ACTION_CLICK:
                    AnalyticsTracker.getInstance(BoostApplication.getInstance()).trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                    Logger2.log(MESSAGE_EXTRA, StringDecoder.decode("") + message.title + StringDecoder.decode("") + message.url);
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    // Clearing the shared field means the next push handled by
                    // MyUMNotificationService will not also report this clicked message as
                    // dismissed.
                    MyUMNotificationService.pendingMessage = null;
                    UTrack.getInstance(context).trackMsgClick(message);

                    MyPushWebActivity.startWebViewActivity(context, message.title, message.url);

                    break;
                case ACTION_DISMISS:
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgDismissed(message);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
