/*
 * start posts onScanStart and runs the scan on a new background thread. Every listener callback is
 * posted to the main thread through mainHandler and delivered to each registered listener. The
 * scan reads all pictures in date-taken order and hashes each one. Each hash is compared only with
 * the first picture of the open group, so a group is always a run of consecutive pictures. A
 * picture that doesn't match closes the open group through emit, which reports only groups of two
 * or more, after marking the largest picture to keep. Removing every listener ends the loop early,
 * but onFinish is still posted.
 */
package core;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.app.booster.app.BoostApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

// Groups the media store's pictures that look alike: a difference hash of each picture's pixels,
// pictures in date order joining the group whose first picture is within MAX_DISTANCE bits.
public class SimilarImageScanner {
    /**
     * Limit on the Hamming distance out of 64 hash bits: 10 or fewer differing bits counts as
     * similar.
     */
    private static final int MAX_DISTANCE = 10;

    public interface ScanListener {
        void onGroupFound(ImageGroup group);

        void onProgress(int total, int progress, String title);

        void onMaxProgress(int max);

        void onScanStart();

        void onFinish();
    }

    /**
     * Copy-on-write, so the main thread can iterate while the scan thread checks isEmpty and
     * callers add or remove listeners.
     */
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void addListener(ScanListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        post(ScanListener::onScanStart);
        // Each call starts its own thread, so the scan never blocks the caller.
        new Thread(() -> scan(BoostApplication.getInstance())).start();
    }

    private void post(Consumer<ScanListener> call) {
        // Listeners are read when the posted task runs, not when it is posted, so a listener
        // removed in between misses the call.
        mainHandler.post(() -> {
            for (ScanListener listener : listeners) {
                call.accept(listener);
            }
        });
    }

    private void scan(Context context) {
        List<ImageEntry> images = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_TAKEN};
        // Sorted by DATE_TAKEN ascending so pictures taken close together are neighbours, which
        // the single open group depends on.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_TAKEN + " ASC")) {
            // A null cursor leaves the list empty, and the scan then reports zero pictures.
            while (cursor != null && cursor.moveToNext()) {
                images.add(new ImageEntry(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3)));
            }
        } catch (RuntimeException ignored) {
        }
        int max = images.size();
        post(l -> l.onMaxProgress(max));
        ImageGroup group = null;
        // Stops once no listener remains; the last open group is still emitted and onFinish still
        // posted.
        for (int i = 0; i < images.size() && !listeners.isEmpty(); i++) {
            ImageEntry image = images.get(i);
            // One-based, so the last picture reports a count equal to max, e.g. 5 of 5.
            int done = i + 1;
            post(l -> l.onProgress(done, max, image.getPath()));
            Long hash = differenceHash(image.getPath());
            // An unreadable or undecodable file is skipped; it neither joins nor breaks the open
            // group.
            if (hash == null) {
                continue;
            }
            image.hash = hash;
            // XOR leaves a 1 where the hashes differ. Hashes differing in 3 bits give bitCount 3,
            // which is within 10, so the picture joins. The comparison is always with the group's
            // first picture, not the latest one.
            if (group != null && Long.bitCount(group.getImages().get(0).hash ^ hash) <= MAX_DISTANCE) {
                group.getImages().add(image);
                continue;
            }
            // A mismatch closes the open group and starts a new one led by this picture, whose
            // path becomes the key.
            emit(group);
            group = new ImageGroup(image.getPath());
            group.getImages().add(image);
        }
        // The last open group is never closed inside the loop, so it is emitted here.
        emit(group);
        post(ScanListener::onFinish);
    }

    // A group of two or more is reported: its largest picture is kept, the others checked for deletion.
    private void emit(ImageGroup group) {
        if (group == null || group.getImages().size() < 2) {
            return;
        }
        // On equal sizes the earlier picture stays best, since only a strictly larger size
        // replaces it.
        ImageEntry best = group.getImages().get(0);
        for (ImageEntry image : group.getImages()) {
            if (image.getSize() > best.getSize()) {
                best = image;
            }
        }
        for (ImageEntry image : group.getImages()) {
            // Exactly one picture per group is selected and left unchecked; every other picture is
            // checked.
            image.selected = image == best;
            image.setChecked(!image.selected);
        }
        post(l -> l.onGroupFound(group));
    }

    // 64 bits: for each of 8 rows of a 9x8 grey copy, whether each pixel is brighter than its right neighbour.
    public static Long differenceHash(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        // Non-positive bounds mean the file couldn't be read or isn't a picture.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        // Subsamples so the shorter side stays near 64 px or more. For example, 4000x3000 gives
        // 3000 / 64 = 46, which the decoder rounds down to the power of two 32, leaving a 125x93
        // bitmap.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 64);
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return null;
        }
        // Nine columns give eight left-to-right comparisons per row; true turns on filtering so
        // the downscale averages pixels.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 9, 8, true);
        long hash = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // Shifts in one bit per comparison in row-major order, so after 64 shifts the
                // top-left comparison sits in the highest bit.
                hash = hash << 1 | (grey(small.getPixel(x, y)) > grey(small.getPixel(x + 1, y)) ? 1 : 0);
            }
        }
        return hash;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        // Each decode opens a fresh stream, because the first pass consumes the earlier one.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // A missing or unreadable file yields null, which differenceHash treats as not
            // hashable.
            return null;
        }
    }

    private static int grey(int color) {
        // Weighted brightness in 0..255, with weights summing to 1000 and alpha ignored; pure red
        // 255 gives 255 * 299 / 1000 = 76.
        return ((color >> 16 & 0xFF) * 299 + (color >> 8 & 0xFF) * 587 + (color & 0xFF) * 114) / 1000;
    }
}
