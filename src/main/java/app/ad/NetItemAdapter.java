/*
 * Binds a list of ScanItem to plain TextView rows built in code, with no layout resource and a
 * single view type. Each row shows the item name plus a suffix chosen at bind time. A click passes
 * the item to the optional onClick consumer. The list is held by reference, so the caller must
 * notify the adapter after changing it.
 */
package app.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

// Rows of scan items: the name, then a tick when checked and safe, a mark when at risk.
public class NetItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ScanItem> items;
    /**
     * Read at every bind. Rows bound while this was null get no click listener until they are
     * bound again.
     */
    public java.util.function.Consumer<ScanItem> onClick;

    public NetItemAdapter(Context context, List<ScanItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Converts 12 dp to pixels: at a density of 3.0 this gives 36 px on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScanItem item = items.get(position);
        ((TextView) holder.itemView).setText(item.name + (item.selected ? "  \u26A0" : item.checked ? "  \u2713" : ""));
        holder.itemView.setOnClickListener(onClick == null ? null : v -> onClick.accept(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
