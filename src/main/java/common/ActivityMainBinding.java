/*
 * Binds the main layout by looking up each view once by id and keeping it in a final field. The
 * binding has no observable fields, and the root is tagged with it.
 */
package common;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.view.BottomBar;

/** Binding of activity_main: the views its callers use. */
public class ActivityMainBinding extends ViewDataBinding {
    public final TextView aboutBtn;
    public final BottomBar bottomBar;
    public final View bottomSpace;
    public final DrawerLayout drawerLayout;
    public final TextView feedbackBtn;
    public final TextView myDeviceStatus;
    public final TextView settingBtn;
    public final ViewPager viewPager;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields means nothing is observed, so there is no change tracking.
        super(bindingComponent, root, 0);
        // An id absent from the inflated layout leaves its field null.
        aboutBtn = root.findViewById(R.id.about_btn);
        bottomBar = root.findViewById(R.id.bottom_bar);
        bottomSpace = root.findViewById(R.id.bottom_space);
        drawerLayout = root.findViewById(R.id.drawer_layout);
        feedbackBtn = root.findViewById(R.id.feedback_btn);
        myDeviceStatus = root.findViewById(R.id.my_device_status);
        settingBtn = root.findViewById(R.id.setting_btn);
        viewPager = root.findViewById(R.id.view_pager);
        // Tags the root with this binding so data binding can retrieve it from the view later.
        setRootTag(root);
    }
}
