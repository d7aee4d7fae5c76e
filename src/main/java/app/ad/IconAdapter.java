/*
 * Shows a fixed list of drawables, one square ImageView per item. Views are built in code, so no
 * layout file is involved. The adapter reads the list it was given, so the caller must call a
 * notify method after changing it.
 */
package app.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

// A grid of app icons.
public class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Drawable> icons;

    public IconAdapter(Context context, List<Drawable> icons) {
        this.context = context;
        this.icons = icons;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        // 40 dp converted to pixels with the screen density. At density 2.75 this gives (int)
        // 110.0, which is 110 px square.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // ViewHolder is abstract, so an empty anonymous subclass wraps the ImageView. Binding
        // reaches the view through itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(icons.get(position));
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }
}
