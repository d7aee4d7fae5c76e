/*
 * Runs one timed HTTP transfer on a new thread. It posts progress, the final speed with every
 * sampled speed, or an error to the listener on the main thread. Because upload() returns true,
 * run always sends TEST_BYTES by POST; the read branch runs only in a subclass that overrides
 * upload() to return false. cancel only sets a flag that is checked between chunks.
 */
package app.ad;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/** Moves bytes over HTTP and reports the speed in bytes per second on the main thread: the service's second stage sends them up (POST). */
public class DownloadTest {
    protected final SpeedTestClient client;
    protected SpeedTestListener listener;
    /**
     * Volatile so that the worker thread sees a cancel set from another thread at its next loop
     * check.
     */
    protected volatile boolean cancelled;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadTest(SpeedTestClient client) {
        this.client = client;
    }

    public void setListener(SpeedTestListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(() -> {
            try {
                run();
            } catch (Exception e) {
                // Errors after a cancel are dropped, as is any error when no listener is set.
                if (!cancelled && listener != null) main.post(() -> listener.onError(e));
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    protected boolean upload() {
        return true;
    }

    protected void run() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) client.getUrl().openConnection();
        conn.setConnectTimeout(SpeedTestClient.CONNECT_TIMEOUT);
        conn.setReadTimeout(SpeedTestClient.CONNECT_TIMEOUT);
        byte[] buffer = new byte[16 * 1024];
        List<Long> speeds = new ArrayList<>();
        long total = 0;
        long start = System.nanoTime();
        try {
            if (upload()) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(SpeedTestClient.TEST_BYTES);
                try (OutputStream out = conn.getOutputStream()) {
                    while (total < SpeedTestClient.TEST_BYTES && !cancelled) {
                        // Chunks are at most 16 KB, and the last one is cut to the bytes still
                        // owed, so exactly TEST_BYTES are written unless the run is cancelled.
                        int n = (int) Math.min(buffer.length, SpeedTestClient.TEST_BYTES - total);
                        out.write(buffer, 0, n);
                        total += n;
                        report(speeds, total, SpeedTestClient.TEST_BYTES, start);
                    }
                }
                // Reads the response status, so the measured time also covers the server receiving
                // the body.
                conn.getResponseCode();
            } else {
                try (InputStream in = conn.getInputStream()) {
                    // This is -1 when the server sends no length, which keeps the reported
                    // progress at 0.
                    long length = conn.getContentLengthLong();
                    int n;
                    while (!cancelled && (n = in.read(buffer)) != -1) {
                        total += n;
                        report(speeds, total, length, start);
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
        // A cancelled run ends without onFinished.
        if (cancelled || listener == null) return;
        long speed = speed(total, start);
        main.post(() -> listener.onFinished(speed, speeds));
    }

    private void report(List<Long> speeds, long done, long length, long start) {
        long speed = speed(done, start);
        speeds.add(speed);
        float percent = length > 0 ? (float) done / length : 0f;
        if (listener != null) main.post(() -> listener.onProgress(percent, speed));
    }

    private static long speed(long bytes, long startNanos) {
        long nanos = Math.max(1, System.nanoTime() - startNanos);
        // Bytes per second: 16384 bytes in 500,000,000 ns gives 16384 * 10^9 / (5 * 10^8) = 32768.
        // The elapsed time is at least 1 ns, which avoids dividing by zero.
        return bytes * 1_000_000_000L / nanos;
    }
}
