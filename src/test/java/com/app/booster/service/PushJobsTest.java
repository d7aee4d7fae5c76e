/*
 * Tests the push path. UmengNotificationService handles a message by starting
 * MyUMNotificationService, which posts the news notification. The device token from a shadowed
 * PushAgent registration is uploaded to a local socket server named by the booster.api.url
 * property. The push web page loads the URL, refuses geolocation and returns to the main screen on
 * back, and BHMipushTestActivity forwards a message to that web page. MESSAGE carries PAGE in its
 * url field, and each test checks it arrives at the far end.
 */
package com.app.booster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.app.booster.R;
import com.app.booster.activity.BHMainActivity;
import com.app.booster.activity.BHMipushTestActivity;
import com.app.booster.activity.BHMyPushWebActivity;
import com.app.booster.receiver.UMPushNotificationBroadcast;
import com.app.booster.ui.MyPushWebActivity;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.ad.ConfigLoader2;
import app.ad.PushInit;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Only compared, never fetched: Robolectric's WebView records the URL it is asked to load.
     */
    private static final String PAGE = "http://127.0.0.1/news/1";
    // the message as the push SDK hands it over (its extra keys are blank hidden strings)
    private static final String MESSAGE = "{\"body\":{\"title\":\"Today\",\"text\":\"A story\",\"ticker\":\"news\",\"url\":\"" + PAGE + "\"}}";

    /** The push SDK answering the registration with a device token. */
    @Implements(PushAgent.class)
    public static class ShadowRegisteredPushAgent {
        @Implementation
        protected void register(IUmengRegisterCallback callback) {
            callback.onSuccess("token-42");
        }
    }

    @Test
    public void pushMessagePostsTheNewsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupService(UmengNotificationService.class).onMessage(app, new Intent().putExtra("", MESSAGE));
        // The message service starts a second service instead of posting itself. Robolectric only
        // records the start, so that service is built by hand below.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MyUMNotificationService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(MyUMNotificationService.class, start).create().startCommand(0, 1);

        Notification news = null;
        // All posted notifications are scanned because the service also posts its own foreground
        // notification. The news one is recognised by the title from MESSAGE.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if ("Today".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                news = n;
            }
        }
        assertNotNull(news);
        // the service's own foreground notification does not hold the push channel down to low importance
        assertTrue(app.getSystemService(NotificationManager.class).getNotificationChannel(news.getChannelId()).getImportance()
                > NotificationManager.IMPORTANCE_LOW);
        assertEquals("A story", news.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // a tap goes to the push receiver (which cannot read the message back: its extra keys are blank)
        assertEquals(UMPushNotificationBroadcast.class.getName(),
                shadowOf(news.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowRegisteredPushAgent.class)
    public void deviceTokenIsUploadedToTheConfiguredAddress() throws Exception {
        // Port 0 picks a free port, and the server listens on loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept() gives up after 10 seconds with an exception, so a missing upload fails the
            // test instead of hanging it.
            server.setSoTimeout(10000);
            // Must be set before ConfigLoader2.setup(), and is cleared in finally so later tests
            // do not see it.
            System.setProperty("booster.api.url", "http://127.0.0.1:" + server.getLocalPort() + "/");
            ConfigLoader2.setup();
            PushInit.getInstance().init(RuntimeEnvironment.getApplication());
            // Idled so the registration and upload work posted by init has started before the
            // server accepts.
            shadowOf(Looper.getMainLooper()).idle();
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String requestLine = in.readLine();
                int length = 0;
                // Reads headers up to the blank line. "content-length:" is 15 characters long, so
                // substring(15) leaves only the number.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("content-length:")) {
                        length = Integer.parseInt(line.substring(15).trim());
                    }
                }
                char[] body = new char[length];
                // read() may return fewer characters than asked for, so the loop continues until
                // the whole declared body has arrived.
                for (int read = 0; read < length; ) {
                    read += in.read(body, read, length - read);
                }
                OutputStream out = socket.getOutputStream();
                // A minimal reply. Content-Length is 2 for the body "{}", so the client can finish
                // its call.
                out.write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}"
                        .getBytes(StandardCharsets.UTF_8));
                out.flush();
                // The asserts run after replying, so a failure does not leave the client waiting
                // on an open request.
                assertEquals("POST /push/token HTTP/1.1", requestLine);
                assertTrue(new String(body).contains("token-42"));
            }
        } finally {
            System.clearProperty("booster.api.url");
        }
    }

    @Test
    public void pushWebPageLoadsThePageAndBackReturnsToMain() {
        Application app = RuntimeEnvironment.getApplication();
        MyPushWebActivity.startWebViewActivity(app, "Today", PAGE);
        Intent intent = shadowOf(app).getNextStartedActivity();
        BHMyPushWebActivity activity = Robolectric.buildActivity(BHMyPushWebActivity.class, intent).setup().get();

        // The WebView is added in code as the first child of the frame layout.
        WebView web = (WebView) ((FrameLayout) activity.findViewById(R.id.framelayout)).getChildAt(0);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // a page asking for the location is not granted it
        Boolean[] granted = {null};
        // The callback records the allow flag. FALSE means the page was refused, while null would
        // mean no answer was given.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(PAGE, (origin, allow, retain) -> granted[0] = allow);
        assertEquals(Boolean.FALSE, granted[0]);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(BHMainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is opened with CLEAR_TASK, so it replaces the task rather than stacking
        // on the web page.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void vendorLandingOpensThePushWebPage() {
        BHMipushTestActivity activity = Robolectric.buildActivity(BHMipushTestActivity.class).setup().get();
        // a click without the message extra is let be
        activity.onMessage(new Intent());
        assertFalse(activity.isFinishing());
        // the push SDK hands the vendor channel's message to onMessage
        activity.onMessage(new Intent().putExtra("", MESSAGE));
        // Idled so that any start posted after onMessage has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(BHMyPushWebActivity.class.getName(), web.getComponent().getClassName());
        // The page URL is passed on under the same extra key the web page screen reads.
        assertEquals(PAGE, web.getStringExtra(""));
    }
}
