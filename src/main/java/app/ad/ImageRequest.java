/*
 * Holds the url, target size and scale type of one image load. The values are fixed at
 * construction. equals and hashCode are not overridden, so two requests with the same values are
 * different map keys.
 */
package app.ad;

import android.widget.ImageView;

/** An image request of the ad SDK's image loader: what its cache keys are made of. */
public class ImageRequest {
    private final String url;
    private final int width;
    private final int height;
    private final ImageView.ScaleType scaleType;

    public ImageRequest(String url, int width, int height, ImageView.ScaleType scaleType) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }
}
