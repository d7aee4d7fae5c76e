/*
 * Lets the user search installed apps by label and lock or unlock each one from the results.
 * onCreate loads the app list once and marks each item as suggested, system or locked by comparing
 * package names against the two stored sets. It then wires the search box so each text change
 * calls applySearch, which runs filterApps. filterApps refills the shared filteredApps list in
 * place and hands it to AppAdapter. AppAdapter's rows read the item flags and write lock changes
 * both to the item and to LockStore.
 */
package com.app.booster.module.locker;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.ad.AppItem;
import app.ad.AppMemoryManager;
import common.LockStore;
import app.ad.NonNullMarker;
import app.ad.StringDecoder;
import common.SuggestionStore;
import app.ad.ToastUtils;

public class LockAppSearchActivity extends BaseActivity {
    private List<AppItem> allApps;
    /**
     * Created once in onCreate and handed to the adapter by reference, so filterApps clears and
     * refills this same instance rather than replacing it.
     */
    private List<AppItem> filteredApps;
    private List<AppItem> lockedApps;
    private List<AppItem> pendingApps;
    private AppAdapter adapter;
    private RecyclerView recyclerView;
    private TextView cancelView;
    private TextView appsNumView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // White status bar paired with the light-status-bar flag below, so the status icons are
        // drawn dark and stay visible.
        this.getWindow().setStatusBarColor(getResources().getColor(R.color.common_white));
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_lock_app_search);
        this.filteredApps = new ArrayList<>();
        EditText searchView = findViewById(R.id.search_view);
        this.cancelView = findViewById(R.id.tv_cancel);
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LockAppSearchActivity.this.finish();
                // Passing 0 for both animations closes the screen with no exit transition.
                LockAppSearchActivity.this.overridePendingTransition(0, 0);
            }
        });
        // Focus goes to the search box first so that toggling the soft keyboard opens it for that
        // field.
        searchView.requestFocus();
        searchView.setFocusable(true);
        getSystemService(InputMethodManager.class).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The app list is loaded only here; later searches filter this list and never reload it.
        this.allApps = AppMemoryManager.getInstance(getApplicationContext()).getFilteredInstalledApps(getApplicationContext(), true);
        Set<String> lockedPackages = LockStore.getLockedPackages(getApplicationContext());
        Set<String> suggestionPackages = SuggestionStore.getSuggestedPackages();
        searchView.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                LockAppSearchActivity.applySearch(LockAppSearchActivity.this, s.toString());
            }
        });
        this.recyclerView = findViewById(R.id.rv_list);
        this.appsNumView = findViewById(R.id.tv_find_apps_num);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new AppAdapter();
        this.recyclerView.setAdapter(this.adapter);
        // The adapter starts on the still-empty filteredApps, so no rows appear until the first
        // filter pass.
        this.adapter.updateApps(this.filteredApps);
        // Flags are only ever set to true here, never cleared. The locked loop stops at the first
        // matching package, while the suggestion loop checks every name.
        for (AppItem item : this.allApps) {
            for (String name : suggestionPackages) {
                if (item.packageName.equals(name)) {
                    item.suggested = true;
                }
            }
            // Tests the FLAG_SYSTEM bit of the package's ApplicationInfo flags.
            if ((item.appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                item.isSystemApp = true;
            }
            Iterator<String> it = lockedPackages.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (item.packageName.equals(it.next())) {
                        item.locked = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // Setting the text fires the watcher, so filterApps("") runs after all flags are set.
        // Since every String contains "", the first pass lists all apps.
        searchView.setText("");
    }

    /**
     * Matching is a case-sensitive substring test on the label. For example, "Map" keeps "Maps"
     * but drops "maps", and an empty query keeps everything.
     */
    private void filterApps(String query) {
        this.filteredApps.clear();
        for (AppItem item : this.allApps) {
            if (item.label.contains(query)) {
                this.filteredApps.add(item);
            }
        }
        // The count label shows the number of matches through the find_apps_num format string and
        // is made visible on the first pass.
        this.appsNumView.setText(getString(R.string.find_apps_num, this.filteredApps.size()));
        this.appsNumView.setVisibility(View.VISIBLE);
        this.adapter.updateApps(this.filteredApps);
    }

    /**
     * Binds AppItem rows from whatever list updateApps last supplied. onCreate supplies one before
     * the RecyclerView lays out.
     */
    public class AppAdapter extends RecyclerView.Adapter<AppViewHolder> {
        public List<AppItem> apps;

        public AppAdapter() {
        }

        @Override
        @NonNull
        @NonNullMarker
        public AppViewHolder onCreateViewHolder(@NonNull @NonNullMarker ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(LockAppSearchActivity.this.getApplicationContext()).inflate(R.layout.item_lock_app, parent, false);
            return LockAppSearchActivity.this.new AppViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull @NonNullMarker AppViewHolder holder, int position) {
            AppItem item = this.apps.get(position);
            AppViewHolder.getAppIcon(holder).setImageDrawable(item.icon);
            AppViewHolder.getAppName(holder).setText(item.label);
            // The tag text comes from StringDecoder, with the choice driven by isSystemApp.
            AppViewHolder.getSystemAppTag(holder).setText(StringDecoder.decode(item.isSystemApp ? "" : ""));
            // Both branches set an icon because holders are recycled; a row must not keep the
            // previous item's lock image.
            if (item.locked) {
                AppViewHolder.getLockIcon(holder).setImageResource(R.drawable.icon_lock_app);
            } else {
                AppViewHolder.getLockIcon(holder).setImageResource(R.drawable.icon_unlock_app);
            }
            // Toggling changes the shared AppItem, which is the same object held in allApps, so
            // the new state survives later searches. It also persists the change through LockStore
            // before rebinding the row to swap the icon.
            AppViewHolder.getLockIcon(holder).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (item.locked) {
                        item.locked = false;
                        LockStore.unlockPackage(LockAppSearchActivity.this.getApplicationContext(), item.packageName);
                        ToastUtils.show(item.label + StringDecoder.decode(""));
                    } else {
                        item.locked = true;
                        LockStore.lockPackage(LockAppSearchActivity.this.getApplicationContext(), item.packageName);
                        ToastUtils.show(item.label + StringDecoder.decode(""));
                    }
                    AppAdapter.this.notifyItemChanged(position);
                }
            });
            // Visibility is set in both directions for the same recycling reason as the lock icon.
            if (item.suggested) {
                AppViewHolder.getSuggestionView(holder).setVisibility(View.VISIBLE);
            } else {
                AppViewHolder.getSuggestionView(holder).setVisibility(View.GONE);
            }
        }

        /**
         * Keeps the given list by reference and redraws every row.
         */
        public void updateApps(List<AppItem> newApps) {
            this.apps = newApps;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.apps.size();
        }
    }

    /**
     * Looks up each row's child views once when the row is inflated; the static accessors hand
     * them to the adapter.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView appIcon;
        private final TextView appName;
        private final TextView systemAppTag;
        private final ImageView lockIcon;
        private final TextView suggestionView;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.appIcon = itemView.findViewById(R.id.iv_app_icon);
            this.appName = itemView.findViewById(R.id.tv_app_name);
            this.systemAppTag = itemView.findViewById(R.id.tv_is_system_app);
            this.lockIcon = itemView.findViewById(R.id.iv_lock);
            this.suggestionView = itemView.findViewById(R.id.tv_suggestion);
        }

        public static ImageView getAppIcon(AppViewHolder holder) {
            return holder.appIcon;
        }

        public static TextView getAppName(AppViewHolder holder) {
            return holder.appName;
        }

        public static TextView getSystemAppTag(AppViewHolder holder) {
            return holder.systemAppTag;
        }

        public static ImageView getLockIcon(AppViewHolder holder) {
            return holder.lockIcon;
        }

        public static TextView getSuggestionView(AppViewHolder holder) {
            return holder.suggestionView;
        }
    }

    /**
     * Static bridge that the search box's text watcher uses to reach the private filterApps.
     */
    public static void applySearch(LockAppSearchActivity activity, String query) {
        activity.filterApps(query);
    }
}
