/*
 * Static Bitmap helpers for an Android app. They encode bitmaps to bytes, files or streams; decode
 * a drawable resource and crop it to the screen's aspect ratio; draw reflections, rounded corners,
 * view snapshots and drawable renderings; blur in place; and rotate and resize. Most methods
 * allocate a new Bitmap, and those taking a recycle flag free the source afterwards, so the caller
 * must stop using it. The encoding overloads without a quality argument delegate with
 * DEFAULT_QUALITY, and scaleByFactor and scaleToSize pass through to scaleWithMode, which borrows
 * a shared Matrix under the class lock. Logging runs only when DEBUG is set.
 */
package app.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.DrawableRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapUtils {
    /**
     * Gates every log call in this class, so release behaviour does not depend on logging.
     */
    private static final boolean DEBUG = DebugFlags.ENABLE;
    private static final String TAG = StringDecoder.decode("");
    /**
     * Quality passed to Bitmap.compress on its 0 to 100 scale; lossless formats such as PNG ignore
     * it.
     */
    private static final int DEFAULT_QUALITY = 90;
    /**
     * Modes read by scaleWithMode. NONE stretches to the exact target. FIT_INSIDE keeps the aspect
     * ratio and fits within the target. ADJUST_HEIGHT keeps the target width and derives the
     * height, and ADJUST_WIDTH keeps the target height and derives the width. COVER picks one of
     * the two adjust modes so the result fills the target.
     */
    public static final int SCALE_NONE = 0;
    public static final int SCALE_FIT_INSIDE = 1;
    public static final int SCALE_ADJUST_HEIGHT = 2;
    public static final int SCALE_ADJUST_WIDTH = 3;
    public static final int SCALE_COVER = 4;
    // Matrix reused between calls to scaleWithMode
    private static volatile Matrix cachedMatrix;

    /**
     * Scales each RGB channel by 1 minus the alpha of 0x1F000000 (31/255), about 0.878, rounds to
     * nearest, and drops the input alpha, so the result is always opaque. For example, a red
     * channel of 200 becomes (int)(200 × 0.8784 + 0.5) = 176.
     */
    public static int darkenColor(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        float alpha = 1.0f - (Color.alpha(0x1F000000) / 255.0f);
        return Color.argb(255, (int) ((red * alpha) + 0.5d), (int) ((green * alpha) + 0.5d), (int) ((blue * alpha) + 0.5d));
    }

    public static byte[] toByteArray(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        return toByteArrayWithQuality(bitmap, compressFormat, DEFAULT_QUALITY);
    }

    /**
     * Returns null for a null or recycled bitmap instead of throwing. The buffer starts at 64 KB
     * and grows as needed, and the boolean result of compress is not checked.
     */
    public static byte[] toByteArrayWithQuality(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            if (DEBUG) {
                Log.e(TAG, StringDecoder.decode("") + bitmap, new Exception());
            }
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(65536);
        bitmap.compress(compressFormat, quality, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static void saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat) {
        saveToFileWithQuality(bitmap, file, compressFormat, DEFAULT_QUALITY);
    }

    /**
     * The try-with-resources closes the file stream even when compress throws. Any exception,
     * including failure to open the file, is caught here and only logged under DEBUG, so callers
     * get no signal that the write failed. A null or recycled bitmap leaves the file untouched.
     */
    public static void saveToFileWithQuality(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            if (DEBUG) {
                Log.e(TAG, StringDecoder.decode("") + bitmap, new Exception());
                return;
            }
            return;
        }
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bitmap.compress(compressFormat, quality, outputStream);
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, StringDecoder.decode(""), e);
            }
        }
    }

    public static void writeToStream(Bitmap bitmap, OutputStream outputStream, Bitmap.CompressFormat compressFormat) {
        writeToStreamWithQuality(bitmap, outputStream, compressFormat, DEFAULT_QUALITY);
    }

    /**
     * Unlike saveToFileWithQuality, the stream is neither opened nor closed here; the caller owns
     * it and must close it. Exceptions from compress are swallowed and logged only under DEBUG.
     */
    public static void writeToStreamWithQuality(Bitmap bitmap, OutputStream outputStream, Bitmap.CompressFormat compressFormat, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            if (DEBUG) {
                Log.e(TAG, StringDecoder.decode("") + bitmap, new Exception());
                return;
            }
            return;
        }
        try {
            bitmap.compress(compressFormat, quality, outputStream);
        } catch (Exception e) {
            if (DEBUG) {
                Log.i(TAG, StringDecoder.decode("") + e);
            }
        }
    }

    /**
     * Compares the screen's width/height ratio from DimenUtil with the decoded image's ratio. When
     * the two are exactly equal, no copy is made and the decoded bitmap itself is returned.
     */
    public static Bitmap decodeCenterCropped(Context context, @DrawableRes int resId) {
        int screenWidth = DimenUtil.getScreenWidth();
        int screenHeight = DimenUtil.getScreenHeight();
        float screenRatio = (float) screenWidth / screenHeight;
        if (DEBUG) {
            Logger2.log(TAG, StringDecoder.decode("") + screenWidth + StringDecoder.decode("") + screenHeight + StringDecoder.decode("") + screenRatio);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With density scaling off, the resource is decoded at its stored pixel size, so the crop
        // below works on the image's real dimensions.
        options.inScaled = false;
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), resId, options);
        int width = decoded.getWidth();
        int height = decoded.getHeight();
        float ratio = (float) width / height;
        if (DEBUG) {
            Logger2.log(TAG, StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + ratio);
        }
        Bitmap result = decoded;
        // Crop to the screen's aspect ratio, keeping the center
        if (ratio != screenRatio) {
            // The image is wider than the screen ratio, so the full height is kept and equal
            // amounts are trimmed from left and right. With a 1080×1920 screen (ratio 0.5625) and
            // a 1000×1000 image, excessWidth = 1000 − 1080000/1920 = 1000 − 562 = 438. The crop
            // then starts at x = 219 and is 562 wide. Integer division can leave the kept width a
            // pixel off the exact ratio.
            if (ratio > screenRatio) {
                int excessWidth = width - ((screenWidth * height) / screenHeight);
                result = Bitmap.createBitmap(decoded, excessWidth / 2, 0, width - excessWidth, height);
            } else {
                // The image is taller than the screen ratio, so the full width is kept and top and
                // bottom are trimmed equally, with the excess derived from the width in the same
                // way.
                int excessHeight = height - ((screenHeight * width) / screenWidth);
                result = Bitmap.createBitmap(decoded, 0, excessHeight / 2, width, height - excessHeight);
            }
        }
        if (DEBUG) {
            Logger2.log(TAG, StringDecoder.decode("") + result.getWidth() + StringDecoder.decode("") + result.getHeight());
        }
        return result;
    }

    public static Bitmap createDefaultReflection(Bitmap bitmap) {
        return createReflection(bitmap, 0.4f);
    }

    public static Bitmap createReflection(Bitmap bitmap, float ratio) {
        return createReflectionWithGap(bitmap, ratio, 4);
    }

    /**
     * Returns null for a ratio outside (0, 1]. It builds a canvas tall enough for the original
     * plus ratio × height, draws the original at the top, then a gap strip, then the flipped
     * bottom slice, and finally fades the lower region. With createDefaultReflection's values
     * (ratio 0.4, gap 4), a 100-pixel-tall image gives reflectionHeight 40 and a 140-pixel-tall
     * result.
     */
    public static Bitmap createReflectionWithGap(Bitmap bitmap, float ratio, int gap) {
        if (ratio <= 0.0f || ratio > 1.0f) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int reflectionHeight = (int) (height * ratio);
        Matrix matrix = new Matrix();
        // Flipping the y axis makes createBitmap return the bottom reflectionHeight rows upside
        // down, so the row nearest the original's lower edge comes first.
        matrix.preScale(1.0f, -1.0f);
        Bitmap reflection = Bitmap.createBitmap(bitmap, 0, height - reflectionHeight, width, reflectionHeight, matrix, false);
        Bitmap result = Bitmap.createBitmap(width, height + reflectionHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        float top = height;
        // A default Paint fills the gap strip with opaque black.
        canvas.drawRect(0.0f, top, width, gap + top, new Paint());
        canvas.drawBitmap(reflection, 0.0f, top + gap, null);
        Paint paint = new Paint();
        // DST_IN keeps existing pixels only in proportion to the gradient's alpha, which runs from
        // 0x70 at the original's bottom edge down to fully transparent, so the gap and reflection
        // fade downward. The rectangle starts at top, so the original above it is untouched.
        paint.setShader(new LinearGradient(0.0f, bitmap.getHeight(), 0.0f, result.getHeight() + gap, 0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0.0f, top, width, gap + result.getHeight(), paint);
        if (DEBUG) {
            Log.i(TAG, StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + result.getWidth() + StringDecoder.decode("") + result.getHeight());
        }
        return result;
    }

    /**
     * Paints an opaque rounded rectangle into a transparent ARGB_8888 bitmap of the same size,
     * then draws the source with SRC_IN so source pixels survive only where the rectangle was
     * painted. Corners outside the radius end up transparent. The paint colour matters only for
     * its full alpha, since SRC_IN takes the colour from the source. The source is neither changed
     * nor recycled.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, float radius) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return result;
    }

    /**
     * Returns null when the view has no size yet or when allocating the bitmap runs out of memory.
     * For a sized view, a null scale throws NullPointerException on unboxing, which is not caught.
     * Sizes are truncated, so a 101-pixel-wide view at scale 0.5 gives a 50-pixel-wide bitmap.
     * Capturing also cancels a pending long press and requests focus on the view before drawing.
     */
    public static Bitmap captureView(View view, Float scale) {
        Bitmap bitmap = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            try {
                int width = (int) (view.getWidth() * scale);
                int height = (int) (view.getHeight() * scale);
                if (DEBUG) {
                    Log.i(TAG, StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + scale);
                }
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // Shifts the drawing by the view's scroll offsets so the scrolled-to content lands
                // at the bitmap's origin.
                canvas.translate(-view.getScrollX(), -view.getScrollY());
                canvas.scale(scale.floatValue(), scale.floatValue());
                view.cancelLongPress();
                view.requestFocus();
                view.draw(canvas);
            } catch (OutOfMemoryError e) {
                if (DEBUG) {
                    Log.e(TAG, StringDecoder.decode(""), e);
                }
            }
        }
        return bitmap;
    }

    /**
     * Uses the drawable's intrinsic size. Drawables without one report -1, and createBitmap then
     * throws IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        return drawableToBitmapSized(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * Opaque drawables get RGB_565, which takes half the memory of ARGB_8888 but has no alpha
     * channel; anything translucent or transparent gets ARGB_8888. setBounds changes the
     * drawable's bounds, and that change stays on the drawable instance after this call.
     */
    public static Bitmap drawableToBitmapSized(Drawable drawable, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return result;
    }

    /**
     * Blurs in place with a stack blur. A horizontal pass writes per-channel results into reds,
     * greens and blues, and a vertical pass over those arrays writes back into pixels, which
     * setPixels then stores, so the bitmap must be mutable. Only RGB is blurred. Returns unchanged
     * for a radius below 1, a null bitmap or an empty size. Working memory is four int arrays of
     * width × height plus the division table.
     */
    public static void stackBlur(Bitmap bitmap, int radius) {
        if (radius < 1 || bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        // Each window covers div = 2r + 1 samples weighted as a pyramid, r + 1 − |offset|, and the
        // weights sum to (r + 1)². For radius 2 the weights are 1, 2, 3, 2, 1, summing to 9.
        int div = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] offsets = new int[Math.max(width, height)];
        int halfDiv = (div + 1) >> 1;
        // halfDiv equals radius + 1, so divSum is the total weight. divTable maps every possible
        // weighted sum, from 0 up to 255 × divSum, to the weighted average. For radius 2 it has 9
        // × 256 = 2304 entries, and divTable[1800] = 200.
        int divSum = halfDiv * halfDiv;
        int tableSize = divSum * 256;
        int[] divTable = new int[tableSize];
        for (int index = 0; index < tableSize; index++) {
            divTable[index] = index / divSum;
        }
        // Ring buffer of the div samples currently in the window; stackPointer marks the centre
        // slot.
        int[][] stack = new int[div][3];
        int radiusPlusOne = radius + 1;
        int pixelIndex = 0;
        int rowOffset = 0;
        // Horizontal pass
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Primes the window for the row's first pixel, clamping offsets to columns 0 through
            // maxX so edge pixels repeat. Samples at offset ≤ 0 go into the out sums and those
            // after the centre into the in sums. Each step subtracts the out sums and adds the in
            // sums, which shifts the pyramid one pixel right.
            for (int offset = -radius; offset <= radius; offset++) {
                int pixel = pixels[pixelIndex + Math.min(maxX, Math.max(offset, 0))];
                int[] entry = stack[offset + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // Emits the average for the current pixel before the window moves.
                reds[pixelIndex] = divTable[redSum];
                greens[pixelIndex] = divTable[greenSum];
                blues[pixelIndex] = divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                // (stackPointer − radius + div) % div is the leftmost, oldest sample. It leaves
                // the window, and its slot is reused for the incoming sample.
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // The incoming column x + r + 1, clamped to maxX, is the same for every row, so it
                // is computed on the first row only and reused. The vertical pass later overwrites
                // this array under the same first-column rule.
                if (y == 0) {
                    offsets[x] = Math.min(x + radius + 1, maxX);
                }
                int pixel = pixels[rowOffset + offsets[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                // After the pointer advances, the new centre sample moves from the in side to the
                // out side, keeping the split between leading and trailing halves.
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer % div];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                pixelIndex++;
            }
            rowOffset += width;
        }
        // Vertical pass, writing back into the pixel array
        for (int x = 0; x < width; x++) {
            // rowStart begins radius rows above the image, and clamping it to at least 0 repeats
            // the top row. It stops advancing at maxY, so images shorter than the window repeat
            // their last row.
            int offset = -radius;
            int rowStart = offset * width;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            for (; offset <= radius; offset++) {
                int index = Math.max(0, rowStart) + x;
                int[] entry = stack[offset + radius];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += reds[index] * weight;
                greenSum += greens[index] * weight;
                blueSum += blues[index] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                if (offset < maxY) {
                    rowStart += width;
                }
            }
            int stackPointer = radius;
            int position = x;
            for (int y = 0; y < height; y++) {
                // Keeps the pixel's original alpha byte and replaces only RGB with the blurred
                // values.
                pixels[position] = (pixels[position] & ~0xffffff) | (divTable[redSum] << 16) | (divTable[greenSum] << 8) | divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                if (x == 0) {
                    // Stored as a flat index, the row clamped to maxY times width, so adding x
                    // gives the incoming sample.
                    offsets[y] = Math.min(y + radiusPlusOne, maxY) * width;
                }
                int source = offsets[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                position += width;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * A rotation of 0 returns the same instance and skips recycling even when recycle is true.
     * Otherwise a filtered rotated copy is made, and for angles that are not multiples of 90 it is
     * larger than the source to hold the rotated bounds. Recycling frees the source, so callers
     * must not touch it afterwards.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees, boolean recycle) {
        if (degrees == 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        if (recycle) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Stretches the source to exactly width × height without keeping its aspect ratio. Copying the
     * density keeps the result drawn at the same density as the source. The draw filter adds
     * anti-aliasing and bitmap filtering for smoother scaling. A null source returns null.
     */
    public static Bitmap resizeWithConfig(Bitmap bitmap, int width, int height, Bitmap.Config config, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, config);
        if (result == null) {
            return null;
        }
        result.setDensity(bitmap.getDensity());
        Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height), null);
        if (recycle) {
            bitmap.recycle();
        }
        return result;
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height, boolean recycle) {
        return resizeWithConfig(bitmap, width, height, Bitmap.Config.ARGB_8888, recycle);
    }

    /**
     * Non-positive targets return the input unchanged. A source smaller than the target on both
     * axes is centred unscaled on a transparent target-sized bitmap; for example, 100×50 into
     * 200×200 is drawn at (50, 75). Otherwise it is stretched to the target through resize.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int targetWidth, int targetHeight, boolean recycle) {
        if (targetWidth > 0 && targetHeight > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width < targetWidth && height < targetHeight) {
                Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(result);
                float scaleX = (float) targetWidth / width;
                float scaleY = (float) targetHeight / height;
                if (scaleX > 1.0d || scaleY > 1.0d) {
                    canvas.drawBitmap(bitmap, (targetWidth - width) / 2, (targetHeight - height) / 2, null);
                } else {
                    Matrix matrix = new Matrix();
                    matrix.setScale(scaleX, scaleY);
                    canvas.drawBitmap(bitmap, matrix, null);
                }
                if (recycle) {
                    bitmap.recycle();
                }
                return result;
            }
            bitmap = resize(bitmap, targetWidth, targetHeight, recycle);
        }
        return bitmap;
    }

    /**
     * Sizes are truncated, so 101 × 0.5 gives 50, and SCALE_NONE stretches both axes to those
     * sizes.
     */
    public static Bitmap scaleByFactor(Bitmap bitmap, boolean recycle, float factor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        return scaleWithMode(bitmap, recycle, (int) (width * factor), (int) (height * factor), SCALE_NONE);
    }

    public static Bitmap scaleToSize(Bitmap bitmap, boolean recycle, int targetWidth, int targetHeight) {
        return scaleWithMode(bitmap, recycle, targetWidth, targetHeight, SCALE_NONE);
    }

    /**
     * Returns the source itself, unrecycled, when it already has the target size. Ratios within
     * 1e-4 of each other force SCALE_NONE. COVER becomes an adjust mode: a wider source keeps the
     * target height and derives the width. So 200×100 to 100×100 under COVER gives ADJUST_WIDTH
     * with destWidth 200, covering the target at 200×100, while FIT_INSIDE gives 100×50.
     */
    public static Bitmap scaleWithMode(Bitmap bitmap, boolean recycle, int targetWidth, int targetHeight, int scaleMode) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (targetWidth == width && targetHeight == height) {
            if (DEBUG) {
                Log.i(TAG, StringDecoder.decode("") + bitmap + StringDecoder.decode("") + targetWidth + StringDecoder.decode("") + targetHeight);
            }
            return bitmap;
        }
        float sourceWidth = width;
        float sourceHeight = height;
        float sourceRatio = sourceWidth / sourceHeight;
        float destWidth = targetWidth;
        float destHeight = targetHeight;
        float destRatio = destWidth / destHeight;
        int mode = isNearZero(sourceRatio - destRatio) ? SCALE_NONE : scaleMode;
        if (SCALE_COVER == mode) {
            mode = sourceRatio > destRatio ? SCALE_ADJUST_WIDTH : SCALE_ADJUST_HEIGHT;
        }
        if (mode == SCALE_FIT_INSIDE) {
            if (sourceRatio > destRatio) {
                destHeight = destWidth / sourceRatio;
            } else {
                destWidth = destHeight * sourceRatio;
            }
        } else if (mode == SCALE_ADJUST_HEIGHT) {
            destHeight = destWidth / sourceRatio;
        } else if (mode == SCALE_ADJUST_WIDTH) {
            destWidth = destHeight * sourceRatio;
        } else if (mode == SCALE_COVER) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        float scaleX = destWidth / sourceWidth;
        float scaleY = destHeight / sourceHeight;
        if (DEBUG) {
            Log.i(TAG, StringDecoder.decode("") + scaleMode + StringDecoder.decode("") + mode + StringDecoder.decode("") + targetWidth + StringDecoder.decode("") + targetHeight + StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + destWidth + StringDecoder.decode("") + destHeight + StringDecoder.decode("") + scaleX + StringDecoder.decode("") + scaleY + StringDecoder.decode("") + isNearZero((scaleY / scaleX) - 1.0f));
        }
        Matrix matrix;
        // Takes the shared matrix and clears the slot under the class lock, so no two callers use
        // it at once; a concurrent caller finds null and allocates its own.
        synchronized (BitmapUtils.class) {
            matrix = cachedMatrix;
            cachedMatrix = null;
        }
        if (matrix == null) {
            matrix = new Matrix();
        }
        matrix.setScale(scaleX, scaleY);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // Returns the matrix to the slot only if the slot is still empty, so at most one matrix is
        // cached.
        synchronized (BitmapUtils.class) {
            if (cachedMatrix == null) {
                cachedMatrix = matrix;
            }
        }
        // Immutable sources are left alive even when recycle is true.
        if (recycle && bitmap.isMutable()) {
            bitmap.recycle();
        }
        if (DEBUG) {
            Log.i(TAG, StringDecoder.decode("") + width + StringDecoder.decode("") + height + StringDecoder.decode("") + result.getWidth() + StringDecoder.decode("") + result.getHeight());
        }
        return result;
    }

    /**
     * True for values strictly between −1e-4 and 1e-4; the float is widened to double for the
     * comparison.
     */
    public static boolean isNearZero(float value) {
        return value > -1.0E-4d && value < 1.0E-4d;
    }
}
