/*
 * On a new background thread, resolves every host in list order, pings it three times through
 * PingManager and sends the truncated average to the listener. Hosts that fail to resolve or to
 * answer are skipped, so the listener may get several results or none. onFinished is called once
 * after the last host, and all callbacks run on that background thread.
 */
package app.ad;

import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.net.InetAddress;
import java.util.List;

/** Reaches each host in turn and reports the first one that answers, with its average latency. */
public class PingRunner {
    private static final int COUNT = 3;
    private final List<String> hosts;
    private final PingListener listener;

    public PingRunner(List<String> hosts, PingListener listener) {
        this.hosts = hosts;
        this.listener = listener;
    }

    public void start() {
        new Thread(() -> {
            for (String host : hosts) {
                try {
                    InetAddress address = InetAddress.getByName(host);
                    long sum = 0;
                    for (int i = 0; i < COUNT; i++) {
                        sum += PingManager.pingHost(host);
                    }
                    LatencyResult result = new LatencyResult();
                    // Integer average of the three times; e.g. 10, 11 and 13 ms sum to 34, which
                    // gives 11.
                    result.setLatencyMs((int) (sum / COUNT));
                    result.setHost(host);
                    result.setAddress(address.getHostAddress());
                    listener.onResult(result);
                } catch (Exception ignored) {
                }
            }
            listener.onFinished();
        }).start();
    }
}
