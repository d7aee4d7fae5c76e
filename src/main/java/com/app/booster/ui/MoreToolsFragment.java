/*
 * Tools page fragment with one button that opens the notification manager screen, plus an
 * auto-refreshing ad banner. The banner is requested when the view is inflated and again on every
 * resume. Its refresh is paused in onPause, and the ad is released before the view is torn down.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.activity.BHNotificationManagerActivity;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.base.BaseFragment;

import app.ad.AdManager;
import app.ad.BitmapUtils;
import app.ad.StringDecoder;

/**
 * Tools Fragment
 */
public class MoreToolsFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.notification_clean_btn) {
            startActivity(new Intent(getActivity(), BHNotificationManagerActivity.class));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_more_tools, container, false);
        // Darkens the theme blue so this strip is a shade deeper than the base color; the device
        // status screen uses the same tint for its status bar.
        view.findViewById(R.id.view).setBackgroundColor(BitmapUtils.darkenColor(getResources().getColor(R.color.color_FF4278F8)));
        adView = view.findViewById(R.id.ad_view);
        view.findViewById(R.id.notification_clean_btn).setOnClickListener(this);
        // First request of the pair. onResume repeats the same request with the last argument set
        // to false.
        AdManager.getInstance().requestAdSimple(getActivity(), "", adView, StringDecoder.decode(""), true);
        return view;
    }

    @Override
    public void onDestroyView() {
        AdManager.getInstance().destroyAd("");
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // adView is only assigned in onCreateView, so this relies on the view having been created
        // before the fragment pauses.
        adView.pauseRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().requestAdSimple(getActivity(), "", adView, StringDecoder.decode(""), false);
    }

    private AutoRefreshAdView adView;

}
