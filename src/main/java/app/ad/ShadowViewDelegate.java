/*
 * Lets shadow-drawing background code push padding and a drawable into a view and read back its
 * corner radius and compat padding choice.
 */
package app.ad;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Implemented by views whose background draws a shadow with padding.
 */
public interface ShadowViewDelegate {
    void setShadowPadding(int left, int top, int right, int bottom);

    void setBackgroundDrawable(@Nullable Drawable background);

    float getRadius();

    boolean isCompatPaddingEnabled();
}
