/*
 * Callbacks through which a local network scan reports the device count, traffic bytes, found
 * devices and the network name to its screen.
 */
package common;

import com.app.booster.ui.wifi.check.Device;

import java.util.List;

/** What the LAN scan reports to its screen. */
public interface NetworkScanContract {
    interface ScanView {
        void onDeviceCount(int amount);

        void onTrafficBytes(long bytes);

        void onDevicesFound(List<Device> devices);

        void showNetworkName(String ssid);
    }
}
