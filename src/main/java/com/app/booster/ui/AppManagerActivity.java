/*
 * Lists the installed non-system apps other than this one, keeping package names and labels in two
 * lists that share indexes, and shows the labels. A tap opens the system uninstall prompt for the
 * package at that index. The lists are rebuilt on every resume, so an app removed through the
 * prompt is gone when the user comes back.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

// The user's installed apps; tapping one asks to uninstall it.
public class AppManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index i here matches index i in labels, which the adapter shows; both lists are cleared and
     * filled together.
     */
    private final List<String> packages = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText("App manager");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        ListView listView = findViewById(R.id.app_list);
        listView.setAdapter(adapter);
        // ACTION_DELETE with a "package:" URI names the app the system should offer to uninstall.
        listView.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packages.get(position)))));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadApps();
    }

    private void loadApps() {
        packages.clear();
        labels.clear();
        PackageManager pm = getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Apps flagged as system apps are skipped, and so is this app, so it never offers to
            // uninstall itself.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(getPackageName())) continue;
            packages.add(info.packageName);
            labels.add(info.loadLabel(pm).toString());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
