/*
 * Shows one feed item from an IBasicCPUData record using the inflated news_item_layout. setData
 * copies title, image URLs, author and a time or play-count text according to the record's type,
 * then calls bindData. bindData picks a single-large-image or a three-image arrangement depending
 * on whether the second and third URLs are present. setImage is the shared helper that routes text
 * and image URLs to the request manager or to Glide. Subclasses override bindData to change the
 * arrangement, and onItemClick forwards taps to the record.
 */
package com.app.booster.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.app.booster.R;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ad.ImageLoadListener;
import com.bumptech.glide.Glide;
import app.ad.ImageRequestManager;
import app.ad.ImageResource;
import app.ad.StringDecoder;

public class NativeCPUView extends RelativeLayout {
    /**
     * Seconds per unit for relative times; a month counts as 30 days and a year as 365.
     */
    private static final long SECONDS_PER_MINUTE = 60;
    private static final long SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;
    private static final long SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;
    private static final long SECONDS_PER_MONTH = 30 * SECONDS_PER_DAY;
    private static final long SECONDS_PER_YEAR = 365 * SECONDS_PER_DAY;


    /**
     * Public view and data fields let subclasses such as NewsNativeCpuView rebind the same views
     * in their own bindData.
     */
    public View rootView;
    public TextView topTextView;
    public ImageView leftImage;
    public ImageView midImage;
    public ImageView rightImage;
    public ImageView videoPlayIcon;
    public TextView bottomFirstTextView;
    public ImageView videoCover;
    public TextView bottomSecondTextView;
    public Context context;
    public String title;
    public String firstImageUrl;
    public String secondImageUrl;
    public String thirdImageUrl;
    public LinearLayout threeImageLayout;
    public RelativeLayout bottomLayout;
    public ImageView bigImage;
    public ImageView oldVideoPlayIcon;
    public String cpuType;
    public View lineView;
    public RelativeLayout newLayout;
    public RelativeLayout bigImageLayout;
    public TextView bottomFirstTextNew;
    public TextView bottomSecondTextNew;
    public ImageView bigPicImage;
    public TextView topTextNew;
    public TextView videoCountView;
    public CardView videoCountCard;
    public int duration;
    public String authorName;
    public String timeText;
    public IBasicCPUData cpuData;

    public NativeCPUView(Context context) {
        this(context, null);
    }

    /**
     * Negative counts show as 0 and counts below 10000 show as they are. Larger counts show the
     * ten-thousands plus one digit of thousands when there is a remainder; for example, 25300
     * gives 2, a decoded string, 5, then a decoded suffix.
     */
    private String formatCount(int counts) {
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        if (counts < 0) {
            builder.append(0);
        } else if (counts < 10000) {
            builder.append(counts);
        } else {
            builder.append(counts / 10000);
            if (counts % 10000 > 0) {
                builder.append(StringDecoder.decode(""));
                builder.append(counts % 10000 / 1000);
            }
            builder.append(StringDecoder.decode(""));
        }
        return builder.toString();
    }

    /**
     * Returns the input unchanged when parsing yields null, the time lies in the future, or
     * anything throws. Otherwise it picks the largest unit that fits; for example, 40 days is
     * 3456000 s, which is at least a month (2592000) and under a year, so the result is 1 plus the
     * month suffix.
     */
    private String formatRelativeTime(String apiTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""), Locale.US);
            Date date = format.parse(apiTime);
            if (date == null) {
                return apiTime;
            }
            long timestamp = date.getTime();
            long now = System.currentTimeMillis();

            if (now < timestamp) {
                return apiTime;
            }
            // Converts the millisecond difference to whole seconds for the bucket checks.
            timestamp = (now - timestamp) / 1000;
            if (timestamp < SECONDS_PER_MINUTE) {
                return StringDecoder.decode("");
            }
            if (timestamp < SECONDS_PER_HOUR) {
                return ((int) (timestamp / SECONDS_PER_MINUTE)) + StringDecoder.decode("");
            }
            if (timestamp < SECONDS_PER_DAY) {
                return ((int) (timestamp / SECONDS_PER_HOUR)) + StringDecoder.decode("");
            }
            if (timestamp < SECONDS_PER_MONTH) {
                return ((int) (timestamp / SECONDS_PER_DAY)) + StringDecoder.decode("");
            }
            if (timestamp < SECONDS_PER_YEAR) {
                return ((int) (timestamp / SECONDS_PER_MONTH)) + StringDecoder.decode("");
            } else {
                return ((int) (timestamp / SECONDS_PER_YEAR)) + StringDecoder.decode("");
            }
        } catch (Throwable ignore) {
        }
        // Reached after the catch, so a null or malformed time string comes back as is.
        return apiTime;
    }

    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating with attach true makes rootView this layout, so every lookup below searches
        // the item's own children.
        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        rootView = inflater.inflate(R.layout.news_item_layout, this, true);
        topTextView = rootView.findViewById(R.id.top_text_view);
        leftImage = rootView.findViewById(R.id.image_left);
        midImage = rootView.findViewById(R.id.image_mid);
        rightImage = rootView.findViewById(R.id.image_right);
        videoPlayIcon = rootView.findViewById(R.id.video_play);
        bottomFirstTextView = rootView.findViewById(R.id.bottom_first_text);
        bottomSecondTextView = rootView.findViewById(R.id.bottom_second_text);

        threeImageLayout = rootView.findViewById(R.id.ll_three_image);
        bottomLayout = rootView.findViewById(R.id.rl_bottom);
        bigImage = rootView.findViewById(R.id.image_big);
        oldVideoPlayIcon = rootView.findViewById(R.id.video_play_old);
        lineView = rootView.findViewById(R.id.v_line);

        newLayout = rootView.findViewById(R.id.rl_new);
        bigImageLayout = rootView.findViewById(R.id.rl_big_image);
        bottomFirstTextNew = rootView.findViewById(R.id.bottom_first_text_new);
        bottomSecondTextNew = rootView.findViewById(R.id.bottom_second_text_new);
        bigPicImage = rootView.findViewById(R.id.image_big_pic);
        topTextNew = rootView.findViewById(R.id.top_text_view_new);
        videoCountView = rootView.findViewById(R.id.tx_video_count);
        videoCountCard = rootView.findViewById(R.id.cv_count);

    }

    /**
     * Prefers three small images when at least three exist, else the first normal image, else the
     * thumbnail. Setting second and third to "" in the fallbacks is what makes bindData choose the
     * single-image layout.
     */
    private void loadImageUrls(IBasicCPUData cpuData) {
        List<String> normalImageUrls = cpuData.getImageUrls();
        List<String> smallImageUrls = cpuData.getSmallImageUrls();
        if (smallImageUrls != null && smallImageUrls.size() > 2) {
            firstImageUrl = smallImageUrls.get(0);
            secondImageUrl = smallImageUrls.get(1);
            thirdImageUrl = smallImageUrls.get(2);
        } else if (normalImageUrls != null && normalImageUrls.size() > 0) {
            firstImageUrl = normalImageUrls.get(0);
            secondImageUrl = "";
            thirdImageUrl = "";
        } else {
            firstImageUrl = cpuData.getThumbUrl();
            secondImageUrl = "";
            thirdImageUrl = "";
        }
    }

    /**
     * Mode 1 passes the string to the request manager as text and mode 2 loads it as an image;
     * other modes only make the view visible. An empty URL puts a placeholder on an ImageView but
     * hides any other view type.
     */
    public void setImage(View imageView, ImageRequestManager requestManager, String imageUrl, int displayMode) {
        if (TextUtils.isEmpty(imageUrl)) {
            if (imageView instanceof ImageView) {
                ((ImageView) imageView).setImageResource(R.drawable.image_placeholder);
            } else {
                imageView.setVisibility(GONE);
            }
        } else {
            imageView.setVisibility(VISIBLE);
            if (displayMode == 1) {
                requestManager.target(imageView).text(imageUrl);
            } else if (displayMode == 2) {
                if (imageView instanceof ImageView) {
                    // Skip loading into a destroyed activity
                    if (!(context instanceof Activity) || !((Activity) context).isDestroyed()) {
                        // Glide.with(view) ties the request to the view's lifecycle, and into()
                        // replaces any earlier load on the same ImageView.
                        Glide.with(imageView)
                                .load(imageUrl)
                                .into((ImageView) imageView);
                    }
                } else {
                    requestManager.target(imageView).image(imageUrl, false, true, 0, 0, new ImageLoadListener() {
                        @Override
                        public void onImageLoaded(String url, ImageView view, Bitmap bitmap, ImageResource status) {
                            // The bitmap is applied only if the target is still visible when
                            // loading finishes, so a view hidden in the meantime stays empty.
                            if (view.getVisibility() == VISIBLE) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing without a request manager. The three-image row is used only when both the
     * second and third URLs are non-empty; otherwise the first URL goes to the big image.
     */
    public void bindData(ImageRequestManager requestManager) {
        if (requestManager != null) {
            boolean isNews = StringDecoder.decode("").equalsIgnoreCase(cpuType);
            boolean isVideo = StringDecoder.decode("").equalsIgnoreCase(cpuType);
            setImage(topTextView, requestManager, title, 1);
            lineView.setVisibility(GONE);
            if (TextUtils.isEmpty(secondImageUrl) || TextUtils.isEmpty(thirdImageUrl)) {
                setImage(bigImage, requestManager, firstImageUrl, 2);
                leftImage.setVisibility(GONE);
                midImage.setVisibility(GONE);
                rightImage.setVisibility(GONE);
            } else {
                setImage(leftImage, requestManager, firstImageUrl, 2);
                setImage(midImage, requestManager, secondImageUrl, 2);
                setImage(rightImage, requestManager, thirdImageUrl, 2);
                bigImage.setVisibility(GONE);
                newLayout.setVisibility(GONE);
            }
            // Play icon follows the record type compared against a decoded constant.
            oldVideoPlayIcon.setVisibility(isVideo ? VISIBLE : GONE);
            setImage(bottomFirstTextView, requestManager, authorName, 1);
            setImage(bottomSecondTextView, requestManager, timeText, 1);
        }
    }

    /**
     * A no-op until setData has stored a record.
     */
    public void onItemClick() {
        if (cpuData != null) {
            cpuData.handleClick(this);
        }
    }

    /**
     * A null record is ignored. A type matching none of the branches keeps authorName, timeText
     * and duration from any earlier call.
     */
    public void setData(IBasicCPUData cpuData, ImageRequestManager requestManager) {
        if (cpuData != null) {
            this.cpuData = cpuData;
            cpuType = cpuData.getType();
            title = cpuData.getTitle();
            loadImageUrls(cpuData);
            // This type uses the brand name, falling back to a decoded default when it is empty,
            // and a fixed decoded time text.
            if (StringDecoder.decode("").equalsIgnoreCase(cpuType)) {
                authorName = cpuData.getBrandName();
                if (TextUtils.isEmpty(authorName)) {
                    authorName = StringDecoder.decode("");
                }
                timeText = StringDecoder.decode("");
            } else if (StringDecoder.decode("").equalsIgnoreCase(cpuType)) {
                authorName = cpuData.getAuthor();
                timeText = formatRelativeTime(cpuData.getUpdateTime());
            } else if (StringDecoder.decode("").equalsIgnoreCase(cpuType)) {
                authorName = cpuData.getAuthor();
                timeText = formatRelativeTime(cpuData.getUpdateTime());
            } else if (StringDecoder.decode("").equalsIgnoreCase(cpuType)) {
                duration = cpuData.getDuration();
                authorName = cpuData.getAuthor();
                timeText = formatCount(cpuData.getPlayCounts());
            }
            // Binding runs only after all fields above are filled, since bindData reads them.
            bindData(requestManager);
        }
    }

    public NativeCPUView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chain ends here, so the layout is always inflated and the view fields are
     * always looked up.
     */
    public NativeCPUView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }
}
