/*
 * update maps a size to one of three colours and notifies the handler on the main thread only when
 * the colour changes.
 */
package app.ad;

import android.os.Handler;
import android.os.Looper;

// Maps a junk size to the header colour: green, orange, then red as it grows.
public class ColorMapper {
    public interface ColorHandler {
        void onColorChanged(int color);
    }

    private static final long MB = 1024L * 1024L;
    private final ColorHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int lastColor;

    public ColorMapper(ColorHandler handler) {
        this.handler = handler;
    }

    public int colorFor(long size) {
        // Thresholds are in bytes: 50 MB gives green, 200 MB orange, and 500 MB or more red.
        if (size < 100 * MB) return 0xFF07B856;
        if (size < 500 * MB) return 0xFFFF9E30;
        return 0xFFF43A19;
    }

    public void update(long size) {
        int color = colorFor(size);
        // lastColor starts at 0, which colorFor never returns, so the first update always posts.
        if (color != lastColor) {
            lastColor = color;
            // The post goes to the main looper, so the handler may touch views whichever thread
            // called update.
            mainHandler.post(() -> handler.onColorChanged(color));
        }
    }
}
