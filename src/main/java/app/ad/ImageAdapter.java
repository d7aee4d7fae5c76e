/*
 * Shows MediaItems in cells one third of the screen wide, each with a picture and a check mark.
 * Selection lives on the MediaItem objects themselves. After setData, clearSelection or a tap,
 * publish rebuilds the set of checked paths and posts it to the LiveData. The optional Listener
 * hears each tap after the LiveData is updated. The sourcePath given to the constructor is kept
 * but not read here.
 */
package app.ad;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

// The grid of pictures found by the backup scan; a tap checks or unchecks one. The checked paths are published as live data.
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Listener {
        void onItemChecked(boolean isChecked);
    }

    private final String sourcePath;
    /**
     * Starts with an empty set, so observers receive a non-null value before any data arrives.
     */
    private final MutableLiveData<HashSet<String>> selected = new MutableLiveData<>(new HashSet<>());
    private List<MediaItem> items = new ArrayList<>();
    private Listener listener;

    public ImageAdapter(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public MutableLiveData<HashSet<String>> getSelectedLiveData() {
        return selected;
    }

    /**
     * Takes the caller's list itself, not a copy, and publishes at once. Items that arrive already
     * selected are therefore counted.
     */
    public void setData(List<MediaItem> data) {
        items = data;
        notifyDataSetChanged();
        publish();
    }

    public void clearSelection() {
        for (MediaItem item : items) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
        publish();
    }

    /**
     * A fresh set is built on every call, so an observer holding an earlier set never sees it
     * change. Duplicate paths collapse to one entry. LiveData.setValue must run on the main
     * thread.
     */
    private void publish() {
        HashSet<String> paths = new HashSet<>();
        for (MediaItem item : items) {
            if (item.isSelected()) {
                paths.add(item.getPath());
            }
        }
        selected.setValue(paths);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cells are square, with a side of one third of the screen width in pixels. For example,
        // 1080 px gives 360 px cells and a 90 px check box.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
        FrameLayout cell = new FrameLayout(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The picture must be added first and the check box second. onBindViewHolder finds them by
        // child index 0 and 1.
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        SmoothCheckBox check = new SmoothCheckBox(parent.getContext());
        // The check box does not take touches, so taps fall through to the cell's click listener.
        // That listener is the one place that toggles the item.
        check.setClickable(false);
        cell.addView(check, new FrameLayout.LayoutParams(size / 4, size / 4, android.view.Gravity.END | android.view.Gravity.BOTTOM));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaItem item = items.get(position);
        FrameLayout cell = (FrameLayout) holder.itemView;
        // Glide loads the file at the item's path into child 0. Recycled cells get a new request
        // for their new item.
        Glide.with(cell).load(new File(item.getPath())).into((ImageView) cell.getChildAt(0));
        SmoothCheckBox check = (SmoothCheckBox) cell.getChildAt(1);
        check.setChecked(item.isSelected());
        // The listener is set again on every bind, so a recycled cell always toggles the item it
        // currently shows.
        cell.setOnClickListener(v -> {
            item.setSelected(!item.isSelected());
            check.setChecked(item.isSelected());
            // Publishing comes before the Listener call, so a Listener that reads the LiveData
            // already sees the new set.
            publish();
            if (listener != null) {
                listener.onItemChecked(item.isSelected());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
