/*
 * Supplies one row per PermissionItem to an adapter-based list, with every row built in code. A
 * row holds the icon, the title stretched to fill the width, and a grant label only while the item
 * is not granted. Tapping that label calls the Listener given through setListener with the row's
 * item, and the caller handles the actual request.
 */
package app.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;

import java.util.List;

/**
 * Rows of the permission screen: icon, title and a grant button while the permission is missing.
 */
public class PermissionAdapter extends BaseAdapter {

    /**
     * Callback for a tap on the grant label; it receives the item of the tapped row.
     */
    public interface Listener {
        void repair(PermissionItem item);
    }

    private final Context context;
    /**
     * The list is held by reference, so changes made to it show after notifyDataSetChanged.
     */
    private final List<PermissionItem> items;
    private Listener listener;

    public PermissionAdapter(Context context, List<PermissionItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PermissionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PermissionItem item = getItem(position);
        // A new row is built on every call; convertView is never reused.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(item.getIconRes());
        row.addView(icon);
        TextView title = new TextView(context);
        title.setText(item.getTitle());
        // Width 0 with weight 1 lets the title take all the space left between the icon and the
        // grant label.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // A granted item gets no label; after setGranted the list must be redrawn before the label
        // disappears.
        if (!item.isGranted()) {
            TextView grant = new TextView(context);
            grant.setText(R.string.permission_grant);
            // The listener is read at tap time, so one set after the rows are drawn still receives
            // taps.
            grant.setOnClickListener(v -> {
                if (listener != null) {
                    listener.repair(item);
                }
            });
            row.addView(grant);
        }
        return row;
    }
}
