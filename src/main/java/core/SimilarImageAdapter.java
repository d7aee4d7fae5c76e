/*
 * Feeds a list view one row per ImageGroup. Each row is built from scratch as a horizontally
 * scrolling strip of square thumbnails, each with a check box in its corner. Toggling a check box
 * first writes the state into the ImageEntry, then forwards it to the listener given at
 * construction. Because the entries hold the state, rebuilt rows always show the current choice.
 */
package core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;
import java.util.ArrayList;

// One row per group of similar pictures: the thumbnails side by side, each with its delete check box.
public class SimilarImageAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ImageGroup> groups;
    private final SmoothCheckBox.OnCheckedChangeListener listener;

    public SimilarImageAdapter(Context context, ArrayList<ImageGroup> groups, SmoothCheckBox.OnCheckedChangeListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if the group list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Side of each cell: 96 dp in pixels, e.g. 288 px at density 3.0.
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        // convertView is never reused, so every call builds new views.
        LinearLayout row = new LinearLayout(context);
        for (ImageEntry image : groups.get(position).getImages()) {
            FrameLayout cell = new FrameLayout(context);
            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(new File(image.getPath())).into(thumb);
            cell.addView(thumb, new FrameLayout.LayoutParams(size, size));
            SmoothCheckBox check = new SmoothCheckBox(context);
            // Set before the listener is attached, so restoring the saved state doesn't fire a
            // change.
            check.setChecked(image.isChecked());
            // The entry is updated before the outer listener runs, so the listener already sees
            // the new state.
            check.setOnCheckedChangeListener((box, checked) -> {
                image.setChecked(checked);
                listener.onCheckedChanged(box, checked);
            });
            // The check box is a quarter of the cell, e.g. 72 px on a 288 px cell, pinned to the
            // bottom-right corner.
            cell.addView(check, new FrameLayout.LayoutParams(size / 4, size / 4, Gravity.END | Gravity.BOTTOM));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // These margins are raw pixels, not dp.
            params.setMargins(4, 4, 4, 4);
            row.addView(cell, params);
        }
        // Wrapped so a group wider than the screen can scroll sideways.
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        return scroll;
    }
}
