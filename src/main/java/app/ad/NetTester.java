/*
 * Runs six connection checks on a background thread, one every half second, and reports each
 * through the listener. start first announces every index with onItemPrepare. Then, for each
 * index, it calls onItemStart, sleeps, runs check and reports the boolean through onItemResult.
 * stop sets a volatile flag that ends both loops and drops later results. check reads the active
 * network's capabilities and link properties afresh each time, and any runtime failure counts as a
 * failed check.
 */
package app.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/** Inspects the connection Android reports, one check after another (names: R.array.net_check_items 0-5). */
public class NetTester {
    private static final int ITEM_COUNT = 6;
    private static final long STEP_MS = 500;
    private final ConnectivityManager connectivity;
    private final WifiManager wifi;
    private NetTestListener listener;
    /**
     * volatile so that the worker thread sees stop() without locking. The flag is never reset, so
     * calling start after stop runs no checks.
     */
    private volatile boolean stopped;

    public NetTester(Context context) {
        connectivity = context.getSystemService(ConnectivityManager.class);
        wifi = context.getApplicationContext().getSystemService(WifiManager.class);
    }

    public void setListener(NetTestListener listener) {
        this.listener = listener;
    }

    public int getItemCount() {
        return ITEM_COUNT;
    }

    public void start() {
        new Thread(() -> {
            // Every prepare callback comes before any start callback, so a listener can lay out
            // all rows first.
            for (int i = 0; i < ITEM_COUNT && !stopped; i++) {
                if (listener != null) listener.onItemPrepare(i);
            }
            for (int i = 0; i < ITEM_COUNT && !stopped; i++) {
                if (listener != null) listener.onItemStart(i);
                boolean passed;
                try {
                    // The sleep comes before the check, so each result arrives about 500 ms after
                    // its onItemStart, and a full run of six takes about 3 s.
                    Thread.sleep(STEP_MS);
                    passed = check(i);
                } catch (InterruptedException e) {
                    // An interrupt ends the run silently, with no further callbacks.
                    return;
                } catch (RuntimeException e) {
                    // A SecurityException, for example from a missing permission, counts as a
                    // failed check instead of ending the thread.
                    passed = false;
                }
                // stopped is checked again here, so a stop during the sleep or the check drops
                // that result.
                if (!stopped && listener != null) listener.onItemResult(i, new NetResultItem(passed));
            }
        }).start();
    }

    public void stop() {
        stopped = true;
    }

    private boolean check(int index) {
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : connectivity.getNetworkCapabilities(network);
        LinkProperties link = network == null ? null : connectivity.getLinkProperties(network);
        boolean onWifi = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        switch (index) {
            case 0:
                // Index 0 passes when the active network is not Wi-Fi; on Wi-Fi it passes only
                // when encrypted() returns true.
                return !onWifi || encrypted();
            case 1:
                return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            case 2:
                return link != null && !link.getDnsServers().isEmpty();
            case 3:
                if (link == null) return false;
                // Index 3 passes as soon as any route is a default route.
                for (RouteInfo route : link.getRoutes()) {
                    if (route.isDefaultRoute()) return true;
                }
                return false;
            case 4:
                return link != null && !link.getLinkAddresses().isEmpty();
            default:
                // Index 5 and any higher index land here. Off Wi-Fi the check passes; on Wi-Fi the
                // RSSI is mapped to levels 0 to 4, and only level 0 fails.
                return !onWifi || WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5) > 0;
        }
    }

    private boolean encrypted() {
        WifiInfo info = wifi.getConnectionInfo();
        // From Android 12 the security type is read directly; an unknown type falls through to the
        // scan-result lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int type = info.getCurrentSecurityType();
            if (type != WifiInfo.SECURITY_TYPE_UNKNOWN) return type != WifiInfo.SECURITY_TYPE_OPEN;
        }
        try {
            for (ScanResult result : wifi.getScanResults()) {
                // Uses the scan result whose BSSID equals the connected one; any of these
                // capability tokens counts as secured.
                if (result.BSSID != null && result.BSSID.equals(info.getBSSID())) {
                    String caps = result.capabilities;
                    return caps.contains("WEP") || caps.contains("WPA") || caps.contains("SAE") || caps.contains("EAP");
                }
            }
        } catch (SecurityException ignored) {
            // no location permission: the scan results are hidden
        }
        // When no scan result matches, or the results are hidden, the network is taken as
        // encrypted, so check 0 passes.
        return true;
    }
}
