/*
 * Covers the network tools: the connection check, the security scan with its speed test, the ping
 * list, the device lists, the result screens and the receivers. setUp starts a loopback HTTP
 * server on a free port, whose /speed path serves one MiB on GET and swallows the body on POST,
 * counting both. A system property points the app at that server. setUp also builds
 * SpeedTestService and has Robolectric hand its binder to any binding, so screens talk to this
 * instance and tests can poll its uploadFinished flag. Connectivity is set per test through the
 * shadow ConnectivityManager. start() builds a screen and drains the looper, and await() polls a
 * condition under a 15 s real-time limit.
 */
package com.app.booster.ui.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.BHNetworkResultDetailInfoActivity;
import com.app.booster.activity.BHPingFuncActivity;
import com.app.booster.activity.BHSecurityResultActivity;
import com.app.booster.activity.BHSecurityScanActivity;
import com.app.booster.activity.BHWifiDetectActivity;
import com.app.booster.activity.BHWifiSpeedTestActivity;
import com.app.booster.activity.BHWifiTestActivity;
import com.app.booster.ui.wifi.connect.WifiBroadcastReceiver;
import com.app.booster.ui.wifi.scene.NetworkChangeReceiver;
import com.app.booster.ui.wifi.scene.SceneReceiver;
import com.app.booster.ui.wifi.security.DuProgressBar;
import com.app.booster.ui.wifi.security.NetSecurityTabFragment;
import com.app.booster.ui.wifi.security.ProcessPoints;
import com.app.booster.ui.wifi.speedtest.SpeedTestService;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.ad.NetworkUtils;
import app.ad.SpeedTestClient;

/** The network jobs, against a loopback speed test server (127.0.0.1) the test starts. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    /**
     * JUnit makes a new instance for each test, so this field is read again for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The counters are atomic because the server handles requests on its own threads while the
     * test thread reads them.
     */
    private final AtomicInteger downloads = new AtomicInteger();
    private final AtomicLong uploaded = new AtomicLong();
    private HttpServer server;
    private SpeedTestService service;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, read back when the URL is built; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/speed", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                try (InputStream in = exchange.getRequestBody()) {
                    // transferTo returns the number of bytes it read, so uploaded ends up as the
                    // total of all POST bodies.
                    uploaded.addAndGet(in.transferTo(OutputStream.nullOutputStream()));
                }
                // A length of -1 sends a response with no body.
                exchange.sendResponseHeaders(200, -1);
            } else {
                downloads.incrementAndGet();
                // Declares exactly 1 << 20 = 1,048,576 bytes and writes that many zero bytes, so
                // each GET is one full MiB download.
                exchange.sendResponseHeaders(200, 1 << 20);
                exchange.getResponseBody().write(new byte[1 << 20]);
            }
            // Closing ends the exchange, which both branches need.
            exchange.close();
        });
        server.start();
        // Set after start, when the port is known; tearDown clears it so it does not reach other
        // tests.
        System.setProperty("booster.speedtest.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/speed");
        // Only create() runs; the binder returned by onBind(null) is registered for the service's
        // component name.
        service = Robolectric.buildService(SpeedTestService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SpeedTestService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        // Stops any test still running before the server goes away.
        service.stopAllTests();
        // A delay of 0 stops the server at once.
        server.stop(0);
        System.clearProperty("booster.speedtest.url");
    }

    @Test
    public void networkCheckShowsEachResult() {
        // Network state is set before start(), so the screen sees it as soon as it starts its
        // checks.
        withInternet();
        Activity activity = start(BHWifiTestActivity.class);
        await(() -> activity.findViewById(R.id.fl_wifi_test_tip).getVisibility() == View.VISIBLE);
        ViewGroup list = activity.findViewById(R.id.checking_list);
        // All six check rows end fully opaque once the tip is shown.
        for (int i = 0; i < 6; i++) {
            assertEquals(1f, list.getChildAt(i).getAlpha(), 0f);
        }
        // With the internet capability present, row 1 is not red; the no-internet test expects red
        // there.
        assertNotEquals(Color.RED, ((TextView) list.getChildAt(1)).getCurrentTextColor());

        // with no connection the screen opens and runs no check
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity offline = start(BHWifiTestActivity.class);
        assertEquals(View.GONE, offline.findViewById(R.id.fl_wifi_test_tip).getVisibility());
    }

    @Test
    public void securityScanRunsChecksThenSpeedTest() {
        withInternet();
        Activity activity = start(BHSecurityScanActivity.class);
        // uploadFinished is the last thing the flow sets, so waiting on it covers the checks and
        // both speed phases.
        await(() -> service.uploadFinished);
        ViewGroup list = activity.findViewById(R.id.checking_list);
        for (int i = 0; i < 6; i++) {
            assertEquals(1f, list.getChildAt(i).getAlpha(), 0f);
        }
        // One GET and one upload of exactly TEST_BYTES show that each phase ran once, against this
        // server.
        assertEquals(1, downloads.get());
        assertEquals(SpeedTestClient.TEST_BYTES, uploaded.get());
    }

    @Test
    public void securityScanWithoutInternetOpensResult() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A capabilities object with nothing added means the active network has no internet.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        Activity activity = start(BHSecurityScanActivity.class);
        // The screen finishes itself and opens the result screen instead of starting a speed test.
        await(activity::isFinishing);
        assertEquals(BHSecurityResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Row 1 turns red because internet is missing.
        assertEquals(Color.RED, ((TextView) ((ViewGroup) activity.findViewById(R.id.checking_list)).getChildAt(1))
                .getCurrentTextColor());
    }

    @Test
    public void speedTestPingsThenMeasuresDownloadAndUpload() {
        // The screen starts its work by itself; the controller is kept so the screen can be
        // destroyed at the end.
        ActivityController<BHWifiSpeedTestActivity> screen = Robolectric.buildActivity(BHWifiSpeedTestActivity.class).setup();
        await(() -> service.uploadFinished);
        assertEquals(1, downloads.get());
        assertEquals(SpeedTestClient.TEST_BYTES, uploaded.get());
        List<Long> speeds = new ArrayList<>();
        boolean pinged = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            Object value = intent.getExtras() == null ? null : intent.getExtras().get("");
            if (value instanceof Long) speeds.add((Long) value);
            pinged |= "127.0.0.1".equals(value);
        }
        assertTrue("latency result of the first host", pinged);
        // Exactly two Long values are expected, the download speed followed by the upload speed.
        assertEquals("download then upload speed", 2, speeds.size());
        assertTrue(speeds.get(0) > 0 && speeds.get(1) > 0);
        // Destroying the screen has to unbind it, leaving no bound service connection.
        screen.destroy();
        assertTrue("service let go", shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void securityTabAutoStartsTheScanOnWifi() {
        // A connected network of type TYPE_WIFI is the case in which the tab starts the scan by
        // itself.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The auto-start flag rides on the host activity's intent, which is where the fragment
        // reads it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent(app, FragmentActivity.class).putExtra(NetSecurityTabFragment.EXTRA_AUTO_START, true)).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NetSecurityTabFragment.newInstance()).commitNow();
        // A synchronous commit is enough for the scan screen to be started, with no looper idle.
        Intent scan = shadowOf(host).getNextStartedActivity();
        assertEquals(BHSecurityScanActivity.class.getName(), scan.getComponent().getClassName());
        // The flag is passed on to the scan screen.
        assertTrue(scan.getBooleanExtra(NetSecurityTabFragment.EXTRA_AUTO_START, false));
    }

    @Test
    public void scanViewsKeepTheirHeightAndTheRingCompletes() {
        // Both views measure to the same height with an exact 500 px width as with no constraint
        // at all.
        for (View view : new View[]{new ProcessPoints(app), new DuProgressBar(app)}) {
            view.measure(0, 0);
            int height = view.getMeasuredHeight();
            view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), 0);
            assertEquals(height, view.getMeasuredHeight());
        }
        DuProgressBar ring = new DuProgressBar(app);
        // Starting a 60000 run and then completing at once must bring the ring to its full sweep.
        ring.start(60000);
        ring.completeProgress();
        Canvas canvas = new Canvas();
        // A plain Canvas is enough here, because Robolectric's shadow records each arc drawn on
        // it.
        ring.draw(canvas);
        // Once progress is complete, the first recorded arc sweeps MAX_ANGLE.
        assertEquals(DuProgressBar.MAX_ANGLE, shadowOf(canvas).getDrawnArc(0).sweepAngle, 0f);
    }

    @Test
    public void resultScreenOpensDetail() {
        // the figures travel under blank keys, which the entrance type shares: the screen gets none of them
        Activity result = start(BHSecurityResultActivity.class);
        // With no figures passed in, the unit label shows the download string.
        assertEquals(app.getString(R.string.download),
                ((TextView) result.findViewById(R.id.tv_download_unit)).getText().toString());
        result.findViewById(R.id.tv_unlock).performClick();
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(BHNetworkResultDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(BHNetworkResultDetailInfoActivity.class, detail).setup().get();
        // A zero and two nulls are what the detail text is formatted from when no figures reach
        // it.
        assertEquals(app.getString(R.string.network_detail_format, 0, null, null),
                ((TextView) info.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void wifiDetectListsThisPhone() {
        // A fixed MAC address makes the phone's own row predictable.
        shadowOf(app.getSystemService(android.net.wifi.WifiManager.class).getConnectionInfo())
                .setMacAddress("02:11:22:33:44:55");
        Activity activity = start(BHWifiDetectActivity.class);
        RecyclerView recycler = activity.findViewById(R.id.m_recycler_view);
        // Measuring and laying out make the RecyclerView create its rows.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        String row = ((TextView) recycler.getChildAt(0)).getText().toString();
        // The row shows the device_me label, a line break, then the last IPv4 address and the MAC,
        // separated by two spaces.
        assertEquals(app.getString(R.string.device_me) + "\n" + NetworkUtils.getLastIpv4Address() + "  02:11:22:33:44:55", row);
        // The scan ends with one device found, the phone itself.
        assertEquals(app.getString(R.string.wifi_detect_scan_finish, 1),
                ((TextView) activity.findViewById(R.id.tv_scanning)).getText().toString());
    }

    @Test
    public void deviceListScansAndShowsTypeAddressMac() {
        shadowOf(app.getSystemService(android.net.wifi.WifiManager.class).getConnectionInfo())
                .setMacAddress("02:11:22:33:44:55");
        Activity activity = start(DeviceListActivity.class);
        ViewGroup list = activity.findViewById(R.id.ll_contanier);
        // This list fills later than startup, so the test waits for its first row.
        await(() -> list.getChildCount() > 0);
        TextView self = (TextView) list.getChildAt(0);
        assertTrue(self.getText().toString().endsWith("\n" + NetworkUtils.getLastIpv4Address() + "  02:11:22:33:44:55"));
        // The row carries a left compound drawable.
        assertNotNull(self.getCompoundDrawables()[0]);
        // No traffic has been counted, so the traffic line reads 0 B.
        assertEquals(app.getString(R.string.device_list_traffic, "0 B"),
                ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void pingListsEachHostWithItsTime() {
        Activity activity = start(BHPingFuncActivity.class);
        ViewGroup container = activity.findViewById(R.id.result_container);
        // The extra idle runs any row updates posted after the container became visible.
        await(() -> container.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = (ViewGroup) container.getChildAt(0);
        // One row per host in ping_cn_array, in the same order.
        String[] hosts = app.getResources().getStringArray(R.array.ping_cn_array);
        assertEquals(hosts.length, rows.getChildCount());
        for (int i = 0; i < hosts.length; i++) {
            // Each row must read the host, two spaces, a whole number and ms; the host is used as
            // a regex, so its dots match any character.
            assertTrue(((TextView) rows.getChildAt(i)).getText().toString().matches(hosts[i] + "  \\d+ ms"));
        }
    }

    @Test
    public void receiversActOnTheirBroadcasts() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Off Wi-Fi, the receiver sends nothing on.
        new NetworkChangeReceiver().onReceive(app, new Intent(""));
        assertTrue("not forwarded off Wi-Fi", shadowOf(app).getBroadcastIntents().isEmpty());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        new NetworkChangeReceiver().onReceive(app, new Intent(""));
        // On Wi-Fi it sends one explicit broadcast addressed to SceneReceiver.
        Intent scene = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(SceneReceiver.class.getName(), scene.getComponent().getClassName());
        // Handing the forwarded intent to SceneReceiver, and a blank intent to the other receiver,
        // only checks that both run without throwing.
        new SceneReceiver().onReceive(app, scene);
        new com.app.booster.trash.model.db.NetworkChangeReceiver().onReceive(app, new Intent(""));

        WifiBroadcastReceiver receiver = new WifiBroadcastReceiver();
        NetworkInfo[] seen = new NetworkInfo[1];
        receiver.setListener((intent, info) -> seen[0] = info);
        // The listener receives the very NetworkInfo object the intent carried.
        receiver.onReceive(app, new Intent("").putExtra("", wifi));
        assertSame(wifi, seen[0]);
        // Clears the listener after the check.
        receiver.clearListener();
    }

    private void withInternet() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // Only the internet capability is added; every other capability stays unset.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * setup() followed by an idle runs the first work the screen posts.
     */
    private static Activity start(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void await(BooleanSupplier done) {
        // The limit is 15 s of wall-clock time, checked before each round, so a hung background
        // job fails with timed out instead of blocking the run.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round advances 100 ms of fake time, then sleeps 50 ms of real time so
            // background threads can post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
