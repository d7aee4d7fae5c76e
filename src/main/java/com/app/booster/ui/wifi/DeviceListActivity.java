/*
 * Lists devices on the local network, one text row each. onCreate takes the Device list from the
 * launching intent when present and shows it with its traffic total. Otherwise it starts a
 * NetworkScanner with this activity, and the ScanView callbacks later deliver the traffic and the
 * devices. Both callbacks post their work to the UI thread, so the scanner may call them from any
 * thread.
 */
package com.app.booster.ui.wifi;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.check.Device;

import java.util.List;

import app.ad.DeviceTypeHelper;
import app.ad.NetworkScanner;
import common.NetworkScanContract;

/** The devices sharing this network: the list handed over by the caller, else a fresh scan. */
public class DeviceListActivity extends BaseActivity implements NetworkScanContract.ScanView {
    /**
     * Keys for the launching intent: a parcelable Device list and a long byte count. The count is
     * read only when the list is present.
     */
    public static final String EXTRA_DEVICES = "devices";
    public static final String EXTRA_TRAFFIC = "traffic";
    private ViewGroup list;
    private TextView trafficView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(R.string.wifi_detect_title);
        list = findViewById(R.id.ll_contanier);
        trafficView = findViewById(R.id.tv_content);
        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing list key both give null, which chooses the scan path.
        List<Device> devices = extras == null ? null : extras.getParcelableArrayList(EXTRA_DEVICES);
        if (devices == null) {
            new NetworkScanner(this).startScan();
        } else {
            // An absent traffic extra reads as 0 and is shown as a zero size. This runs on the
            // main thread, where runOnUiThread applies the update at once.
            onTrafficBytes(extras.getLong(EXTRA_TRAFFIC));
            showDevices(devices);
        }
    }

    private void showDevices(List<Device> devices) {
        // Clearing first makes each delivered list replace the rows rather than add to them, so
        // repeated scan results don't duplicate devices.
        list.removeAllViews();
        for (Device device : devices) {
            // Slot 0 is the row label, and slot 1 must be an Integer drawable resource, which
            // becomes the row's left icon.
            Object[] display = DeviceTypeHelper.getDeviceDisplay(device);
            TextView row = new TextView(this);
            row.setText(display[0] + "\n" + device.ip + "  " + device.mac);
            row.setCompoundDrawablesWithIntrinsicBounds((Integer) display[1], 0, 0, 0);
            list.addView(row);
        }
    }

    /**
     * The device count and the network name have no place on this screen, so both callbacks do
     * nothing.
     */
    @Override
    public void onDeviceCount(int amount) {
    }

    @Override
    public void onTrafficBytes(long bytes) {
        runOnUiThread(() -> trafficView.setText(getString(R.string.device_list_traffic, Formatter.formatFileSize(this, bytes))));
    }

    @Override
    public void onDevicesFound(List<Device> devices) {
        runOnUiThread(() -> showDevices(devices));
    }

    @Override
    public void showNetworkName(String ssid) {
    }
}
