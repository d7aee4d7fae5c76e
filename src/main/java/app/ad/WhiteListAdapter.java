/*
 * Lists AppItems with icon, label and a check that adds or removes the package from a whitelist
 * set, saving the whole set to PreferenceStore on each change. enabled only decides whether the
 * checks can be toggled; both setters redraw the list.
 */
package app.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Installed apps with a check for those whose notifications are left alone.
 */
public class WhiteListAdapter extends BaseAdapter {
    private final Context context;
    private boolean enabled;
    private List<AppItem> apps = new ArrayList<>();
    /**
     * Starts empty, so getView works before updateData is called.
     */
    private Set<String> whiteApps = new HashSet<>();

    public WhiteListAdapter(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    public void updateData(List<AppItem> apps, Set<String> whiteApps) {
        this.apps = apps;
        // The set is kept by reference, so ticks also change the caller's set.
        this.whiteApps = whiteApps;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public AppItem getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppItem item = getItem(position);
        // A new row is built on every call, and convertView is not reused.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(item.icon);
        // 96 by 96 raw pixels, not dp, so the icon's physical size varies with screen density.
        row.addView(icon, new LinearLayout.LayoutParams(96, 96));
        TextView label = new TextView(context);
        label.setText(item.label);
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        CheckBox check = new CheckBox(context);
        // The checked state is set before the listener is attached, so showing a row never
        // triggers a save.
        check.setChecked(whiteApps.contains(item.packageName));
        check.setEnabled(enabled);
        check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                whiteApps.add(item.packageName);
            } else {
                whiteApps.remove(item.packageName);
            }
            // Stores the full current set, not only this change.
            PreferenceStore.getInstance().setNotificationWhiteList(whiteApps);
        });
        row.addView(check);
        return row;
    }
}
