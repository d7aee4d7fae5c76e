/*
 * Resolves the test URL on each getInstance call and answers its host and port, with two shared
 * constants for the connection and the test size.
 */
package app.ad;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

import java.net.MalformedURLException;
import java.net.URL;

/** Where the speed test moves its bytes: the system property "booster.speedtest.url", else R.string.speed_test_url. */
public class SpeedTestClient {
    public static final int CONNECT_TIMEOUT = 5000;
    /**
     * 4 * 1024 * 1024 is 4194304 bytes.
     */
    public static final int TEST_BYTES = 4 * 1024 * 1024;
    private final URL url;

    private SpeedTestClient(URL url) {
        this.url = url;
    }

    public static SpeedTestClient getInstance() {
        // A new client is built on every call; a malformed spec fails fast as
        // IllegalStateException.
        String spec = System.getProperty("booster.speedtest.url",
                BoostApplication.getInstance().getString(R.string.speed_test_url));
        try {
            return new SpeedTestClient(new URL(spec));
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public URL getUrl() {
        return url;
    }

    public String getHost() {
        return url.getHost();
    }

    public int getPort() {
        // With no port in the URL, the scheme's default is used, e.g. 443 for https.
        return url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
    }
}
