/*
 * Abstract base fragment that logs view creation and resume through ChannelFlagA and reports page
 * start and end to MobclickAgent, keyed by the fragment tag. When the host activity's simple name
 * matches a decoded string, onResume also sends getPageName to AnalyticsTracker. Detaching resets
 * ClickFilter.
 */
package com.app.booster.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import app.ad.AnalyticsTracker;
import app.ad.ChannelFlagA;
import app.ad.ClickFilter;
import app.ad.NonNullMarker;
import app.ad.StringDecoder;

public abstract class BaseFragment extends Fragment {

    public static final String EVENT_CATEGORY = StringDecoder.decode("");
    public static final String EVENT_ACTION = StringDecoder.decode("");

    /**
     * Runtime subclass name, taken when the instance is created.
     */
    public final String className = getClass().getSimpleName();

    /**
     * 获取页面名，用于统计页面打点
     */
    public abstract String getPageName();

    public void trackFragmentShow() {
        ChannelFlagA.log(StringDecoder.decode(""), getClass().getSimpleName() + StringDecoder.decode(""));
    }

    public void trackFragmentHide() {
        ChannelFlagA.log(StringDecoder.decode(""), getClass().getSimpleName() + StringDecoder.decode(""));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ClickFilter.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageStateChange();
        // Closes the page session opened in onResume under the same getTag() key.
        MobclickAgent.onPageEnd(getTag());
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageStateChange();
        MobclickAgent.onPageStart(getTag());
        ChannelFlagA.log(StringDecoder.decode(""), getClass().getSimpleName() + StringDecoder.decode(""));
        // getActivity() is non-null here because onResume runs only while the fragment is
        // attached.
        if (getActivity().getClass().getSimpleName().equals(StringDecoder.decode(""))) {
            AnalyticsTracker.getInstance(getActivity().getApplicationContext()).trackEvent(StringDecoder.decode(""), getPageName());
        }
    }

    @Override
    public void onViewCreated(@NonNull @NonNullMarker View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChannelFlagA.log(StringDecoder.decode(""), getClass().getSimpleName() + StringDecoder.decode(""));
    }

    private void onPageStateChange() {
    }
}
