/*
 * Backs an ExpandableListView with one JunkGroup per group row and one JunkChildItem per child
 * row. Group rows show the title and a byte size. Child rows are CheckedTextViews whose taps flip
 * the item's checked flag, mirror it into the caller's checked array and notify the listener. The
 * check state lives on the ScanItems, so getSelectedItems and getSelectedSize walk every group on
 * each call.
 */
package app.ad;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// The junk list: one group per category, one checkable row per item.
public class JunkListAdapter extends BaseExpandableListAdapter {

    public interface JunkListAdapterListener {
        void checkTrash();
    }

    private final Context context;
    private final List<JunkGroup> groups;
    /**
     * Per-group sizes shown while the scan is still running, indexed like groups.
     */
    private final ArrayList<CategoryState> states;
    private final boolean scanDone;
    /**
     * The caller's array is updated in place. Its rows are indexed by group position and its
     * columns by child position.
     */
    private final boolean[][] checked;
    private JunkListAdapterListener listener;

    public JunkListAdapter(Context context, List<JunkGroup> groups, ArrayList<CategoryState> states, HashMap<Integer, Boolean> expanded,
                           boolean scanDone, ArrayList<Long> childSizes, boolean[][] checked) {
        this.context = context;
        this.groups = groups;
        this.states = states;
        this.scanDone = scanDone;
        this.checked = checked;
    }

    public void setListener(JunkListAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Dropping the listener stops further checkTrash calls from taps on rows that are still on
     * screen.
     */
    public void release() {
        listener = null;
    }

    public long getTotalBytes() {
        long total = 0;
        for (JunkGroup group : groups) total += group.getSize();
        return total;
    }

    /**
     * Sums the checked items only. getTotalBytes counts every row, checked or not.
     */
    public long getSelectedSize() {
        long total = 0;
        for (ScanItem item : getSelectedItems()) total += item.size;
        return total;
    }

    public List<ScanItem> getSelectedItems() {
        List<ScanItem> items = new ArrayList<>();
        for (JunkGroup group : groups) {
            for (JunkChildItem child : group.getChildren()) {
                if (child.isChecked()) items.add(child.getItem());
            }
        }
        return items;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildren().size();
    }

    @Override
    public JunkGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public JunkChildItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list cannot keep state by
        // id across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        JunkGroup group = groups.get(groupPosition);
        // Before the scan finishes, the size comes from the matching CategoryState. After it
        // finishes, or when there is no state at that index, the group's own sum is used. For
        // example, with scanDone false and two states, group 3 shows group.getSize().
        long size = scanDone || groupPosition >= states.size() ? group.getSize() : states.get(groupPosition).getSize();
        ((TextView) view.findViewById(android.R.id.text1)).setText(group.getTitle() + "  " + Formatter.formatShortFileSize(context, size));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
        JunkChildItem child = getChild(groupPosition, childPosition);
        view.setText(child.getName() + "  " + Formatter.formatShortFileSize(context, child.getSize()));
        view.setChecked(child.isChecked());
        // The listener is set again on each bind, so a recycled row toggles the child it now
        // shows.
        view.setOnClickListener(v -> {
            child.setChecked(!child.isChecked());
            // The mirror write is skipped when the caller's row is shorter than the group's child
            // count. That avoids an index error but leaves that child unrecorded.
            if (childPosition < checked[groupPosition].length) checked[groupPosition][childPosition] = child.isChecked();
            // Redraws all rows so that group sizes and checks are redrawn before the listener
            // reads the new selection.
            notifyDataSetChanged();
            if (listener != null) listener.checkTrash();
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
