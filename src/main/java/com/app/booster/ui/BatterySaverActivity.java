/*
 * Reads the battery state once at create time and lists the non-system, non-whitelisted apps found
 * among the running processes, in two index-matched lists of packages and labels. The save button
 * does two jobs: with apps listed it calls ProcessUtils.killPackage for each and lists again, and
 * with none listed it closes the screen. loadApps refreshes the list and the button text together.
 */
package com.app.booster.ui;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.ad.ProcessUtils;
import app.ad.WhitelistManager;

// Shows the battery state and the apps running in the background, and stops them.
public class BatterySaverActivity extends BaseActivity implements View.OnClickListener {
    private final List<String> packages = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView statusText;
    private Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver);
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText("Battery saver");
        statusText = findViewById(R.id.battery_status);
        saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        ((ListView) findViewById(R.id.app_list)).setAdapter(adapter);
        showBattery();
        loadApps();
    }

    private void showBattery() {
        // With a null receiver nothing is registered; the call only returns the last sticky
        // battery intent, or null, which leaves the default texts.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // The level is a fraction of scale: a level of 37 with a scale of 50 shows 74%. A missing
        // level gives -1, and then nothing is shown.
        if (level >= 0 && scale > 0) {
            ((TextView) findViewById(R.id.battery_level)).setText(level * 100 / scale + "%");
        }
        // A full battery is shown as charging as well.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        statusText.setText(charging ? "Charging" : "On battery");
    }

    private void loadApps() {
        packages.clear();
        labels.clear();
        PackageManager pm = getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processes = getSystemService(ActivityManager.class).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                // The process's first package is used, or the process name when the list is empty;
                // a name that is not an installed package is skipped by the NameNotFoundException
                // catch below.
                String pkg = p.pkgList != null && p.pkgList.length > 0 ? p.pkgList[0] : p.processName;
                // Several processes can share one package, so the contains check keeps each
                // package only once; whitelisted packages are never offered for stopping.
                if (pkg.equals(getPackageName()) || packages.contains(pkg) || WhitelistManager.getInstance(this).isWhitelisted(pkg)) continue;
                try {
                    ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) continue;
                    packages.add(pkg);
                    labels.add(info.loadLabel(pm).toString());
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        adapter.notifyDataSetChanged();
        // With nothing to stop the button reads OK; with three apps it reads "Stop 3 apps".
        saveButton.setText(packages.isEmpty() ? getString(R.string.ok) : "Stop " + packages.size() + " apps");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.save_button) {
            if (packages.isEmpty()) {
                finish();
                return;
            }
            for (String pkg : packages) ProcessUtils.killPackage(this, pkg);
            // Listing again shows which apps are still running after the stop calls and updates
            // the count on the button.
            loadApps();
        }
    }
}
