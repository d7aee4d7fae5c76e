/*
 * Rebuilds the lock list on every resume from the filtered installed apps, marks each item locked
 * or suggested from LockStore and SuggestionStore, and shows the list through a new adapter.
 * Tapping a row's lock icon flips that item and writes the change to LockStore at once, so the
 * stored set and the icons stay in step. The lock service is started on every create, whether or
 * not any app is locked.
 */
package com.app.booster.module.locker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.BHLockAppSearchActivity;
import com.app.booster.activity.BHLockSettingActivity;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.ad.AppItem;
import app.ad.AppMemoryManager;
import common.LockStore;
import common.SuggestionStore;

// The installed apps, each with a lock switch; locking one starts the lock service.
public class LockAppListActivity extends BaseActivity {
    /**
     * Holds the items from the last resume; their locked and suggested flags are set here, not by
     * the source.
     */
    private List<AppItem> apps;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_app_list);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.applock);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.iv_setting).setOnClickListener(v -> startActivity(new Intent(this, BHLockSettingActivity.class)));
        findViewById(R.id.iv_search).setOnClickListener(v -> startActivity(new Intent(this, BHLockAppSearchActivity.class)));
        recyclerView = findViewById(R.id.rv_list);
        startService(new Intent(this, LockerService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded in onResume rather than onCreate, so locks changed on the search or settings
        // screens show up on return. The result is copied into a list owned by this screen.
        apps = new ArrayList<>(AppMemoryManager.getInstance(getApplicationContext()).getFilteredInstalledApps(getApplicationContext(), true));
        Set<String> locked = LockStore.getLockedPackages(this);
        Set<String> suggested = SuggestionStore.getSuggestedPackages();
        for (AppItem item : apps) {
            item.locked = locked.contains(item.packageName);
            item.suggested = suggested.contains(item.packageName);
        }
        // A new adapter on each resume rebinds every row with fresh data, and the old adapter is
        // dropped.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lock_app, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                AppItem item = apps.get(position);
                View view = holder.itemView;
                ((ImageView) view.findViewById(R.id.iv_app_icon)).setImageDrawable(item.icon);
                ((TextView) view.findViewById(R.id.tv_app_name)).setText(item.label);
                view.findViewById(R.id.tv_suggestion).setVisibility(item.suggested ? View.VISIBLE : View.GONE);
                ImageView lock = view.findViewById(R.id.iv_lock);
                lock.setImageResource(item.locked ? R.drawable.icon_lock_app : R.drawable.icon_unlock_app);
                // The lambda holds the item bound at this moment; binding the row again replaces
                // the listener, so a recycled row never toggles an old item.
                lock.setOnClickListener(v -> {
                    item.locked = !item.locked;
                    if (item.locked) {
                        LockStore.lockPackage(LockAppListActivity.this, item.packageName);
                    } else {
                        LockStore.unlockPackage(LockAppListActivity.this, item.packageName);
                    }
                    // Rebinds only this row so its icon matches the new state; the position is
                    // read at click time because rows can move.
                    notifyItemChanged(holder.getAdapterPosition());
                });
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        });
    }
}
