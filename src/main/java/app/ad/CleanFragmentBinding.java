/*
 * Inflates the home grid layout and looks up each named view once, so callers reach views through
 * fields instead of repeated findViewById calls. inflate is the only way to get an instance: it
 * inflates the tree, and the private constructor does every lookup. A binding belongs to one
 * inflated tree, so inflating the layout again needs a new binding.
 */
package app.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.view.CleanAnimView;

/**
 * View binding of the home grid (R.layout.clean_fragment).
 */
public final class CleanFragmentBinding {
    /**
     * The top view of the inflated layout, returned by getRoot.
     */
    private final View rootView;
    /**
     * The fields are public and final, set once in the constructor and never replaced.
     */
    public final View appLockMarker;
    public final View batterySaverMarker;
    /**
     * Typed TextView, unlike the View markers beside it, so callers can set text on it directly.
     */
    public final TextView notificationCountMarker;
    public final View notificationPermissionMarker;
    public final TextView phoneCoolMarker;
    public final TextView virusKillMarker;
    public final TextView btnClean;
    /**
     * The lookup below casts to the custom CleanAnimView type.
     */
    public final CleanAnimView cavAnim;
    public final View clAppLock;
    public final View clAppsManager;
    public final View clShortVideoClean;
    public final View clWechatClean;
    public final View cleanBackground;
    public final View drawerMenu;
    public final ImageView ivBatterySaver;
    public final ImageView ivNotificationClean;
    public final ImageView ivPhoneCool;
    public final ImageView ivVirusKill;
    public final TextView tvBatterySaver;
    public final TextView tvNotificationClean;
    public final TextView tvPhoneCool;
    public final TextView tvVirusKill;
    public final View llBatterySaver;
    public final View llImageRecovery;
    public final View llImageSimilar;
    public final View llNetworkDetect;
    public final View llNotificationClean;
    public final View llPhoneBoost;
    public final View llPhoneCool;
    public final View llVirusKill;
    public final ImageView permissionTips;
    public final View permissionTipsArrow;
    public final View permissionTipsText;
    public final View statusBarView;

    /**
     * findViewById is generic, so each assignment casts to the field's type. A view of a different
     * type under an id throws ClassCastException here, while an id missing from the layout leaves
     * its field null without error.
     */
    private CleanFragmentBinding(View root) {
        rootView = root;
        appLockMarker = root.findViewById(R.id.app_lock_marker);
        batterySaverMarker = root.findViewById(R.id.battery_saver_marker);
        notificationCountMarker = root.findViewById(R.id.notification_count_marker);
        notificationPermissionMarker = root.findViewById(R.id.notification_permission_marker);
        phoneCoolMarker = root.findViewById(R.id.phone_cool_marker);
        virusKillMarker = root.findViewById(R.id.virus_kill_marker);
        btnClean = root.findViewById(R.id.btn_clean);
        cavAnim = root.findViewById(R.id.cav_anim);
        clAppLock = root.findViewById(R.id.cl_app_lock);
        clAppsManager = root.findViewById(R.id.cl_apps_manager);
        clShortVideoClean = root.findViewById(R.id.cl_short_video_clean);
        clWechatClean = root.findViewById(R.id.cl_wechat_clean);
        cleanBackground = root.findViewById(R.id.clean_background);
        drawerMenu = root.findViewById(R.id.drawer_menu);
        ivBatterySaver = root.findViewById(R.id.iv_battery_saver);
        ivNotificationClean = root.findViewById(R.id.iv_notification_clean);
        ivPhoneCool = root.findViewById(R.id.iv_phone_cool);
        ivVirusKill = root.findViewById(R.id.iv_virus_kill);
        tvBatterySaver = root.findViewById(R.id.tv_battery_saver);
        tvNotificationClean = root.findViewById(R.id.tv_notification_clean);
        tvPhoneCool = root.findViewById(R.id.tv_phone_cool);
        tvVirusKill = root.findViewById(R.id.tv_virus_kill);
        llBatterySaver = root.findViewById(R.id.ll_battery_saver);
        llImageRecovery = root.findViewById(R.id.ll_image_recovery);
        llImageSimilar = root.findViewById(R.id.ll_image_similar);
        llNetworkDetect = root.findViewById(R.id.ll_network_detect);
        llNotificationClean = root.findViewById(R.id.ll_notification_clean);
        llPhoneBoost = root.findViewById(R.id.ll_phone_boost);
        llPhoneCool = root.findViewById(R.id.ll_phone_cool);
        llVirusKill = root.findViewById(R.id.ll_virus_kill);
        permissionTips = root.findViewById(R.id.permission_tips);
        permissionTipsArrow = root.findViewById(R.id.permission_tips_arrow);
        permissionTipsText = root.findViewById(R.id.permission_tips_text);
        statusBarView = root.findViewById(R.id.status_bar_view);
    }

    public static CleanFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed to inflate so the layout's root gets layout params generated from
        // it, but attaching is done by hand below and only when asked.
        View root = inflater.inflate(R.layout.clean_fragment, parent, false);
        // With attachToParent true and a null parent, addView throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding wraps the root either way, and getRoot returns it whether or not it was
        // attached.
        return new CleanFragmentBinding(root);
    }

    public View getRoot() {
        return rootView;
    }
}
