/*
 * Loads the current wallpaper drawable, turns it into a bitmap and passes it to BlurHelper with
 * radius 25. Returns null when there is no wallpaper drawable.
 */
package common;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

// The lock screen's background: the phone's wallpaper, blurred.
public class BackgroundBitmaps {
    public static Bitmap load(Context context) {
        Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Non-bitmap drawables are rendered at their intrinsic size. Drawables without one
            // report -1, which is clamped to 1 because createBitmap rejects zero or negative
            // sizes.
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
        }
        // Inside BlurHelper, radius 25 becomes 3 pixels after its divide-by-8 scaling.
        return new BlurHelper(context).blur(25, bitmap);
    }
}
