/*
 * Runs the real LatencyTest against a local HTTP server whose address goes in the
 * booster.speedtest.url system property, which is cleared after each test. The run helper starts
 * the test, then idles the main looper in 50 ms steps. It stops when onFinished or onError arrives
 * or 10 seconds pass. Callback values are captured in one-element arrays.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The speed test's measuring rules: speed is bytes over elapsed time; a server nobody answers on is reported. */
@RunWith(RobolectricTestRunner.class)
public class SpeedMeasureTest {
    /**
     * 64 KB; the server sends two halves, 128 KB in all.
     */
    private static final int HALF = 64 * 1024;
    /**
     * One-element arrays so the anonymous listener can write to them; null means that callback
     * never came.
     */
    private final Float[] percent = new Float[1];
    private final Long[] speed = new Long[1];
    private final Exception[] error = new Exception[1];

    @After
    public void tearDown() {
        System.clearProperty("booster.speedtest.url");
    }

    @Test
    public void speedIsBytesOverElapsedTime() throws Exception {
        // Port 0 picks a free port; backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Declares the full 128 KB length up front, so the client knows the body size before
            // the pause.
            exchange.sendResponseHeaders(200, 2 * HALF);
            OutputStream out = exchange.getResponseBody();
            out.write(new byte[HALF]);
            // Flushed so the first half reaches the client before the 400 ms pause.
            out.flush();
            try {
                Thread.sleep(400);
            } catch (InterruptedException ignored) {
            }
            out.write(new byte[HALF]);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty("booster.speedtest.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            long start = System.nanoTime();
            run();
            double seconds = (System.nanoTime() - start) / 1e9;
            assertNull(error[0]);
            // Upper bound: 128 KB can't arrive faster than the 0.4 s pause allows, so the speed is
            // at most 131072 / 0.4 = 327680 bytes per second.
            assertTrue("at most 128 KB in 0.4 s: " + speed[0], speed[0] <= 2 * HALF / 0.4);
            // Lower bound: the measured time can't exceed the whole run, so the speed is at least
            // 131072 bytes over that time; a 2 s run allows no less than 65536.
            assertTrue("at least 128 KB over the whole run: " + speed[0], speed[0] >= 2 * HALF / seconds);
            // Progress must end at exactly 1.
            assertEquals(1f, percent[0], 0f);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachableServerIsReported() throws Exception {
        int port;
        // Binds and then closes a socket, to get a loopback port with nothing listening on it.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        System.setProperty("booster.speedtest.url", "http://127.0.0.1:" + port + "/");
        run();
        assertNotNull(error[0]);
        // No speed is reported once the connection fails.
        assertNull(speed[0]);
    }

    private void run() {
        LatencyTest test = new LatencyTest(SpeedTestClient.getInstance());
        test.setListener(new SpeedTestListener() {
            @Override
            public void onProgress(float p, long speedBps) {
                percent[0] = p;
            }

            @Override
            public void onFinished(long speedBps, List<Long> speedList) {
                speed[0] = speedBps;
            }

            @Override
            public void onError(Exception e) {
                error[0] = e;
            }
        });
        test.start();
        // Gives up after 10 s, so a stuck run fails its assertions instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (speed[0] == null && error[0] == null && System.currentTimeMillis() < end) {
            // Idles the main looper so callbacks posted to it run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // Sleeps in real time so the network thread can progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
