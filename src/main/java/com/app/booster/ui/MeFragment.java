/*
 * Shows the profile tab: it fills two banners with figures read from PreferenceStore and sends
 * taps on five rows to other screens or to outgoing intents. onCreateView stores the inflated root
 * before initViews runs, because every view lookup in initViews goes through rootView. Every tap
 * passes ClickFilter first and is then dispatched by view id. The saved-space total is read from
 * PreferenceStore and, when still zero, seeded and written back, so later visits show the same
 * number.
 */
package com.app.booster.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.booster.R;
import com.app.booster.activity.BHAboutActivity;
import com.app.booster.activity.BHMenuActivity;
import com.app.booster.activity.BHMyDeviceStatusActivity;

import app.ad.ClickFilter;
import app.ad.FileSizeFormatter;
import app.ad.PreferenceStore;
import app.ad.StringDecoder;

public class MeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = MeFragment.class.getSimpleName();

    private View rootView;

    /**
     * The action, data URI and both extras come from StringDecoder; when no activity can handle
     * the intent the exception is swallowed, so the tap does nothing.
     */
    private void sendFeedbackEmail() {
        Intent intent = new Intent(StringDecoder.decode(""));
        String uriText = StringDecoder.decode("");

        intent.setData(Uri.parse(uriText));
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no mail app on this device
        }
    }

    private void initViews() {
        TextView tv = rootView.findViewById(R.id.being_with_us_for_days);
        String beingWithUsForDays = getResources().getString(R.string.thanks_for_you_being_with_us);
        long firstUseTime = PreferenceStore.getInstance().getFirstLaunchTime();
        // Elapsed milliseconds are divided by 86,400,000 and truncated, then one is added so the
        // first day reads 1; for example 36 hours since first launch gives 1 + 1 = 2.
        int daysWithUs = (int) ((System.currentTimeMillis() - firstUseTime) / (24 * 60 * 60 * 1000)) + 1;
        // The day count is joined with a decoded suffix into one string that fills the format
        // placeholder; Html.fromHtml then renders any markup in the resource text.
        tv.setText(Html.fromHtml(String.format(beingWithUsForDays, daysWithUs + StringDecoder.decode(""))));

        tv = rootView.findViewById(R.id.we_have_helped_save_space);
        String weHaveHelpedSaveSpace = getResources().getString(R.string.we_have_helped_save_for);
        long totalSaved = PreferenceStore.getInstance().getTotalSavedSize();
        // Math.random() is in [0, 1), so the seeded value falls between 10000 and 19999; writing
        // it back keeps it fixed on later visits.
        if (totalSaved == 0){
            totalSaved = 10000 + (long) (Math.random() * (20000 - 10000));
            PreferenceStore.getInstance().setTotalSavedSize(totalSaved);
        }
        // The stored total is a byte count, which FileSizeFormatter turns into readable text for
        // the placeholder.
        tv.setText(Html.fromHtml(String.format(weHaveHelpedSaveSpace, FileSizeFormatter.format(totalSaved))));

        // my_device_status
        RelativeLayout rlMyDeviceStatus = rootView.findViewById(R.id.my_device_status);
        // All five rows share this fragment as their listener; onClick tells them apart by view
        // id.
        rlMyDeviceStatus.setOnClickListener(this);
        // setting
        LinearLayout llSetting = rootView.findViewById(R.id.setting_btn);
        llSetting.setOnClickListener(this);
        // feedback
        LinearLayout llFeedback = rootView.findViewById(R.id.feedback_btn);
        llFeedback.setOnClickListener(this);
        // share
        LinearLayout llShare = rootView.findViewById(R.id.share_btn);
        llShare.setOnClickListener(this);
        // about
        LinearLayout llAbout = rootView.findViewById(R.id.about_btn);
        llAbout.setOnClickListener(this);
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    private void shareApp() {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setType(StringDecoder.decode(""));
        // The share text is filled with this app's package name; getActivity() is non-null here
        // because the method runs only from a click while the fragment is attached.
        String shareContent = String.format(getResources().getString(R.string.share_content), getActivity().getPackageName());
        intent.putExtra(StringDecoder.decode(""), shareContent);
        startActivity(Intent.createChooser(intent, StringDecoder.decode("")));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickFilter reports as too quick are dropped before any screen or intent
        // starts.
        if (ClickFilter.isFastClick(v))
            return;
        switch (v.getId()) {
            case R.id.my_device_status:
                startActivity(new Intent(getContext(), BHMyDeviceStatusActivity.class));
                break;
            case R.id.setting_btn:
                startActivity(new Intent(getContext(), BHMenuActivity.class));
                break;
            case R.id.feedback_btn:
                sendFeedbackEmail();
                break;
            case R.id.share_btn:
                shareApp();
                break;
            case R.id.about_btn:
                startActivity(new Intent(getContext(), BHAboutActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        // initViews needs rootView assigned on the line above.
        initViews();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface UriCallback {
        void onUriReceived(Uri uri);
    }

    public void onUriSelected(Uri uri) {
    }
}
