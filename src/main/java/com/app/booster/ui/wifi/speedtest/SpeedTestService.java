/*
 * A bound service that runs a network measurement in stages and reports each stage to the UI
 * through broadcasts. startPingTest resets the stage flags and runs a PingRunner over a host list
 * from resources, and PingCallback forwards at most one latency result. startLatencyTest runs a
 * LatencyTest whose events go to DownloadCallback. When that stage finishes, a 900 ms delayed post
 * calls startDownload, whose DownloadTest reports to UploadCallback. The shared flags
 * downloadFinished and uploadFinished gate every callback, so events after completion, an error or
 * stopAllTests are dropped. Clients reach the instance through LocalBinder.
 */
package com.app.booster.ui.wifi.speedtest;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.ad.DownloadTest;
import app.ad.LatencyTest;
import app.ad.PingListener;
import app.ad.PingRunner;
import app.ad.ResultFormatter;
import app.ad.SpeedTestClient;
import app.ad.SpeedTestListener;
import app.ad.StringDecoder;

public class SpeedTestService extends Service {
    /**
     * Broadcast action and extra keys; receivers must register for these exact values.
     */
    public static final String ACTION_LATENCY_RESULT = StringDecoder.decode("");
    public static final String ACTION_PROGRESS = StringDecoder.decode("");
    public static final String ACTION_FINISHED = StringDecoder.decode("");
    public static final String ACTION_LATENCY_START = StringDecoder.decode("");
    public static final String ACTION_DOWNLOAD_START = StringDecoder.decode("");
    public static final String ACTION_UPLOAD_START = StringDecoder.decode("");
    public static final String EXTRA_DOWNLOAD_SPEED = StringDecoder.decode("");
    public static final String EXTRA_UPLOAD_SPEED = StringDecoder.decode("");

    public static final String EXTRA_PROGRESS = StringDecoder.decode("");
    public static final String EXTRA_ERROR = StringDecoder.decode("");
    /**
     * Kept so stopAllTests can cancel the running tests; each stays null until its start method
     * first runs.
     */
    public LatencyTest latencyTest;
    public DownloadTest downloadTest;
    public LocalBinder binder = new LocalBinder();
    // 标记ping是否报告过
    private boolean pingReported = false;
    // 置位时，ping结束后发送finish广播
    private boolean pendingDownload = false;

    // 第一阶段测速回调接口
    private SpeedTestListener downloadListener = new DownloadCallback();
    // 第二阶段测速回调接口
    private SpeedTestListener uploadListener = new UploadCallback();
    // Ping回调接口
    private PingListener pingCallback = new PingCallback();

    // 各阶段测速是否已结束
    public boolean downloadFinished = false, uploadFinished = false;

    /**
     * 启动Download
     */
    public static void triggerDownload(SpeedTestService service) {
        // Used by the delayed Runnable in DownloadCallback.onFinished to start the second stage on
        // the service it captured.
        service.startDownload();
    }

    /**
     * Static accessors used by PingCallback; the setters return the value they wrote.
     */
    public static boolean isPingReported(SpeedTestService service) {
        return service.pingReported;
    }

    public static boolean setPingReported(SpeedTestService service, boolean reported) {
        service.pingReported = reported;
        return reported;
    }

    public static boolean isPendingDownload(SpeedTestService service) {
        return service.pendingDownload;
    }

    public static boolean setPendingDownload(SpeedTestService service, boolean pendingReport) {
        service.pendingDownload = pendingReport;
        return pendingReport;
    }

    /**
     * 启动Download测速
     */
    private void startDownload() {
        // A fresh DownloadTest is built on each run. Its listener is uploadListener, so its events
        // land in UploadCallback and are gated by uploadFinished. The start broadcast is sent
        // before start() so receivers see it before any progress.
        downloadTest = new DownloadTest(SpeedTestClient.getInstance());
        // 设置Listener
        downloadTest.setListener(uploadListener);
        sendBroadcast(new Intent(ACTION_DOWNLOAD_START));
        // 启动
        downloadTest.start();
    }

    /**
     * 回传finish信号
     */
    public void broadcastFinished() {
        // Called only from PingCallback.onFinished, and only while pendingDownload is set.
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        sendBroadcast(intent);
    }

    /**
     * 回传时延探测结果
     */
    public void broadcastLatencyResult(LatencyResult result) {
        // Latency, host and address are sent as three separate extras rather than as the
        // Parcelable object.
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), result.getLatencyMs());
        intent.putExtra(StringDecoder.decode(""), result.getHost());
        intent.putExtra(StringDecoder.decode(""), result.getAddress());
        intent.setAction(ACTION_LATENCY_RESULT);
        sendBroadcast(intent);
    }

    /**
     * Latency时延探测
     */
    public void startLatencyTest() {
        // 时延测量
        latencyTest = new LatencyTest(SpeedTestClient.getInstance());
        // 设置
        latencyTest.setListener(downloadListener);
        // 发送广播
        sendBroadcast(new Intent(ACTION_LATENCY_START));
        // 启动
        latencyTest.start();
    }

    /**
     * Ping测速
     */
    public void startPingTest() {
        // 开始
        downloadFinished = false;
        // Both flags must be cleared before a new run, or the callbacks of the new tests would
        // return early and broadcast nothing.
        uploadFinished = false;
        // 重置状态
        pingReported = false;
        // 发送广播
        sendBroadcast(new Intent(StringDecoder.decode("")));
        // 从资源里面提取Ping列表
        String[] pings = getResources().getStringArray(R.array.ping_cn_array);
        // The runner reports through pingCallback; pingReported was reset above, so the first
        // event of this run is accepted.
        new PingRunner(Arrays.asList(pings), pingCallback).start();
    }

    /**
     * 停止所有测试
     */
    public void stopAllTests() {
        // 设置完成
        downloadFinished = true;
        // Setting both flags first makes callbacks still delivered by the cancelled tests return
        // early. It also stops a pending delayed Runnable from starting the second stage, because
        // that Runnable checks uploadFinished.
        uploadFinished = true;
        // 停止SpeedTest
        if (latencyTest != null) latencyTest.cancel();
        if (downloadTest != null) downloadTest.cancel();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The same binder instance is returned for every bind.
        return binder;
    }

    /**
     * Gives clients in the same process direct access to the running service.
     */
    public class LocalBinder extends Binder {
        public SpeedTestService getSpeedTestService() {
            return SpeedTestService.this;
        }
    }

    // Ping回调接口
    public class PingCallback implements PingListener {

        /**
         * Only the first result of a run is broadcast; pingReported is set before broadcasting, so
         * a second result returns here.
         */
        @Override
        public void onResult(LatencyResult bean) {
            // 不是已经提交了？
            if (isPingReported(SpeedTestService.this)) {
                return;
            }
            // 业务流程
            setPingReported(SpeedTestService.this, true);
            // 提交结果
            broadcastLatencyResult(bean);
        }

        @Override
        public void onFinished() {
            // If a result was already reported, finishing does nothing. Otherwise the run is
            // marked reported, and a finish broadcast is sent only when pendingDownload was set,
            // which also clears it.
            if (isPingReported(SpeedTestService.this)) {
                return;
            }
            setPingReported(SpeedTestService.this, true);
            if (isPendingDownload(SpeedTestService.this)) {
                setPendingDownload(SpeedTestService.this, false);
                broadcastFinished();
            }
        }
    }

    public class DownloadCallback implements SpeedTestListener {

        @Override
        public void onProgress(float percent, long speedBps) {
            // Progress is ignored once the stage has finished, failed or been stopped.
            if (downloadFinished) {
                return;
            }
            // The formatter returns a map from which the speed text and unit text are read by key.
            Map<String, String> resultMap = ResultFormatter.getInstance().getFormatter().format(speedBps);
            String speedStr = resultMap.get(StringDecoder.decode(""));
            String unitStr = resultMap.get(StringDecoder.decode(""));
            // 发送进度
            Intent progressIntent = new Intent();
            progressIntent.putExtra(StringDecoder.decode(""), speedStr);
            progressIntent.putExtra(StringDecoder.decode(""), unitStr);
            // The fraction becomes a truncated percentage; for example 0.457f gives 45.
            progressIntent.putExtra(StringDecoder.decode(""), (int) (percent * 100));
            progressIntent.setAction(StringDecoder.decode(""));
            sendBroadcast(progressIntent);
        }

        @Override
        public void onFinished(long speedBps, List<Long> speedList) {
            if (downloadFinished) {
                return;
            }
            // 告诉完成了
            downloadFinished = true;
            // The flag is set before anything is sent, so a repeated onFinished returns above
            // instead of sending a duplicate result.
            Map<String, String> resultMap = ResultFormatter.getInstance().getFormatter().format(speedBps);
            String speedStr = resultMap.get(StringDecoder.decode(""));
            String unitStr = resultMap.get(StringDecoder.decode(""));
            // 回传结果
            Intent finishIntent = new Intent(StringDecoder.decode(""));
            finishIntent.putExtra(StringDecoder.decode(""), speedStr);
            finishIntent.putExtra(StringDecoder.decode(""), unitStr);
            finishIntent.putExtra(StringDecoder.decode(""), speedBps);
            sendBroadcast(finishIntent);
            // 延迟900ms后启动Download测速
            final SpeedTestService service = SpeedTestService.this;
            // new Handler() binds to the Looper of the thread calling onFinished, so the Runnable
            // runs on that thread after 900 ms. uploadFinished is checked at run time, so
            // stopAllTests during the delay prevents the second stage.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!uploadFinished) {
                        triggerDownload(service);
                    }
                }
            }, 900);
        }

        @Override
        public void onError(Exception e) {
            // Marks the stage finished so later progress and finish events are dropped. The error
            // broadcast below is still sent on every onError call.
            if (!downloadFinished) {
                downloadFinished = true;
            }
            Intent errorIntent = new Intent(StringDecoder.decode(""));
            sendBroadcast(errorIntent);
        }
    }

    /**
     * Upload的回调接口
     */
    public class UploadCallback implements SpeedTestListener {

        @Override
        public void onProgress(float percent, long speedBps) {
            // Same gating as the first stage, but on uploadFinished.
            if (uploadFinished) {
                return;
            }
            // 格式化
            Map<String, String> resultMap = ResultFormatter.getInstance().getFormatter().format(speedBps);
            String speedStr = resultMap.get(StringDecoder.decode(""));
            String unitStr = resultMap.get(StringDecoder.decode(""));
            // 发送进度
            Intent progressIntent = new Intent();
            progressIntent.putExtra(StringDecoder.decode(""), speedStr);
            progressIntent.putExtra(StringDecoder.decode(""), unitStr);
            progressIntent.putExtra(StringDecoder.decode(""), (int) (percent * 100));
            progressIntent.setAction(StringDecoder.decode(""));
            sendBroadcast(progressIntent);
        }

        @Override
        public void onFinished(long speedBps, List<Long> speedList) {
            if (uploadFinished) {
                return;
            }

            // Set before broadcasting so a repeated onFinished cannot send a second result.
            uploadFinished = true;
            Map<String, String> resultMap = ResultFormatter.getInstance().getFormatter().format(speedBps);
            String speedStr = resultMap.get(StringDecoder.decode(""));
            String unitStr = resultMap.get(StringDecoder.decode(""));
            // 发送结果
            Intent finishIntent = new Intent(StringDecoder.decode(""));
            finishIntent.putExtra(StringDecoder.decode(""), speedStr);
            finishIntent.putExtra(StringDecoder.decode(""), unitStr);
            finishIntent.putExtra(StringDecoder.decode(""), speedBps);
            sendBroadcast(finishIntent);
        }

        @Override
        public void onError(Exception e) {
            // Ends the second stage; the error broadcast is sent even if the stage had already
            // finished.
            if (!uploadFinished) {
                uploadFinished = true;
            }
            Intent errorIntent = new Intent(StringDecoder.decode(""));
            sendBroadcast(errorIntent);
        }
    }

}
