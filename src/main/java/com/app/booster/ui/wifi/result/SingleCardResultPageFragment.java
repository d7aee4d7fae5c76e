/*
 * Result-page fragment that inflates a single-card layout and keeps its result view. It reports
 * that no card is shown and supplies a decoded title.
 */
package com.app.booster.ui.wifi.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.booster.R;
import com.app.booster.view.SingleCardResultPageLayout;

import app.ad.StringDecoder;

public class SingleCardResultPageFragment extends AbsResultPageFragment {
    private SingleCardResultPageLayout resultLayout;
    private long timestamp;

    @Override
    public boolean shouldShowCard() {
        // Returns false no matter what state the fragment is in.
        return false;
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ds_fragment_single_result_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up after inflation, since the view only exists once onCreateView has returned.
        resultLayout = view.findViewById(R.id.result_page);
    }

    private void initData() {
    }

    @Override
    public void loadContent() {

    }
}
