/*
 * Binds each image item to a square thumbnail view made in code, loads its file with Glide and
 * marks the one whose path equals currentPath. Taps go to an optional listener with the item's own
 * position field and its place in this list.
 */
package app.ad;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import core.ImageItem;

// The strip of checked pictures under the pager; the one on screen is drawn opaque, a tap pages to it.
public class SelectThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position, int index);
    }

    private final List<ImageItem> images;
    private String currentPath;
    private OnItemClickListener listener;

    public SelectThumbAdapter(List<ImageItem> images, String currentPath) {
        this.images = images;
        // currentPath may match none of the items, and then every thumbnail stays half
        // transparent.
        this.currentPath = currentPath;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setCurrentPath(String currentPath) {
        // Bound rows are not refreshed here; the caller must notify the adapter for the opacity to
        // change.
        this.currentPath = currentPath;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 56 dp in pixels for both sides, e.g. 168 px at density 3.0.
        int size = (int) (56 * parent.getResources().getDisplayMetrics().density);
        ImageView view = new ImageView(parent.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageItem item = images.get(position);
        ImageView view = (ImageView) holder.itemView;
        Glide.with(view).load(new File(item.getPath())).into(view);
        view.setAlpha(item.getPath().equals(currentPath) ? 1f : 0.5f);
        view.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read at tap time, so it follows later moves and is -1
                // (NO_POSITION) while the row is being removed.
                listener.onItemClick(item.position, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
