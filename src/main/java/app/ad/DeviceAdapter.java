/*
 * Shows DeviceInfo entries as plain TextViews, all of one view type. setData and insert change the
 * list and notify the RecyclerView. onBindViewHolder sends each device through DeviceTypeHelper
 * for its icon and name, and gives any entry that carries a native ad an empty row.
 */
package app.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.ui.wifi.check.Device;

import java.util.ArrayList;
import java.util.List;

/** The LAN devices, each with the name and icon DeviceTypeHelper gives its kind. */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {
    private final Context context;
    private final List<DeviceInfo> items = new ArrayList<>();

    public DeviceAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DeviceInfo> data) {
        items.clear();
        // The entries are copied, so later changes to the caller's list do not show until setData
        // runs again; null just empties the list.
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    public DeviceInfo getItem(int position) {
        return items.get(position);
    }

    public void insert(int position, DeviceInfo info) {
        // position must lie between 0 and the current size, or add throws
        // IndexOutOfBoundsException.
        items.add(position, info);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 12 dp serves as both the padding and the gap between icon and text; a density of 2.0
        // gives 24 px.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setCompoundDrawablePadding(pad);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DeviceInfo info = items.get(position);
        TextView view = (TextView) holder.itemView;
        if (info.getNativeAd() != null) {
            view.setText(null);
            // Both text and icon are cleared because the holder may be a recycled device row that
            // still shows old content.
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        Device device = new Device(info.getIp(), info.getMac());
        device.model = info.getModel();
        // The phone itself skips classification; every other device is typed from its IP, MAC and
        // model.
        int type = info.isLocal() ? DeviceTypeHelper.TYPE_SELF : DeviceTypeHelper.getDeviceType(device);
        view.setCompoundDrawablesWithIntrinsicBounds(DeviceTypeHelper.getDeviceIcon(type), 0, 0, 0);
        // Two lines: the type name, then the IP and MAC separated by two spaces.
        view.setText(DeviceTypeHelper.getDeviceName(type) + "\n" + info.getIp() + "  " + info.getMac());
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
