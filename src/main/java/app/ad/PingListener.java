/*
 * Callback for a ping run: one result for each host that answered, then a single completion call.
 */
package app.ad;

import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

public interface PingListener {
    void onResult(LatencyResult result);

    void onFinished();
}
