/*
 * Feed item variant that keeps the parent's setData but replaces its bindData. When the second or
 * third image URL is empty, it hides the original views and shows newLayout with its own title,
 * author, time and big picture, plus a duration badge for video. Otherwise it shows the
 * three-image row and bottom bar.
 */
package com.app.booster.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.ad.ImageRequestManager;
import app.ad.NumberFormatter;
import app.ad.StringDecoder;

public class NewsNativeCpuView extends NativeCPUView {

    public static final String NEWS_TYPE = StringDecoder.decode("");

    public NewsNativeCpuView(Context context) {
        super(context);
    }

    /**
     * Doesn't call super, so every visibility the parent's bindData would set is handled here
     * instead.
     */
    @Override
    public void bindData(ImageRequestManager requestManager) {
        if (requestManager != null) {
            boolean isNews = StringDecoder.decode("").equalsIgnoreCase(cpuType);
            boolean isVideo = StringDecoder.decode("").equalsIgnoreCase(cpuType);
            setImage(topTextView, requestManager, title, 1);
            // Uses videoPlayIcon, while the parent toggles oldVideoPlayIcon.
            videoPlayIcon.setVisibility(isVideo ? VISIBLE : GONE);
            setImage(bottomFirstTextView, requestManager, authorName, 1);
            setImage(bottomSecondTextView, requestManager, timeText, 1);

            // Same test as the parent: missing second or third URL means the single-image
            // arrangement.
            if (TextUtils.isEmpty(secondImageUrl) || TextUtils.isEmpty(thirdImageUrl)) {
                oldVideoPlayIcon.setVisibility(GONE);
                bigImage.setVisibility(GONE);
                topTextView.setVisibility(GONE);
                // The single-image case rebinds title, author and time into the newLayout views,
                // then hides their older counterparts below.
                newLayout.setVisibility(VISIBLE);
                setImage(topTextNew, requestManager, title, 1);
                setImage(bottomFirstTextNew, requestManager, authorName, 1);
                setImage(bottomSecondTextNew, requestManager, timeText, 1);

                bottomLayout.setVisibility(GONE);
                bottomFirstTextView.setVisibility(GONE);
                bottomSecondTextView.setVisibility(GONE);
                threeImageLayout.setVisibility(GONE);
                leftImage.setVisibility(GONE);
                midImage.setVisibility(GONE);
                rightImage.setVisibility(GONE);
                // Both branches load the same big picture; only the duration badge differs.
                if (isVideo) {
                    setImage(bigPicImage, requestManager, firstImageUrl, 2);
                    videoCountCard.setVisibility(VISIBLE);
                    // duration comes from setData, which sets it only for one record type.
                    videoCountView.setText(NumberFormatter.formatDuration(duration));
                } else {
                    setImage(bigPicImage, requestManager, firstImageUrl, 2);
                    videoCountCard.setVisibility(GONE);
                }

            } else {
                setImage(leftImage, requestManager, firstImageUrl, 2);
                setImage(midImage, requestManager, secondImageUrl, 2);
                setImage(rightImage, requestManager, thirdImageUrl, 2);
                // Set visible explicitly because an earlier single-image bind of this view hides
                // the row and bottom bar.
                threeImageLayout.setVisibility(VISIBLE);
                bottomLayout.setVisibility(VISIBLE);
                bigImage.setVisibility(GONE);
                newLayout.setVisibility(GONE);
            }


        }
    }

    public NewsNativeCpuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsNativeCpuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
