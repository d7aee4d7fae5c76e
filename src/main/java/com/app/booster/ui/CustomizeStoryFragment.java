/*
 * Logs a view event each time this novel page resumes, choosing between two events by host
 * activity name and the tracking flag. When tracking is on, it also reports the whole seconds
 * spent resumed at each pause.
 */
package com.app.booster.ui;

import android.os.Bundle;

import iwangzha.com.novel.NovelAllFragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AnalyticsTracker;
import app.ad.StringDecoder;

public class CustomizeStoryFragment extends NovelAllFragment {
    private long resumeTime;
    /**
     * When false, onPause sends nothing, and onResume sends the first event only if the host
     * activity's simple name matches the decoded name.
     */
    private boolean trackingEnabled = true;

    public static CustomizeStoryFragment newInstance(String alayout) {
        Bundle args = new Bundle();
        args.putString(StringDecoder.decode(""), "");
        args.putString(StringDecoder.decode(""), alayout);
        CustomizeStoryFragment fragment = new CustomizeStoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (trackingEnabled) {
            try {
                // Integer division truncates, so 2999 ms reports 1 second.
                long costTime = (System.currentTimeMillis() - resumeTime) / 1000;
                JSONObject ext = new JSONObject();
                ext.put(StringDecoder.decode(""), costTime);
                AnalyticsTracker.getInstance(getActivity().getApplicationContext()).trackJson(StringDecoder.decode(""), ext);
            } catch (JSONException ignore) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (getActivity().getClass().getSimpleName().equals(StringDecoder.decode("")) && !trackingEnabled) {
            AnalyticsTracker.getInstance(getActivity().getApplicationContext()).trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            AnalyticsTracker.getInstance(getActivity().getApplicationContext()).trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

}
