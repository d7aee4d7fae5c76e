/*
 * Turns a raw push payload into a custom notification. UmengNotificationService starts this
 * service with the message JSON in an extra. onStartCommand then goes foreground on API 26 and up,
 * reports any previously shown message as dismissed, and calls handleMessage. handleMessage either
 * loads the message image with Glide or shows the notification at once. showNotification cancels
 * this app's notifications, stores the message in the static pendingMessage, and builds a custom
 * big view whose click and delete actions are broadcasts to UMPushNotificationBroadcast, which
 * clears pendingMessage on click.
 */
package com.app.booster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.receiver.UMPushNotificationBroadcast;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AnalyticsTracker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.ad.Logger2;
import app.ad.PermissionUtils;
import app.ad.StringDecoder;

public class MyUMNotificationService extends Service {

    private static final String LOG_TAG = UmengNotificationService.class.getName();
    private static final String CHANNEL_NAME = StringDecoder.decode("");
    /**
     * This field is shared with UMPushNotificationBroadcast. It is set when a notification is
     * shown, cleared on click, and checked by the next onStartCommand.
     */
    public static UMessage pendingMessage = null;
    public static String CHANNEL_ID = StringDecoder.decode("");
    /**
     * Derived once at class initialization, so a later assignment to the public CHANNEL_ID does
     * not change the push channel id.
     */
    private static final String PUSH_CHANNEL_ID = CHANNEL_ID + "_push";

    /**
     * Static entry used from the Glide callback to reach the private showNotification on the given
     * instance.
     */
    public static void notifyWithBitmap(MyUMNotificationService service, UMessage message, Bitmap bitmap) {
        service.showNotification(message, bitmap);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification createForegroundNotification() {
        // Low-importance channel for the notification that startForeground needs on API 26 and up,
        // which is separate from the push channel.
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(chan);
        }
        return new Notification.Builder(this, CHANNEL_ID).setContentTitle("").setContentText("").setAutoCancel(true).build();
    }

    private void showNotification(UMessage message, Bitmap bitmap) {
        // The id is random, so a new push never replaces an old one by id; earlier notifications
        // are removed by cancelAll below instead.
        int notifyId = new Random(System.nanoTime()).nextInt();

        // remember the message currently shown
        pendingMessage = message;
        String name = StringDecoder.decode("");
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // This removes every notification this app posted through the manager, not only earlier
        // pushes.
        notificationManager.cancelAll();

        PendingIntent pendingIntent = createClickIntent(this, message);
        PendingIntent deletedIntent = createDismissIntent(this, message);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance, so
            // IMPORTANCE_MAX takes effect only when the channel is first made.
            NotificationChannel channel = new NotificationChannel(PUSH_CHANNEL_ID,
                    name, NotificationManager.IMPORTANCE_MAX);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, PUSH_CHANNEL_ID);
        // set large view to display
        RemoteViews largeView = new RemoteViews(getPackageName(), R.layout.layout_news_notification);
        // A second layout with the same view ids is used when PermissionUtils.isMiui() returns
        // true.
        if (PermissionUtils.isMiui()) {
            largeView = new RemoteViews(getPackageName(), R.layout.layout_news_notification_miui);
        }
        largeView.setTextViewText(R.id.tv_title, message.title);
        largeView.setTextViewText(R.id.tv_content, message.text);

        // When there is no image, the image view is hidden so the title and text take its space.
        if (bitmap == null) {
            largeView.setViewVisibility(R.id.img_news, View.GONE);
        } else {
            largeView.setImageViewBitmap(R.id.img_news, bitmap);
        }

        builder.setCustomBigContentView(largeView)
                .setTicker(message.ticker)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notice_clean_icon)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletedIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        Notification notification = builder.build();
        // send notification
        notificationManager.notify(notifyId, notification);
        AnalyticsTracker.getInstance(BoostApplication.getInstance()).trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void handleMessage(UMessage message) {
        Logger2.log(LOG_TAG, StringDecoder.decode("") + message);
        if (!TextUtils.isEmpty(message.img)) {
            // Only onResourceReady is overridden, so with an image the notification is posted only
            // after the bitmap arrives, possibly after onStartCommand has already called stopSelf.
            Glide.with(this).asBitmap().load(message.img).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    notifyWithBitmap(MyUMNotificationService.this, message, resource);
                }
            });
        } else {
            showNotification(message, null);
        }

    }

    public PendingIntent createClickIntent(Context context, UMessage message) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setClass(context, UMPushNotificationBroadcast.class);
        // The full raw JSON travels in the intent so the receiver can rebuild the same UMessage
        // for UTrack.
        broadcastIntent.putExtra(StringDecoder.decode(""), message.getRaw().toString());
        broadcastIntent.putExtra(StringDecoder.decode(""), UMPushNotificationBroadcast.ACTION_CLICK);
        // PendingIntents that differ only in extras count as equal, so the request code is what
        // keeps this one apart. Here it is the millisecond clock truncated to int, and it is
        // replaced by FLAG_CANCEL_CURRENT if it matches an existing one.
        PendingIntent pendCommIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Logger2.log(LOG_TAG, StringDecoder.decode("") + message);
        return pendCommIntent;
    }

    public PendingIntent createDismissIntent(Context context, UMessage message) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setClass(context, UMPushNotificationBroadcast.class);
        broadcastIntent.putExtra(StringDecoder.decode(""), message.getRaw().toString());
        broadcastIntent.putExtra(StringDecoder.decode(""), UMPushNotificationBroadcast.ACTION_DISMISS);
        // Adding 1 keeps the delete intent's request code distinct from the click intent's, even
        // when both are built in the same millisecond. Otherwise FLAG_CANCEL_CURRENT would cancel
        // the click intent.
        PendingIntent pendCommIntent = PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Logger2.log(LOG_TAG, StringDecoder.decode("") + message);
        return pendCommIntent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification from the status bar.
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started with startForegroundService must call startForeground promptly, so
            // this call comes before any parsing or early exit.
            startForeground(1, createForegroundNotification());
        }
        if (intent != null) {
            String data = intent.getStringExtra(StringDecoder.decode(""));

            try {
                if (!TextUtils.isEmpty(data)) {
                    UMessage message = new UMessage(new JSONObject(data));

                    // The earlier message is reported as dismissed here because showNotification's
                    // cancelAll is about to remove it from the shade.
                    if (pendingMessage != null) {
                        UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                        UTrack.getInstance(getApplicationContext()).trackMsgDismissed(pendingMessage);
                    }

                    // send this message and send to handle
                    handleMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // stopSelf(startId) stops the service only if no newer start has arrived, so overlapping
        // pushes keep it alive until the last one.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
