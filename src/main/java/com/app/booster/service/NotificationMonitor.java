/*
 * Listens for notifications posted by other apps. When notification cleaning is enabled, it
 * removes eligible ones from the status bar and keeps a copy. For each clearable notification from
 * a package that is not white-listed, is not this app and is not one more excluded package, it
 * works out a title and text. These come from the extras or, failing that, from texts read out of
 * the RemoteViews by reflection or by inflating its layout. A notification with a title and a
 * launch intent is cancelled and stored in NotificationHelper, CleanableNotifications and the
 * saved JSON set. It is then announced by an in-app broadcast before showHiddenNotifications runs.
 * Any exception stops processing and is logged.
 */
package com.app.booster.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import app.ad.CleanableNotifications;
import app.ad.ErrorLogger;
import app.ad.NotificationHelper;
import app.ad.PreferenceStore;
import app.ad.StringDecoder;

public class NotificationMonitor extends NotificationListenerService {
    private static final String LOG_TAG = NotificationMonitor.class.getSimpleName();
    public static final String ACTION_NOTIFICATION_POSTED = StringDecoder.decode("");

    // Reads the text actions of the notification's RemoteViews into contents and returns the first time found
    private static String extractTexts(Notification notification, List<String> contents) {
        String timeText = null;
        RemoteViews remoteViews = notification.contentView;
        if (remoteViews == null || contents == null) {
            return null;
        }

        try {
            Field actionsField = remoteViews.getClass().getDeclaredField(StringDecoder.decode(""));
            actionsField.setAccessible(true);

            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));

            @SuppressWarnings("unchecked")
            ArrayList<Parcelable> actions = (ArrayList<Parcelable>) actionsField.get(remoteViews);
            // Each action is written to a fresh parcel and read back from the start: first the
            // leading int is skipped, then a method name and a value type code are read.
            for (Parcelable action : actions) {
                Parcel parcel = Parcel.obtain();
                action.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                parcel.readInt();
                String methodName = parcel.readString();
                int type = parcel.readInt();

                // An action is read as text only when its name matches and its type code is 10.
                // The first action whose name matches and whose type code is 5 is read as a long
                // and formatted as the time.
                if (StringDecoder.decode("").equals(methodName) && type == 10) {
                    String msg = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel).toString().trim();
                    contents.add(msg);
                } else if (StringDecoder.decode("").equals(methodName) && type == 5 && TextUtils.isEmpty(timeText)) {
                    long when = parcel.readLong();
                    timeText = sdf.format(new Date(when));
                }

                // Each parcel is returned to the pool after reading.
                parcel.recycle();
            }
        } catch (RuntimeException ex) {
            ErrorLogger.getInstance().log(ex);
        } catch (Exception ex) {
            ErrorLogger.getInstance().log(ex);
        }
        return timeText;
    }

    public static int compareByLength(String a, String b) {
        // Compares strings by length only, in ascending order; onNotificationPosted reverses it to
        // put the longest first.
        return Integer.compare(a.length(), b.length());
    }

    public void cancelSystemNotification(StatusBarNotification notification) {
        // From API 21 a notification is cancelled by its key; older systems need package, tag and
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancelNotification(notification.getKey());
        } else {
            cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);

        try {
            Set<String> packageNameSet = PreferenceStore.getInstance().getNotificationWhiteList();
            String currentPackage = sbn.getPackageName();

            // The white list is read before this check, but nothing else is done when cleaning is
            // off.
            if (!PreferenceStore.getInstance().isNotificationCleanEnabled()) {
                return;
            }

            if (packageNameSet.contains(currentPackage)) {
                return;
            }

            if (currentPackage.equals(getPackageName())) {
                return;
            }

            // One more package is always skipped, matched without regard to case.
            if (StringDecoder.decode("").equalsIgnoreCase(sbn.getPackageName())) {
                return;
            }

            // Ongoing, non-clearable notifications are never taken.
            if (!sbn.isClearable()) {
                return;
            }

            Notification notification = sbn.getNotification();
            CharSequence tickerText = notification.tickerText;
            String category = notification.category;
            Bundle extra = notification.extras;
            // A missing key yields an empty string, so only notifications with neither value go on
            // to the RemoteViews fallback.
            String title = extra.getString(StringDecoder.decode(""), "");
            String text = extra.getString(StringDecoder.decode(""), "");
            List<String> contents = new ArrayList<>();


            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
                extractTexts(notification, contents);

                try {
                    // Layout inflation is tried only if reflection found no text.
                    if (contents.isEmpty()) {
                        RemoteViews remoteViews = notification.contentView;
                        if (remoteViews != null) {
                            int layoutId = remoteViews.getLayoutId();
                            // The layout is inflated in the posting package's context, but the
                            // RemoteViews actions are never applied. As a result, only texts
                            // written into the layout itself are found.
                            Context phoneContext = createPackageContext(remoteViews.getPackage(), Context.CONTEXT_IGNORE_SECURITY);
                            LayoutInflater inflater = LayoutInflater.from(phoneContext);
                            View view = inflater.inflate(layoutId, null, false);

                            if (view instanceof ViewGroup) {
                                ViewGroup viewGroup = (ViewGroup) view;

                                // Breadth-first walk: texts of direct TextView children are
                                // collected level by level, and nested ViewGroups are queued for
                                // later.
                                LinkedList<ViewGroup> queue = new LinkedList<>();
                                queue.add(viewGroup);
                                while (true) {
                                    if (queue.isEmpty()) {
                                        break;
                                    }
                                    ViewGroup container = queue.poll();
                                    if (container == null) {
                                        break;
                                    }
                                    int childCount = container.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        View child = container.getChildAt(i);
                                        if (child instanceof TextView) {
                                            CharSequence content = ((TextView) child).getText();
                                            if (content != null) {
                                                contents.add(content.toString());
                                            }
                                        } else if (child instanceof ViewGroup) {
                                            queue.add(((ViewGroup) child));
                                        }
                                    }
                                }
                            } else if (view instanceof TextView) {
                                CharSequence content = ((TextView) view).getText();
                                if (content != null) {
                                    contents.add(content.toString());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.getInstance().log(e);
                }
            }

            if (!contents.isEmpty()) {
                // Longest first; the sort is stable, so equal lengths keep their collection order.
                // Example: "Hi", "You have 3 new messages", "12:01" sort to lengths 23, 5, 2. This
                // gives text "You have 3 new messages" and title "12:01".
                Collections.sort(contents, Collections.reverseOrder(NotificationMonitor::compareByLength));
                text = contents.get(0);
                if (contents.size() > 1) {
                    title = contents.get(1);
                }
            }

            if (TextUtils.isEmpty(title)) {
                // The ticker text is used as the title only when nothing else supplied one.
                title = TextUtils.isEmpty(notification.tickerText) ? "" : notification.tickerText.toString();
            }

            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
                return;
            }

            Set<String> storedNotifications = PreferenceStore.getInstance().getCleanedNotifications();
            // Changes go to a copy that is written back through setCleanedNotifications. The cast
            // expects a HashSet; any other type throws and is caught below.
            storedNotifications = (Set<String>) ((HashSet<String>) storedNotifications).clone();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), currentPackage);
            jsonObject.put(StringDecoder.decode(""), title);
            jsonObject.put(StringDecoder.decode(""), text);
            // The JSON is built from the current title and text, so it must follow the fallbacks
            // above.
            jsonObject.put(StringDecoder.decode(""), sbn.getPostTime());

            // This check is reached when text is set but title is empty, so such a notification is
            // still dropped.
            if (TextUtils.isEmpty(title)) {
                return;
            }

            if (title.equals(StringDecoder.decode(""))) {
                return;
            }

            if (TextUtils.isEmpty(text)) {
                text = "";
            }

            // Apps with no launcher intent are skipped, and their notification stays in the status
            // bar.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(currentPackage);
            if (launchIntent == null) {
                return;
            }


            // The notification is cancelled first, then stored. Because storage is a set of JSON
            // strings, a repeat with the same package, title, text and post time adds no new
            // entry.
            cancelSystemNotification(sbn);
            NotificationHelper.putNotification(NotificationHelper.buildNotificationKey(currentPackage, title, text, sbn.getPostTime()), sbn);
            CleanableNotifications.getInstance(this).add(sbn.getId(), currentPackage, title, text, sbn.getPostTime());

            storedNotifications.add(jsonObject.toString());

            PreferenceStore.getInstance().setCleanedNotifications(storedNotifications);
            Intent intent = new Intent();
            intent.setAction(ACTION_NOTIFICATION_POSTED);
            // Setting the package keeps the broadcast inside this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);

            NotificationHelper.showHiddenNotifications(NotificationMonitor.this);
        } catch (Exception e) {
            ErrorLogger.getInstance().log(e);
        }
    }
}
