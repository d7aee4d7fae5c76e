/*
 * Runs the antivirus scan on a new thread for each call, in one of two modes chosen by the privacy
 * flag. The privacy pass walks installed non-system apps other than this one that PackageFilter
 * accepts, records those requesting any of four SMS, call-log or audio permissions, and then hands
 * the app list to startAntivirus. The network pass runs four checks in the order of the given
 * items, marks each item and waits 300 ms between them, then calls onComplete with both risk
 * lists. Results gather in fields shared across calls, and every callback arrives on the worker
 * thread.
 */
package app.ad;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.app.booster.app.BoostApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The antivirus scan: installed apps asking for risky permissions, then the network checks of net_item.
public class ScanPresenter {
    private static final List<String> RISKY_PERMISSIONS = Arrays.asList(Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG, Manifest.permission.RECORD_AUDIO);

    public interface ScanCallback {
        void onComplete(ArrayList<ScanItem> privacyRisks, ArrayList<ScanItem> networkRisks);

        void onScanProgress(int value);

        void startAntivirus(List<AppItem> items);

        void updateBackground();

        void updateUI(List<ScanItem> items);
    }

    /**
     * Must be set before scan runs; every callback is invoked without a null check.
     */
    public ScanCallback callback;
    /**
     * Volatile so that a stop from the UI thread reaches the worker loop. Nothing clears it once
     * set, so any later scan ends at once with no callbacks.
     */
    private volatile boolean stopped;
    /**
     * The privacy pass fills this list and the network pass fills the other; onComplete receives
     * both, and neither is ever cleared, so repeated scans add to the earlier results.
     */
    private final ArrayList<ScanItem> privacyRisks = new ArrayList<>();
    private final ArrayList<ScanItem> networkRisks = new ArrayList<>();

    // Scans on a worker thread; privacy items take the progress from 0 to span, network items from 100 - span to 100.
    public void scan(List<ScanItem> items, int span, boolean privacy) {
        new Thread(() -> {
            Context context = BoostApplication.getInstance();
            // Example with span 40: privacy progress runs from 0 to 40 and network progress from
            // 60 to 100.
            int base = privacy ? 0 : 100 - span;
            if (privacy) {
                PackageManager pm = context.getPackageManager();
                List<AppItem> apps = installedApps(context, pm);
                for (int i = 0; i < apps.size() && !stopped; i++) {
                    if (isRisky(pm, apps.get(i).packageName)) {
                        privacyRisks.add(new ScanItem(String.valueOf(apps.get(i).label)));
                    }
                    // Integer math gives the share finished after app i; for example, span 50 with
                    // four apps reports 12, 25, 37 and 50.
                    report(base + span * (i + 1) / apps.size());
                }
                // After the app pass the given items are all marked checked, whether or not any
                // risk was found.
                for (ScanItem item : items) {
                    item.checked = true;
                }
                if (!privacyRisks.isEmpty() && !stopped) {
                    callback.updateBackground();
                }
                if (!stopped) {
                    callback.startAntivirus(apps);
                }
                // The privacy pass ends here without onComplete; the caller continues through
                // startAntivirus.
                return;
            }
            // All items start unchecked and each is checked once its test has run, so updateUI
            // always shows how far the pass has got.
            for (ScanItem item : items) {
                item.checked = false;
            }
            for (int i = 0; i < items.size() && !stopped; i++) {
                ScanItem item = items.get(i);
                // The item's position in the list chooses the check, so the items must follow the
                // net_item order.
                item.selected = isNetworkRisk(context, i);
                item.checked = true;
                if (item.selected) {
                    networkRisks.add(item);
                    callback.updateBackground();
                }
                // updateUI receives the whole list after every check, not just the item that
                // changed.
                callback.updateUI(items);
                report(base + span * (i + 1) / items.size());
                try {
                    // The pause spaces out the four checks; an interrupt ends the thread without
                    // onComplete.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (!stopped) {
                callback.onComplete(privacyRisks, networkRisks);
            }
        }).start();
    }

    public void stop() {
        stopped = true;
    }

    private void report(int progress) {
        if (!stopped) {
            callback.onScanProgress(progress);
        }
    }

    // The launchable apps the user installed (AppMemoryManager's store fails to open: its table name is hidden, blank).
    private static List<AppItem> installedApps(Context context, PackageManager pm) {
        List<AppItem> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // System apps and this app are excluded before PackageFilter is consulted.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !info.packageName.equals(context.getPackageName())
                    && PackageFilter.accepts(info.packageName)) {
                AppItem item = new AppItem();
                item.packageName = info.packageName;
                item.label = info.loadLabel(pm).toString();
                item.icon = info.loadIcon(pm);
                apps.add(item);
            }
        }
        return apps;
    }

    private static boolean isRisky(PackageManager pm, String packageName) {
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    // One requested permission from the list is enough. A package that has
                    // disappeared since the listing counts as not risky.
                    if (RISKY_PERMISSIONS.contains(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    // net_item: 0 Wi-Fi encryption, 1 DNS hijacking, 2 ARP spoofing, 3 network connection.
    private static boolean isNetworkRisk(Context context, int index) {
        try {
            switch (index) {
                case 0:
                    WifiManager wifi = context.getApplicationContext().getSystemService(WifiManager.class);
                    WifiInfo info = wifi.getConnectionInfo();
                    // The connected network is found by matching its BSSID among the scan results;
                    // if nothing matches or there is no connection, no risk is reported.
                    for (ScanResult result : wifi.getScanResults()) {
                        if (info != null && result.BSSID != null && result.BSSID.equals(info.getBSSID())) {
                            String caps = result.capabilities;
                            // A network counts as open when its capabilities mention none of WPA,
                            // WEP or SAE; for example, [ESS] is a risk and [WPA2-PSK-CCMP][ESS] is
                            // not.
                            return !(caps.contains("WPA") || caps.contains("WEP") || caps.contains("SAE"));
                        }
                    }
                    return false;
                case 1:
                    // A risk is reported when localhost does not resolve to a loopback address.
                    return !InetAddress.getByName("localhost").isLoopbackAddress();
                case 2:
                    return hasDuplicateArpEntry();
                case 3:
                    NetworkInfo active = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
                    // No active network, or one that is not connected, counts as a risk.
                    return active == null || !active.isConnected();
                default:
                    return false;
            }
        } catch (Exception e) {
            // Any failure, such as a refused system call or an unreadable file, counts as no risk.
            return false;
        }
    }

    // Two addresses answering with one hardware address is the mark of ARP spoofing.
    private static boolean hasDuplicateArpEntry() throws Exception {
        Map<String, String> seen = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            // The first line holds the column headers and is skipped.
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                // Column 0 holds the IP address and column 3 the hardware address; incomplete
                // entries show all zeros and are skipped.
                String[] parts = line.trim().split("\\s+");
                if (parts.length < 4 || parts[3].equals("00:00:00:00:00:00")) {
                    continue;
                }
                // put returns the IP address stored earlier for this hardware address, so two
                // different IPs listed with one hardware address return true.
                String other = seen.put(parts[3], parts[0]);
                if (other != null && !other.equals(parts[0])) {
                    return true;
                }
            }
        }
        return false;
    }
}
