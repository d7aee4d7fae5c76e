/*
 * Callback that receives the url, target view and bitmap from ImageRequestManager.image.
 */
package app.ad;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told when ImageRequestManager has loaded an image.
 */
public abstract class ImageLoadListener {
    public abstract void onImageLoaded(String url, ImageView view, Bitmap bitmap, ImageResource status);
}
