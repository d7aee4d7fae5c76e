/*
 * Each call reads fresh values and nothing is cached: temperature comes from the last battery
 * broadcast, and traffic comes from TrafficStats. The CPU temperature is the battery reading.
 */
package app.ad;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.os.BatteryManager;

import com.app.booster.app.BoostApplication;

/**
 * Device readings: temperature (from the battery) and network traffic.
 */
public class ConfigProvider {
    private static final ConfigProvider INSTANCE = new ConfigProvider();

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    /** Battery temperature in degrees Celsius; 0 when unknown. */
    public float getTemperature() {
        // Passing a null receiver returns the last sticky battery intent without registering
        // anything.
        Intent battery = BoostApplication.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The extra is in tenths of a degree, so 352 becomes 35.2.
        return battery == null ? 0f : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    public float getCpuTemperature() {
        return getTemperature();
    }

    /** The temperature a cooling run aims for. */
    public float getTargetTemperature() {
        // Three degrees below the current reading but never below zero: 35.2 gives 32.2, and 2.0
        // gives 0.
        return Math.max(0f, getTemperature() - 3f);
    }

    /** Bytes sent and received since boot. */
    public long getAppNetflowData() {
        // TrafficStats returns -1 when counts are unsupported; clamping each count to 0 keeps the
        // sum from going negative.
        return Math.max(0L, TrafficStats.getTotalRxBytes()) + Math.max(0L, TrafficStats.getTotalTxBytes());
    }
}
