/*
 * Base screen for the app's activities. On creation it starts push tracking, records itself with
 * ActivityTracker and rescales display metrics so that 640 dp span the screen height. On
 * destruction it removes the tracker entry and unregisters its configuration callback. It also
 * offers helpers for edge-to-edge window flags, for restyling the toolbar title, and for a
 * permission bottom sheet whose button opens a settings screen through gotoSetting. The toolbar
 * kept by setSupportActionBar is the one setTitle later searches.
 */
package com.app.booster.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.view.PermissionBottomSheetDialog;
import com.umeng.message.PushAgent;

import java.util.Set;
import java.util.TreeSet;

import app.ad.ActivityTracker;
import app.ad.ClickFilter;
import app.ad.DimenUtil;
import app.ad.FontManager;
import app.ad.PermissionUtils;
import app.ad.StringDecoder;

public class BaseActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 10001;
    private Toolbar toolbar;
    /**
     * Density and scaledDensity captured on the first setCustomDensity call; both stay 0 if the
     * screen height check fails, and then no callback is registered.
     */
    private float baseDensity;
    private float baseScaledDensity;
    /**
     * Set only when setCustomDensity registers it with the application; the anonymous class holds
     * this activity, so onDestroy must unregister it.
     */
    private ComponentCallbacks densityCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ActivityTracker.add(this, getClass());
        // Runs before subclasses inflate layouts after super.onCreate, so their views use the
        // rescaled metrics.
        setCustomDensity(this, BoostApplication.getInstance());
    }

    public void adaptNavi() {
        Window window = getWindow();
        // Translucent navigation must be cleared and system bar backgrounds drawn, or
        // setNavigationBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = window.getDecorView();
        int option =
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.BLACK);
    }

    @Override
    public void onDestroy() {
        ActivityTracker.remove(this);
        if (densityCallbacks != null) BoostApplication.getInstance().unregisterComponentCallbacks(densityCallbacks);
        try {
            super.onDestroy();
        } catch (Exception ignore) {
        }
        ClickFilter.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setCustomDensity(Activity activity, final Application application) {
        // Rescaling happens only when DimenUtil reports a screen height above 500; otherwise both
        // metric sets keep their system values.
        if (DimenUtil.getScreenHeight() > 500) {
            final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
            // Base values are read once per activity from the application metrics, which an
            // earlier activity may already have rescaled, but the scaledDensity to density ratio
            // is the same either way.
            if (baseDensity == 0) {
                baseDensity = appDisplayMetrics.density;
                baseScaledDensity = appDisplayMetrics.scaledDensity;
                application.registerComponentCallbacks(densityCallbacks = new ComponentCallbacks() {
                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {
                        //字体的改变
                        if (newConfig != null && newConfig.fontScale > 0) {
                            // Only refreshes the stored base; the new font scale takes effect on
                            // the next setCustomDensity call, not on screens already shown.
                            baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                        }
                    }

                    @Override
                    public void onLowMemory() {

                    }
                });
            }
            //计算目标density，scaledDensity，densityDpi
            final float targetDensity = appDisplayMetrics.heightPixels / 640f;
            // Keeps the user's font scale: with base density 2.75 and scaledDensity 3.025 (scale
            // 1.1) on a 1920-pixel-high screen, targetDensity is 3.0 and this gives 3.3.
            final float targetScaledDensity = baseScaledDensity / baseDensity * targetDensity;
            // DENSITY_DEFAULT is 160, so a target density of 3.0 gives 480 dpi.
            final int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
            //app字体
            appDisplayMetrics.density = targetDensity;
            appDisplayMetrics.scaledDensity = targetScaledDensity;
            appDisplayMetrics.densityDpi = targetDensityDpi;
            //所有页面
            final DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            // Activity metrics are set as well so dimensions resolve to the same values through
            // either context.
            displayMetrics.density = targetDensity;
            displayMetrics.scaledDensity = targetScaledDensity;
            displayMetrics.densityDpi = targetDensityDpi;
        }
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        this.toolbar = toolbar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Without a toolbar the loop runs zero times and only the platform title changes.
        int childCount = toolbar == null ? 0 : toolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = toolbar.getChildAt(i);
            TextView child = view instanceof TextView ? ((TextView) view) : null;
            CharSequence text = child == null ? null : child.getText();
            // Only direct TextView children whose current text equals the new title get typeface 0
            // from FontManager; null or empty text is skipped.
            if (!TextUtils.isEmpty(text) && text.equals(title)) {
                Log.d(StringDecoder.decode(""), StringDecoder.decode("") + title);
                child.setTypeface(FontManager.getTypeface(0));
            }
        }
    }


    private void openSettingFromDialog() {
        gotoSetting();
    }

    private void showPermissionDialog(String[] permissions) {
        String permissionNames = getNotGrantedPermissionNames(permissions);
        PermissionBottomSheetDialog sheetDialog = PermissionBottomSheetDialog.newInstance(String.format(getString(R.string.permission_not_granted_content), permissionNames), getString(R.string.permission_grant));
        sheetDialog.setClickListener(this::openSettingFromDialog)
                .show(getSupportFragmentManager(), PermissionBottomSheetDialog.class.getSimpleName());
    }


    /**
     * Labels each permission as storage, location or phone as PermissionUtils classifies it and
     * ignores the rest; grant state is not checked here.
     */
    public String getNotGrantedPermissionNames(String[] permissions) {
        // A TreeSet drops duplicates, so two storage permissions give one label, and keeps labels
        // sorted.
        Set<String> nameSet = new TreeSet<>();

        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (PermissionUtils.isStoragePermission(permission)) {
                    nameSet.add(getString(R.string.permission_storage));
                } else if (PermissionUtils.isLocationPermission(permission)) {
                    nameSet.add(getString(R.string.permission_location));
                } else if (PermissionUtils.isPhonePermission(permission)) {
                    nameSet.add(getString(R.string.permission_phone));
                }
            }
        }

        if (nameSet.isEmpty()) {
            // Null when the input is null, empty or has no recognised permission.
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            for (String permissionName : nameSet) {
                builder.append(permissionName).append(StringDecoder.decode(""));
            }
            // Each label is followed by the decoded separator; the final character is dropped and
            // whitespace trimmed from the ends.
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString().trim();
        }
    }

    public void gotoSetting() {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(""));
        intent.addCategory(StringDecoder.decode(""));
        intent.setData(Uri.parse(StringDecoder.decode("") + getPackageName()));
        // NEW_TASK opens the target in its own task, NO_HISTORY drops it once the user leaves,
        // EXCLUDE_FROM_RECENTS keeps it out of recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    /**
     * 适配兼容底部导航栏view
     */
    public void navigationCompat() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // LAYOUT_STABLE keeps reported insets steady as bars show or hide, while the other flags
        // draw content behind both transparent bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
