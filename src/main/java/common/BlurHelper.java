/*
 * Blurs by shrinking the source to an eighth of its size, then running a box blur twice over that
 * small copy: first along rows, then along columns. Two int buffers swap roles between the passes.
 * The result stays at the reduced size, so a caller that needs full size must scale it when
 * displaying it.
 */
package common;

import android.content.Context;
import android.graphics.Bitmap;

// Blurs a bitmap with a box blur over a scaled-down copy.
public class BlurHelper {
    private final Context context;

    public BlurHelper(Context context) {
        this.context = context;
    }

    public Bitmap blur(int radius, Bitmap source) {
        // A null source returns null.
        if (source == null) {
            return null;
        }
        // A 1080 by 2340 source gives 135 by 292. Dimensions under 8 are clamped to 1.
        int w = Math.max(1, source.getWidth() / 8);
        int h = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        small.getPixels(in, 0, w, 0, 0, w, h);
        // The radius shrinks with the image: 25 gives 3, a window of 7 pixels, and any radius
        // below 16 gives 1.
        int r = Math.max(1, radius / 8);
        for (int pass = 0; pass < 2; pass++) {
            boolean horizontal = pass == 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, red = 0, green = 0, blue = 0, n = 0;
                    for (int k = -r; k <= r; k++) {
                        // Coordinates past an edge are clamped, so border pixels are repeated
                        // rather than darkened by missing neighbours.
                        int sx = horizontal ? Math.min(w - 1, Math.max(0, x + k)) : x;
                        int sy = horizontal ? y : Math.min(h - 1, Math.max(0, y + k));
                        int c = in[sy * w + sx];
                        // The unsigned shift keeps alpha within 0 to 255 even when the packed int
                        // is negative.
                        a += c >>> 24;
                        red += (c >> 16) & 0xFF;
                        green += (c >> 8) & 0xFF;
                        blue += c & 0xFF;
                        n++;
                    }
                    // Each channel is averaged separately, alpha included, and integer division
                    // truncates.
                    out[y * w + x] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | (blue / n);
                }
            }
            // Swapping makes the vertical pass read the horizontal pass's output. After both
            // passes, the finished pixels are in in.
            int[] t = in;
            in = out;
            out = t;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(in, 0, w, 0, 0, w, h);
        return result;
    }
}
