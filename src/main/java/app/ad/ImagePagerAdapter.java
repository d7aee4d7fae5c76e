/*
 * A ViewPager adapter with one page per ImageItem. Each page is an ImageView filled by Glide from
 * the item's file path. A touch listener keeps the last touch position, and the click listener
 * passes that position to the OnImageTapListener.
 */
package app.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import core.ImageItem;

// Pages of full pictures; a tap on one is reported with where it was touched.
public class ImagePagerAdapter extends PagerAdapter {
    public interface OnImageTapListener {
        void onImageTap(ImageView view, float x, float y);
    }

    private final Context context;
    private final List<ImageItem> images;
    private OnImageTapListener tapListener;

    public ImagePagerAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnImageTapListener(OnImageTapListener listener) {
        this.tapListener = listener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        Glide.with(context).load(new File(images.get(position).getPath())).into(view);
        // A one-element pair of floats shared by both lambdas of this page. It holds the most
        // recent touch coordinates in view pixels.
        float[] touch = new float[2];
        view.setOnTouchListener((v, event) -> {
            touch[0] = event.getX();
            touch[1] = event.getY();
            // Returning false leaves the event unconsumed, so the view's normal click handling
            // still runs and fires the click listener below.
            return false;
        });
        view.setOnClickListener(v -> {
            if (tapListener != null) {
                // The coordinates are those of the last touch event before the click, which for a
                // normal tap is the release point.
                tapListener.onImageTap(view, touch[0], touch[1]);
            }
        });
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view added in instantiateItem is the object handed back here, so removing it undoes
        // that add.
        container.removeView((View) object);
    }
}
