/*
 * On a new thread, builds a device list that starts with this phone (its address, MAC and model).
 * It then adds one Device for each ARP table row that has a real hardware address. Finally it
 * reports the total traffic bytes and then the list to the view, both from the worker thread. The
 * list is delivered even when the table cannot be read, in which case it holds only this phone.
 */
package app.ad;

import android.net.TrafficStats;
import android.os.Build;

import com.app.booster.ui.wifi.check.Device;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import common.NetworkScanContract;

/** Lists the devices on the local network: this phone, then the neighbours in the kernel's ARP table. */
public class NetworkScanner {
    private static final String ARP_TABLE = "/proc/net/arp";
    private static final String NO_MAC = "00:00:00:00:00:00";
    private final NetworkScanContract.ScanView view;

    public NetworkScanner(NetworkScanContract.ScanView view) {
        this.view = view;
    }

    public void startScan() {
        new Thread(() -> {
            List<Device> devices = new ArrayList<>();
            Device self = new Device(NetworkUtils.getLastIpv4Address(), NetworkUtils.getWifiMacAddress());
            self.model = Build.MODEL;
            devices.add(self);
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(ARP_TABLE));
                // Skips the header row.
                reader.readLine();
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    // Columns are split on whitespace: column 0 is the IP address and column 3 the
                    // hardware address. Rows with fewer than four columns, or with the NO_MAC
                    // value, are left out, and kept addresses are upper-cased.
                    if (parts.length >= 4 && !NO_MAC.equals(parts[3])) {
                        devices.add(new Device(parts[0], parts[3].toUpperCase()));
                    }
                }
            } catch (Exception ignored) {
                // the ARP table is not readable on newer Android versions
            } finally {
                IoUtils.closeQuietly(reader);
            }
            // TrafficStats returns -1 when the counter is unsupported; clamping each value at 0
            // keeps the sum from going negative.
            view.onTrafficBytes(Math.max(0, TrafficStats.getTotalRxBytes()) + Math.max(0, TrafficStats.getTotalTxBytes()));
            view.onDevicesFound(devices);
        }).start();
    }
}
