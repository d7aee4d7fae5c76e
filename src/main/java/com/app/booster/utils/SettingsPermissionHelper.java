/*
 * Opens a system settings screen through a relay activity for overlay, usage-stats or runtime
 * permissions, then polls until the permission is granted. The static starters put the permission
 * type and request code into an intent for BHRelayActivity and start it for result.
 * RelayActivity.onCreate opens the matching settings screen and registers a cancel receiver.
 * onPause starts a PermissionWatcher thread that checks the permission every 300 ms and, once it
 * is granted, relaunches the relay with a flag extra. onResume stops the watcher and finishes with
 * RESULT_OK when that flag is present and RESULT_CANCELED otherwise.
 */
package com.app.booster.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.booster.activity.BHRelayActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;

import app.ad.AppMemoryManager;
import app.ad.AppSettingsIntents;
import app.ad.PermissionUtils;
import app.ad.StringDecoder;

/**
 * 通过中介Activity，来启动某些系统Settings，
 * 并轮询判断是否真的获取了权限
 */

public class SettingsPermissionHelper {
    // 悬浮窗权限
    public static final int TYPE_OVERLAY = 100;
    // usage颗粒度权限
    public static final int TYPE_USAGE_STATS = 101;
    // 运行时权限
    public static final int TYPE_RUNTIME_PERMISSION = 102;
    // 权限常量类型
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionTypeDef {
    }

    // 类型和消息的Key
    private static final String EXTRA_PERMISSION_TYPE =StringDecoder.decode("");
    /**
     * Extra keys for the relay intent; the reading side must use matching keys.
     */
    private static final String EXTRA_REQUEST_CODE =StringDecoder.decode("");
    private static final String EXTRA_TARGET =StringDecoder.decode("");
    private static final String EXTRA_MESSAGE =StringDecoder.decode("");
    // TAG
    private static final String TAG = SettingsPermissionHelper.class.getSimpleName();

    // requestCode
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface RequestCodeDef {
    }

    /**
     * 启动relay，并且返回Result消息
     * 权限
     *
     * @param type
     * @param requestCode
     */
    public static void startRelayForResult(Activity caller, @PermissionTypeDef int type, @RequestCodeDef int requestCode) {
        // 启动relay activity
        Intent relay = new Intent(caller, BHRelayActivity.class);
        // 类型
        relay.putExtra(EXTRA_PERMISSION_TYPE, type);
        // requestcode
        relay.putExtra(EXTRA_REQUEST_CODE, requestCode);
        // 启动ForResult
        caller.startActivityForResult(relay, requestCode);
    }

    /**
     * relay并且带消息
     *
     * @param type
     * @param requestCode
     * @param message
     */
    public static void startRelayWithMessage(Activity caller, @PermissionTypeDef int type, @RequestCodeDef int requestCode, @NonNull String message) {
        // 启动relay activity
        Intent relay = new Intent(caller, BHRelayActivity.class);
        // 类型
        relay.putExtra(EXTRA_PERMISSION_TYPE, type);
        // requestcode
        relay.putExtra(EXTRA_REQUEST_CODE, requestCode);
        // 消息
        relay.putExtra(EXTRA_MESSAGE, message);
        // 启动ForResult
        caller.startActivityForResult(relay, requestCode);
    }

    /**
     * 在fragment发起
     *
     * @param caller
     * @param type
     * @param requestCode
     * @param message
     */
    public static void startRelayFromFragment(Fragment caller, @PermissionTypeDef int type, @RequestCodeDef int requestCode, @NonNull String message) {
        // 只有为null的时候，才不搞
        if (caller.getContext() == null) {
            // A fragment with no context is not attached; returning here keeps requireContext
            // below from throwing.
            return;
        }
        // 启动relay activity
        Intent relay = new Intent(caller.requireContext(), BHRelayActivity.class);
        // 类型
        relay.putExtra(EXTRA_PERMISSION_TYPE, type);
        // requestcode
        relay.putExtra(EXTRA_REQUEST_CODE, requestCode);
        // 消息
        relay.putExtra(EXTRA_MESSAGE, message);
        // 启动ForResult
        caller.startActivityForResult(relay, requestCode);
    }

    /**
     * The relay screen: it opens the settings page, watches for the grant while paused, and
     * reports the outcome through its result.
     */
    public static class RelayActivity extends Activity {
        // 权限
        private int permissionType;
        // 权限监听，当允许的时候直接finish
        private PermissionWatcher watcher;

        // 收到广播时返回RESULT_CANCELED并结束
        private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
            // Any broadcast with the registered action ends the relay at once with
            // RESULT_CANCELED.
            @Override
            public void onReceive(Context context, Intent intent) {
                // 没有成功，返回Canceled
                RelayActivity.this.setResult(RESULT_CANCELED);
                // 直接进行finish
                finish();
            }
        };

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 由于可能会启动功能页面，重启的时候要注意
            Bundle thisExtras = getIntent().getExtras();
            // 开启了配置
            if (thisExtras != null && !thisExtras.containsKey(StringDecoder.decode(""))) {
                if (!thisExtras.containsKey(StringDecoder.decode(""))) {
                    // 直接报错
                    throw new IllegalArgumentException(StringDecoder.decode(""));
                }
                // Defaults to -1 when the value is missing or has another type. A type outside the
                // three constants opens no screen, but it is still stored, and a watcher started
                // for it would throw.
                int needPermissionType = thisExtras.getInt(StringDecoder.decode(""), -1);
                permissionType = needPermissionType;
                // 给定了消息的
                if (needPermissionType == TYPE_OVERLAY) {
                    // Each branch starts a settings screen by action string; pausing for it is
                    // what starts the watcher in onPause.
                    startActivity(new Intent(StringDecoder.decode("")));
                } else if (needPermissionType == TYPE_USAGE_STATS) {
                    startActivity(new Intent(StringDecoder.decode("")));
                } else if (needPermissionType == TYPE_RUNTIME_PERMISSION) {
                    // 拷贝权限字符串
                    String target = thisExtras.getString(StringDecoder.decode(""));
                    // 必须包含
                    if (TextUtils.isEmpty(target)) {
                        // finish，周期很快
                        finish();
                    } else {
                        // 启动权限
                        startActivity(AppSettingsIntents.forPermission(target));
                    }
                }
            }
            // 监听结果
            IntentFilter filter = new IntentFilter();
            // Registered on every onCreate and paired with the unregister in onDestroy.
            filter.addAction(StringDecoder.decode(""));
            // 注册
            registerReceiver(resultReceiver, filter);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // unregister
            unregisterReceiver(resultReceiver);
        }

        @Override
        public void onPause() {
            super.onPause();
            // 非销毁状态，才会注册
            if (!isFinishing() && permissionType != 0) {
                watcher = new PermissionWatcher(this, permissionType);
                watcher.start();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // 不为空才能退出
            if (watcher != null) {
                // Coming back to the foreground, by user navigation or by restartRelay, stops
                // polling. The result then depends only on the boolean extra of getIntent().
                watcher.cancel();
                watcher = null;
                // 由restartRelay拉起时返回成功
                if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        }

        /**
         * 重启RelayActivity，强制发送一个
         */
        public void restartRelay() {
            // CLEAR_TOP together with SINGLE_TOP brings the relay back above the settings screen
            // instead of stacking a new copy. The true extra tells onResume to report RESULT_OK.
            Intent intent = new Intent(this, BHRelayActivity.class);
            // 清除其上的页面
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 复用已在栈顶的实例
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // 设置为true
            intent.putExtra(StringDecoder.decode(""), true);
            // 启动
            startActivity(intent);
        }

        /**
         * Background poller. Its active flag is inverted: false means running, and true means
         * stopped or stop requested.
         */
        public static class PermissionWatcher extends Thread {
            public boolean active = true;
            // permission type
            private final int permissionType;
            // 持有Activity引用，解决内存泄露问题
            private final WeakReference<RelayActivity> activityRef;

            public PermissionWatcher(RelayActivity activity, int permissionType) {
                this.activityRef = new WeakReference<>(activity);
                this.permissionType = permissionType;
            }

            /**
             * Sets the stop flag; the loop sees it on its next pass, so polling ends within about
             * one 300 ms sleep.
             */
            public void cancel() {
                this.active = true;
            }

            /**
             * 判断是否满足权限
             */
            private boolean isPermissionGranted(Context context) {
                // 判断权限
                if (permissionType == TYPE_OVERLAY) {
                    // 判断有没有满足
                    return Settings.canDrawOverlays(context);
                } else if (permissionType == TYPE_USAGE_STATS) {
                    // Each type is checked with its own platform or helper call. The runtime
                    // branch checks one fixed permission string through ContextCompat.
                    return AppMemoryManager.hasUsageStatsPermission(context);
                } else if (permissionType == TYPE_RUNTIME_PERMISSION) {
                    return (ContextCompat.checkSelfPermission(context, StringDecoder.decode(""))) == PackageManager.PERMISSION_GRANTED;
                } else {
                    // An unknown type throws here, which ends the watcher thread.
                    throw new IllegalStateException(StringDecoder.decode("") + permissionType);
                }
            }

            @Override
            public void run() {
                super.run();
                // For example, if the grant happens 1 s after the pause, the loop checks about
                // four times, 300 ms apart, then relaunches the relay once and exits.
                while (true) {
                    if (this.active) {
                        break;
                    }
                    // 获取Activity
                    RelayActivity activity = this.activityRef.get();
                    // Activity已被回收
                    if (activity == null) {
                        break;
                    }
                    // 找到application，因为Activity是WeakReference
                    Context context = activity.getApplicationContext();
                    // 查看是否允许
                    if (!isPermissionGranted(context)) {
                        // 在后台轮询300ms
                        SystemClock.sleep(300);
                        continue;
                    }
                    // 悬浮窗权限获取成功时记录
                    if (permissionType == TYPE_OVERLAY) {
                        // Only an overlay grant is recorded through PermissionUtils.
                        PermissionUtils.onPermissionGranted();
                    }
                    // 自己启动自己
                    activity.restartRelay();
                    break;
                }
                // 跳出后标记为已停止
                this.active = true;
            }

            @Override
            public synchronized void start() {
                // active is cleared before the thread starts, so the first check in run does not
                // exit at once.
                this.active = false;
                super.start();
            }
        }
    }
}
