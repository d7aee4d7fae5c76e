/*
 * Keeps a shared static map from index to host name, refilled from resources by loadHosts.
 * Measures the round-trip time to one host in milliseconds, first with a reachability check and,
 * if that fails, with a TCP connect to port 80.
 */
package app.ad;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/** The ping hosts (R.array.ping_cn_array) by position, and one timed ping. */
public class PingManager {
    private static final int TIMEOUT = 3000;
    private static final int PORT = 80;
    /**
     * Public and static, so every caller sees and can change the same entries; loadHosts clears it
     * before refilling, which leaves no stale indexes.
     */
    public static final Map<Integer, String> pendingHosts = new HashMap<>();

    public static void loadHosts() {
        pendingHosts.clear();
        String[] hosts = BoostApplication.getInstance().getResources().getStringArray(R.array.ping_cn_array);
        for (int i = 0; i < hosts.length; i++) {
            pendingHosts.put(i, hosts[i]);
        }
    }

    /** Milliseconds to reach the host: an echo if allowed, else a timed TCP connect (a refused connect still answers). */
    public static long pingHost(String host) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        long start = System.nanoTime();
        if (!address.isReachable(TIMEOUT)) {
            // The clock restarts so the failed reachability attempt, which can take up to 3 s, is
            // not counted; only the connect is timed.
            start = System.nanoTime();
            try (Socket socket = new Socket()) {
                // A timeout or another I/O error propagates to the caller; only a refused
                // connection counts as an answer.
                socket.connect(new InetSocketAddress(address, PORT), TIMEOUT);
            } catch (java.net.ConnectException refused) {
                // the host answered with a reset
            }
        }
        // Converts nanoseconds to whole milliseconds by truncation; e.g. 2,500,000 ns gives 2.
        return (System.nanoTime() - start) / 1_000_000L;
    }
}
