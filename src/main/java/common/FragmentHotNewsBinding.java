/*
 * Binds the hot news fragment layout by resolving each named view once by id into a final field,
 * then tagging the root. bind is a static entry point that creates the binding for a view already
 * inflated from that layout, using the default binding component.
 */
package common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.google.android.material.tabs.TabLayout;

/** Binding of fragment_hot_news: the views its callers use. */
public class FragmentHotNewsBinding extends ViewDataBinding {
    public final FrameLayout adCard;
    public final FrameLayout adContainer;
    public final ImageView ivEntryIcon;
    public final ImageView ivMore;
    public final LinearLayout layoutClock;
    public final LinearLayout layoutNotice;
    public final LinearLayout layoutResultHeader;
    public final View statusBarView;
    public final TabLayout tabLayout;
    public final TextView tvClock;
    public final TextView tvDate;
    public final TextView tvDescription;
    public final TextView tvEntryButton;
    public final TextView tvEntryContent;
    public final TextView tvEntryTitle;
    public final TextView tvExitOption;
    public final TextView tvTitle;
    public final TextView tvWeekday;
    public final ViewPager viewPager;

    /**
     * Fields are looked up in the given root. Any id missing from the inflated layout leaves its
     * field null, so callers using layout variants must check for null. The zero count means there
     * are no observable fields.
     */
    public FragmentHotNewsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        adCard = root.findViewById(R.id.ad_card);
        adContainer = root.findViewById(R.id.ad_container);
        ivEntryIcon = root.findViewById(R.id.iv_entry_icon);
        ivMore = root.findViewById(R.id.iv_more);
        layoutClock = root.findViewById(R.id.layout_clock);
        layoutNotice = root.findViewById(R.id.layout_notice);
        layoutResultHeader = root.findViewById(R.id.layout_result_header);
        statusBarView = root.findViewById(R.id.status_bar_view);
        tabLayout = root.findViewById(R.id.tab_layout);
        tvClock = root.findViewById(R.id.tv_clock);
        tvDate = root.findViewById(R.id.tv_date);
        tvDescription = root.findViewById(R.id.tv_description);
        tvEntryButton = root.findViewById(R.id.tv_entry_button);
        tvEntryContent = root.findViewById(R.id.tv_entry_content);
        tvEntryTitle = root.findViewById(R.id.tv_entry_title);
        tvExitOption = root.findViewById(R.id.tv_exit_option);
        tvTitle = root.findViewById(R.id.tv_title);
        tvWeekday = root.findViewById(R.id.tv_weekday);
        viewPager = root.findViewById(R.id.view_pager);
        setRootTag(root);
    }

    /**
     * The view must come from fragment_hot_news; the layout id tells data binding which binding to
     * create for it.
     */
    public static FragmentHotNewsBinding bind(View view) {
        return DataBindingUtil.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_hot_news);
    }
}
