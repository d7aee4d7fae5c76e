// Stand-in for the Baidu mobads SDK (not served by any registry): one item of its content feed.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {
    String getType();

    String getTitle();

    String getAuthor();

    String getBrandName();

    String getUpdateTime();

    int getDuration();

    int getPlayCounts();

    String getThumbUrl();

    String getAdLogoUrl();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    void handleClick(View view);

    void onImpression(View view);
}
