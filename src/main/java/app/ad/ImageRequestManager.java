/*
 * Fluent helper: target picks the view, then text or image fills it. Each call returns the
 * manager, so calls can be chained.
 */
package app.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Fills a target view with text or with an image loaded through Glide.
 */
public class ImageRequestManager {
    private final Context context;
    /**
     * Must be set with target before text or image is called. With no target, text does nothing
     * and image never calls its listener.
     */
    private View target;

    public ImageRequestManager(Context context) {
        this.context = context;
    }

    public ImageRequestManager target(View view) {
        target = view;
        return this;
    }

    public ImageRequestManager text(CharSequence text) {
        // Views that are not TextViews are silently ignored.
        if (target instanceof TextView) {
            ((TextView) target).setText(text);
        }
        return this;
    }

    public ImageRequestManager image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId,
                                     ImageLoadListener listener) {
        // The target is read now, so a later target call does not redirect this load when it
        // completes.
        View view = target;
        // Only the url is used for the load. The cache flags, width and fallback id have no effect
        // on the Glide request.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (view instanceof ImageView) {
                    // Glide delivers this on the main thread. The listener gets a new
                    // ImageResource each time and is skipped when the target is not an ImageView.
                    listener.onImageLoaded(url, (ImageView) view, bitmap, new ImageResource());
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return this;
    }
}
