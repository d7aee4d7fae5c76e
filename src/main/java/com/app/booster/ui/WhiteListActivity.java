/*
 * Lists every app with a launcher entry, except this one, as a multiple-choice list and mirrors
 * each check mark into WhitelistManager. packages and labels are filled in step, so one list
 * position indexes both. Check states are read from the whitelist when the screen opens and are
 * written back on every tap.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.ad.WhitelistManager;

// The apps kept out of boosting: checked ones are in the whitelist.
public class WhiteListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept parallel to labels: index i in both lists refers to the same app. The adapter shows the
     * labels, while the whitelist stores the package names.
     */
    private final List<String> packages = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_list);
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText("Whitelist");
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            // Skips this app and any package already added, so an app with two launcher activities
            // gives only one row.
            if (pkg.equals(getPackageName()) || packages.contains(pkg)) continue;
            packages.add(pkg);
            labels.add(info.loadLabel(pm).toString());
        }
        ListView listView = findViewById(R.id.app_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        WhitelistManager whitelist = WhitelistManager.getInstance(this);
        // Initial checks come from the saved whitelist, matched row by row through the package
        // name.
        for (int i = 0; i < packages.size(); i++) {
            listView.setItemChecked(i, whitelist.isWhitelisted(packages.get(i)));
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // ListView updates the check state before calling this listener, so isItemChecked
            // reads the state after the tap.
            if (listView.isItemChecked(position)) {
                whitelist.add(packages.get(position));
            } else {
                whitelist.remove(packages.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
