/*
 * Base for result-page fragments. Subclasses supply the title, the card flag and the content
 * loading. The base keeps the metadata provider and style across recreation by saving both and
 * reading them back in onCreate.
 */
package com.app.booster.ui.wifi.result;

import android.app.Fragment;
import android.os.Bundle;

import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.ResultPage;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.NetUtils;
import app.ad.StringDecoder;

public abstract class AbsResultPageFragment extends Fragment {
    private boolean loaded;

    public ResultPage.MetaDataProvider metaDataProvider;
    public ResultPage.Style style;

    public abstract boolean shouldShowCard();

    public abstract void loadContent();

    /**
     * Adds network type, the provider's type key and its extra under decoded keys. A JSONException
     * is only printed.
     */
    public void reportResult() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), NetUtils.getNetworkType(BoostApplication.getInstance()));
            jsonObject.put(StringDecoder.decode(""), metaDataProvider.type.getKey());
            jsonObject.put(StringDecoder.decode(""), metaDataProvider.extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract String getTitle();

    public void setStyle(ResultPage.Style style) {
        this.style = style;
    }

    /**
     * The flag is set after loadContent returns, so a throw lets a later call retry. It is not
     * saved, so a recreated fragment loads again.
     */
    public void loadOnce() {
        if (!loaded) {
            loadContent();
            loaded = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on recreation; a fresh start keeps whatever the owner assigned.
        if (savedInstanceState != null) {
            metaDataProvider = savedInstanceState.getParcelable(StringDecoder.decode(""));
            style = savedInstanceState.getParcelable(StringDecoder.decode(""));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(StringDecoder.decode(""), metaDataProvider);
        outState.putParcelable(StringDecoder.decode(""), style);
    }
}
