/*
 * Shows the current connection state on a security tab and launches the network scan from it.
 * onResume refreshes the view for Wi-Fi, another connection or no network, starting the
 * NetworkScanner on Wi-Fi; a receiver registered in onActivityCreated repeats that refresh on
 * matching broadcasts. Scanner callbacks feed the device count, device list and traffic bytes, and
 * a tap on the count passes these to DeviceListActivity. A tap on the top circle logs an event and
 * opens BHSecurityScanActivity, asking first on mobile data. handleAutoStart can trigger that tap
 * once from the host intent.
 */
package com.app.booster.ui.wifi.security;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.activity.BHSecurityScanActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseFragment;
import com.app.booster.ui.wifi.DeviceListActivity;
import com.app.booster.ui.wifi.check.Device;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AnalyticsTracker;
import android.animation.AnimatorSet;
import app.ad.ConfirmDialog;
import app.ad.DimenUtil;
import app.ad.EntranceType;
import app.ad.NetUtils;
import common.NetworkScanContract;
import app.ad.NetworkScanner;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import app.ad.SettingsPrefs;
import app.ad.StringDecoder;
import app.ad.ViewUtils;

public class NetSecurityTabFragment extends BaseFragment implements NetworkScanContract.ScanView, View.OnClickListener {

    /**
     * Latest list from onDevicesFound, set on the UI thread. It is null until the scanner reports
     * and is passed as is to DeviceListActivity.
     */
    private List<Device> devices;

    private TextView networkNameView;
    private TextView haveWifiView;
    private TextView sharedNumView;
    private NetworkScanner scanner;
    private View rippleOneView, rippleTwoView;
    private View blueLayerView;
    private TextView noNetworkView;
    private View topCircleView;
    private ConfirmDialog confirmDialog;
    private View rootView;
    private BroadcastReceiver networkReceiver;
    /**
     * Last value from onTrafficBytes, forwarded to DeviceListActivity with the device list.
     */
    private long trafficBytes;

    /**
     * Extra key set to true on the scan activity intent when the scan was started by
     * handleAutoStart.
     */
    public static final String EXTRA_AUTO_START = StringDecoder.decode("");
    /**
     * Set by handleAutoStart just before its simulated click and cleared by startScanActivity, so
     * the auto-start extra is sent at most once per request.
     */
    private boolean autoStart = false;

    public static NetSecurityTabFragment newInstance() {
        return new NetSecurityTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_mointering, container, false);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        haveWifiView = view.findViewById(R.id.have_wifi);
        topCircleView = view.findViewById(R.id.topLayerCircle);
        sharedNumView = view.findViewById(R.id.share_network_num);
        sharedNumView.setClickable(false);
        // The count starts at 0 and is updated by onDeviceCount and onDevicesFound once the
        // scanner reports.
        sharedNumView.setText(Html.fromHtml(getString(R.string.sharing_network_num, 0)));
        sharedNumView.setOnClickListener(this);
        networkNameView = view.findViewById(R.id.network_name);
        noNetworkView = view.findViewById(R.id.have_no_network);
        showNetworkName(NetUtils.getNetworkName(getActivity()));
        rippleOneView = view.findViewById(R.id.rippleOne);
        rippleTwoView = view.findViewById(R.id.rippleTwo);
        blueLayerView = view.findViewById(R.id.blueLayer);
        topCircleView.setOnClickListener(this);
        // Deferred to the first pre-draw so the views are laid out before the ripples start. The
        // listener removes itself, so this runs only once per created view.
        this.rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewUtils.prepareView(getView());
                getView().getViewTreeObserver().removeOnPreDrawListener(this);
                startRipple(NetSecurityTabFragment.this);
                return true;
            }
        });

    }

    // Starts the scan once if the hosting activity asked for it via its intent.
    private void handleAutoStart() {

        Activity act = getActivity();
        if (act == null) {
            return;
        }
        Intent intent = act.getIntent();
        if (intent == null) {
            return;
        }
        // Acts only when the host intent asked for it and the view exists. performClick goes
        // through onClick, so analytics and the connection checks run as for a real tap.
        if (intent.getBooleanExtra(StringDecoder.decode(""), false) && topCircleView != null) {
            if (NetUtils.isWifiConnected(BoostApplication.getInstance())) {
                autoStart = true;
                topCircleView.performClick();
            }
            // The request is cleared even when Wi-Fi is off, so a later onResume with the same
            // intent does not start the scan again.
            intent.putExtra(StringDecoder.decode(""), false);
        }
    }

    private static void startRipple(NetSecurityTabFragment netSecurityTabFragment) {
        netSecurityTabFragment.animateRipples();
    }

    private void animateRipples() {
        // Three endlessly restarting animators on rippleOneView, one from 0.3 to 0 and two from 1
        // to 1.68, played together over 2000 ms with deceleration.
        AnimatorSet ripple = new AnimatorSet();
        ObjectAnimator rippleAlpha = ObjectAnimator.ofFloat(rippleOneView, StringDecoder.decode(""), 0.3f, 0f);
        rippleAlpha.setRepeatMode(ValueAnimator.RESTART);
        rippleAlpha.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator rippleScaleX = ObjectAnimator.ofFloat(rippleOneView, StringDecoder.decode(""), 1, 1.68f);
        rippleScaleX.setRepeatMode(ValueAnimator.RESTART);
        rippleScaleX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator rippleScaleY = ObjectAnimator.ofFloat(rippleOneView, StringDecoder.decode(""), 1, 1.68f);
        rippleScaleY.setRepeatMode(ValueAnimator.RESTART);
        rippleScaleY.setRepeatCount(ValueAnimator.INFINITE);

        ripple.playTogether(rippleAlpha, rippleScaleX, rippleScaleY);
        ripple.setInterpolator(new DecelerateInterpolator());
        ripple.setDuration(2000);
        ripple.start();

        // second ripple repeats the first one with a delay
        AnimatorSet secondRipple = ripple.clone();
        // A 500 ms delay in a 2000 ms cycle keeps the second ring a quarter cycle behind the
        // first.
        secondRipple.setTarget(rippleTwoView);
        secondRipple.setStartDelay(500);
        secondRipple.start();
    }

    private static void launchScan(NetSecurityTabFragment netSecurityTabFragment) {
        netSecurityTabFragment.startScanActivity();
    }

    private void startScanActivity() {
        Intent intent = new Intent(getActivity(), BHSecurityScanActivity.class);
        // Defaults to OUTER_FUNC. A non-empty name from the host intent must match a constant,
        // because valueOf throws IllegalArgumentException otherwise.
        EntranceType entranceType = EntranceType.OUTER_FUNC;
        Intent hostIntent = getActivity().getIntent();
        if (hostIntent != null) {
            String entranceName = hostIntent.getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(entranceName)) {
                entranceType = EntranceType.valueOf(entranceName);
            }
        }
        intent.putExtra(StringDecoder.decode(""), entranceType.name());
        // getGlobalVisibleRect overwrites the rect with the on-screen position of blueLayerView,
        // which is passed to the scan activity.
        Rect rect = new Rect(0, 0, blueLayerView.getWidth(), blueLayerView.getHeight());
        blueLayerView.getGlobalVisibleRect(rect);
        intent.putExtra(StringDecoder.decode(""), rect);
        // The auto-start flag is forwarded, and cleared, only while Wi-Fi is connected.
        if (NetUtils.isWifiConnected(BoostApplication.getInstance())) {
            if (autoStart) {
                autoStart = false;
                intent.putExtra(EXTRA_AUTO_START, true);
            }
        }
        startActivity(intent);
        // Zero animations suppress the window transition between the two activities.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topLayerCircle) {
            // The event payload carries the current network name as JSON.
            JSONObject js = null;
            try {
                js = new JSONObject();
                js.put(StringDecoder.decode(""), NetUtils.getNetworkName(getActivity()));
            } catch (JSONException ignored) {
            }
            AnalyticsTracker.getInstance(getActivity()).logEvent(StringDecoder.decode(""), js == null ? "" : js.toString());
            // On Wi-Fi the scan starts at once. On mobile data it starts at once only if the user
            // chose to skip the question; otherwise a confirm dialog asks first. With no
            // connection, an intent built from a decoded action is started instead.
            if (NetUtils.isWifiConnected(BoostApplication.getInstance())) {
                startScanActivity();
            } else if (NetUtils.isMobileConnected(BoostApplication.getInstance())) {
                if (SettingsPrefs.isSkipDataNetworkAsk(getActivity())) {
                    startScanActivity();
                    return;
                }
                // The dialog is built once and reused; its listeners reach it through
                // getConfirmDialog.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setTitle(R.string.consume_dialog_title);
                    confirmDialog.setMessage(getString(R.string.consume_dialog_message));
                    confirmDialog.setCheckBox(R.string.network_ask_tips, false, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The choice is saved as soon as the box is toggled, whichever button
                            // is pressed after.
                            SettingsPrefs.setSkipDataNetworkAsk(getActivity(), isChecked);
                        }
                    });
                    confirmDialog.setNegativeButton(getActivity().getResources().getString(R.string.call_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getConfirmDialog(NetSecurityTabFragment.this).dismiss();
                        }
                    });
                    confirmDialog.setPositiveButton(getActivity().getResources().getString(R.string.data_network_continue), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The scan is launched before the dialog is dismissed, using the same
                            // path as a direct Wi-Fi tap.
                            launchScan(NetSecurityTabFragment.this);
                            getConfirmDialog(NetSecurityTabFragment.this).dismiss();
                        }
                    });

                }
                confirmDialog.show();
            } else {
                startActivity(new Intent(StringDecoder.decode("")));

            }
        } else if (v.getId() == R.id.share_network_num) {
            AnalyticsTracker.getInstance(getActivity()).logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            Intent intent = new Intent(getActivity(), DeviceListActivity.class);
            Bundle bundle = new Bundle();
            // Passes the scanner's latest device list and traffic total; the list is null if no
            // scan result has arrived yet.
            bundle.putParcelableArrayList(StringDecoder.decode(""), (ArrayList<? extends Parcelable>) devices);
            bundle.putLong(StringDecoder.decode(""), trafficBytes);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists; refreshNetworkState starts it on Wi-Fi.
        scanner = new NetworkScanner(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs a visibility event with the network name each time the tab becomes visible to the
        // user.
        if (isVisibleToUser) {
            JSONObject js = null;
            try {
                js = new JSONObject();
                js.put(StringDecoder.decode(""), NetUtils.getNetworkName(BoostApplication.getInstance()));
            } catch (JSONException ignored) {
            }
            AnalyticsTracker.getInstance(getActivity()).logEvent(StringDecoder.decode(""), js == null ? "" : js.toString());
        }
    }

    private static void refreshFromNetwork(NetSecurityTabFragment netSecurityTabFragment) {
        netSecurityTabFragment.refreshNetworkState();
    }

    private void refreshNetworkState() {
        boolean connected;
        // Three states: Wi-Fi, no connection at all, and otherwise a connection that is not Wi-Fi,
        // shown with the mobile icons.
        if (NetUtils.isWifiConnected(getActivity())) {
            Drawable wifiIcon = getResources().getDrawable(R.drawable.ic_wifi_big);
            // Bounds are set by hand because setCompoundDrawables draws with the drawable's
            // current bounds.
            wifiIcon.setBounds(0, 0, wifiIcon.getMinimumWidth(), wifiIcon.getMinimumHeight());
            sharedNumView.setVisibility(View.VISIBLE);
            Drawable wifiNameIcon = getResources().getDrawable(R.drawable.icon_wifi_small);
            wifiNameIcon.setBounds(0, 0, DimenUtil.dpToPx(getActivity(), 19), DimenUtil.dpToPx(getActivity(), 17));
            networkNameView.setCompoundDrawables(wifiNameIcon, null, null, null);
            String currentName = NetUtils.getWifiName(getActivity());
            // Shows the Wi-Fi name first; the later call with getNetworkName overwrites it.
            showNetworkName(currentName);
            networkNameView.setVisibility(View.VISIBLE);
            haveWifiView.setCompoundDrawables(null, wifiIcon, null, null);
            haveWifiView.setText(getString(R.string.test_now).toUpperCase());
            noNetworkView.setVisibility(View.GONE);
            // Scanning starts only in the Wi-Fi state, on every refresh there.
            scanner.startScan();
            showNetworkName(NetUtils.getNetworkName(getActivity()));
            // A pending mobile-data prompt no longer applies once the state has changed, so it is
            // dismissed.
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            connected = true;
        } else if (!NetUtils.isNetworkConnected(BoostApplication.getInstance())) {
            Drawable noNetworkIcon = getResources().getDrawable(R.drawable.no_net_big);
            noNetworkIcon.setBounds(0, 0, noNetworkIcon.getMinimumWidth(), noNetworkIcon.getMinimumHeight());
            haveWifiView.setCompoundDrawables(null, noNetworkIcon, null, null);
            haveWifiView.setText(getString(R.string.wifi_disconnected_dialog_open_wifi).toUpperCase());
            sharedNumView.setVisibility(View.INVISIBLE);
            networkNameView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            connected = false;
        } else {
            Drawable dataIcon = getResources().getDrawable(R.drawable.data_big);
            dataIcon.setBounds(0, 0, dataIcon.getMinimumWidth(), dataIcon.getMinimumHeight());
            haveWifiView.setCompoundDrawables(null, dataIcon, null, null);
            haveWifiView.setText(getString(R.string.test_now).toUpperCase());
            sharedNumView.setVisibility(View.INVISIBLE);
            Drawable mobileNameIcon = getResources().getDrawable(R.drawable.icon_mobile_small);
            mobileNameIcon.setBounds(0, 0, DimenUtil.dpToPx(getActivity(), 19), DimenUtil.dpToPx(getActivity(), 16));
            networkNameView.setCompoundDrawables(mobileNameIcon, null, null, null);
            networkNameView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            showNetworkName(NetUtils.getNetworkName(getActivity()));
            connected = true;
        }
        // Ripples are shown for any connection and hidden when there is none.
        if (connected) {
            rippleOneView.setVisibility(View.VISIBLE);
            rippleTwoView.setVisibility(View.VISIBLE);
        } else {
            rippleOneView.setVisibility(View.INVISIBLE);
            rippleTwoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDeviceCount(final int amount) {
        // Replaces the count text, which onDevicesFound also sets from the list size.
        sharedNumView.setText(Html.fromHtml(getString(R.string.sharing_network_num, amount)));

    }

    @Override
    public void onTrafficBytes(final long bytes) {
        trafficBytes = bytes;
    }

    @Override
    public void onDevicesFound(final List<Device> devices) {
        Activity act = getActivity();
        if (act != null) {
            // Results are posted to the UI thread and dropped if the fragment has been detached by
            // then; a null list keeps the previous count.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (NetSecurityTabFragment.this.isAdded()) {
                        NetSecurityTabFragment.this.devices = devices;
                        if (devices != null) {
                            sharedNumView.setText(Html.fromHtml(getString(R.string.sharing_network_num, devices.size())));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void showNetworkName(String ssid) {
        networkNameView.setText(ssid);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any broadcast matching the decoded action refreshes the whole view state.
        networkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (StringDecoder.decode("").equals(action)) {
                    refreshFromNetwork(NetSecurityTabFragment.this);
                }
            }

        };
        IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
        // Registered on the activity, so onDestroy has to unregister it from the same activity.
        getActivity().registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(networkReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes first so the view matches the connection before handleAutoStart may simulate a
        // tap.
        refreshNetworkState();
        handleAutoStart();
    }

    /**
     * Accessor for the dialog field, used by the dialog's own button listeners.
     */
    private static ConfirmDialog getConfirmDialog(NetSecurityTabFragment netSecurityTabFragment) {
        return netSecurityTabFragment.confirmDialog;
    }
}
