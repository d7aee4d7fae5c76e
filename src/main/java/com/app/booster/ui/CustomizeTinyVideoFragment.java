/*
 * Reports at each pause the whole seconds the tiny video page stayed resumed. It logs a view event
 * on resume only when the host activity's simple name matches a decoded name.
 */
package com.app.booster.ui;

import com.fun.mango.video.tiny.TinyVideoFragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AnalyticsTracker;
import app.ad.StringDecoder;

public class CustomizeTinyVideoFragment extends TinyVideoFragment {
    private long resumeTime;

    @Override
    public void onPause() {
        super.onPause();
        try {
            // resumeTime is set in onResume, and division by 1000 truncates, so 1999 ms reports 1.
            long costTime = (System.currentTimeMillis() - resumeTime) / 1000;
            JSONObject ext = new JSONObject();
            ext.put(StringDecoder.decode(""), costTime);
            AnalyticsTracker.getInstance(getActivity().getApplicationContext()).trackJson(StringDecoder.decode(""), ext);
        } catch (JSONException ignore) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (getActivity().getClass().getSimpleName().equals(StringDecoder.decode(""))) {
            AnalyticsTracker.getInstance(getActivity().getApplicationContext()).trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

}
