package com.app.booster.receiver;

import android.text.TextUtils;

import com.app.booster.R;

import java.text.DecimalFormat;
import java.util.Locale;

import app.ad.NotificationHelper;
import app.ad.PreferenceStore;
import app.ad.StringDecoder;

public class TrashNotifyTask implements Runnable {

    public final TrashNotifyScheduler scheduler;

    public TrashNotifyTask(TrashNotifyScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        StringBuilder stringBuilder = new StringBuilder();
        String stripped = NotificationReceiver.stripUnit(this.scheduler.receiver, NotificationReceiver.getTrashSize(this.scheduler.receiver));
        if (!TextUtils.isEmpty(stripped)) {
            for (int i = 0; i < stripped.length(); i++) {
                if ((stripped.charAt(i) >= '0' && stripped.charAt(i) <= ':') || stripped.charAt(i) == '.') {
                    stringBuilder.append(stripped.charAt(i));
                }
            }
            String value = stringBuilder.toString();
            String sizeText = "";
            if (Float.parseFloat(value) >= 10.0f) {
                sizeText = new DecimalFormat(StringDecoder.decode("")).format(Float.parseFloat(value));
            } else {
                sizeText = String.format(Locale.ENGLISH, StringDecoder.decode(""), Float.parseFloat(value));
                if (Float.parseFloat(sizeText) < 1.0f) {
                    sizeText = StringDecoder.decode("") + sizeText;
                }
            }
            String content = String.format(NotificationReceiver.getContext(this.scheduler.receiver).getString(R.string.notification_trash_scanned), sizeText, NotificationReceiver.getUnit(this.scheduler.receiver));
            NotificationHelper.showTrashNotification(this.scheduler.context,
                    NotificationReceiver.getContext(this.scheduler.receiver).getString(R.string.mem_guard_notifi_title),
                    content,
                    sizeText,
                    NotificationReceiver.getUnit(this.scheduler.receiver));
            PreferenceStore.firstOpen().setLastTrashNotifyTime(System.currentTimeMillis());
        }

    }

}
