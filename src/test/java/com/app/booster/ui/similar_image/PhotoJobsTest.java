/*
 * Tests the similar photo tools against three small PNG files. setUp writes them to the emulated
 * DCIM/Camera folder before each test and serves them through the Media provider under the media
 * authority. Two pictures share one striped gradient and differ only by where a single red pixel
 * sits; the third is the mirror image, so only the first two are expected to group. The scanner is
 * run alone and reports through its listener, while the detail and viewer screens are given the
 * pair directly in their intents. await() alternates fake looper time with real sleeps, so
 * background work can post back to the main thread.
 */
package com.app.booster.ui.similar_image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.activity.BHDetailSimilarImageActivity;
import com.app.booster.activity.BHImageViewPageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.ad.StringDecoder;
import core.ImageGroup;
import core.SimilarImageScanner;
import core.ImageItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {
    private File a;
    private File a2;
    private File b;

    // The media store the scan reads: the test's three pictures.
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; setUp fills the list
         * before the provider is registered.
         */
        static List<File> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Rows are filled by position: an id counting from 1, the file path, a value of 1000,
            // 2000, 3000 and the index. A projection of any other length makes addRow throw.
            // Selection, arguments and order are ignored, so every query returns all files in list
            // order.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i < files.size(); i++) {
                cursor.addRow(new Object[]{i + 1, files.get(i).getPath(), (i + 1) * 1000L, i});
            }
            return cursor;
        }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] args) { return 0; }
    }

    private static File picture(File dir, String name, boolean reversed, int spot) throws Exception {
        // Each picture is 90 by 80 pixels; the grey level is twice the x offset (0 to 178) plus 60
        // on every other band of 10 rows, so it stays within 0 to 238.
        Bitmap bitmap = Bitmap.createBitmap(90, 80, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 90; x++) {
            for (int y = 0; y < 80; y++) {
                // For example, at x = 10, y = 15 the normal picture gets 10 * 2 + 1 * 60 = 80, and
                // the reversed one gets (89 - 10) * 2 + 60 = 218.
                int v = (reversed ? 89 - x : x) * 2 + (y / 10 % 2) * 60;
                bitmap.setPixel(x, y, Color.rgb(v, v, v));
            }
        }
        // One red pixel at (spot, spot) makes the files differ, while a and a2 stay almost the
        // same picture.
        bitmap.setPixel(spot, spot, Color.RED);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file holds exactly these pixels; the quality of 100 is
            // ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Before
    public void setUp() throws Exception {
        // mkdirs returns false when the folder already exists, and that result is not needed here.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        a = picture(dir, "a.png", false, 1);
        a2 = picture(dir, "a2.png", false, 50);
        b = picture(dir, "b.png", true, 1);
        // The list cannot be changed afterwards, which suits a provider that only reads it.
        Media.files = List.of(a, a2, b);
        // Registered after the list is set, so the very first query sees all three files.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Runs up to 100 rounds of 300 ms fake time with 50 ms of real sleep; the final assert
        // fails if the condition still does not hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    // The screen itself stops at its storage request: its permission names are blank hidden strings.
    @Test
    public void similarPhotosScannerGroupsThePair() throws Exception {
        List<ImageGroup> groups = new ArrayList<>();
        boolean[] finished = new boolean[1];
        // The listener is added before start, so no callback can be missed.
        SimilarImageScanner scanner = new SimilarImageScanner();
        scanner.addListener(new SimilarImageScanner.ScanListener() {
            public void onGroupFound(ImageGroup group) { groups.add(group); }
            public void onProgress(int total, int progress, String title) { }
            public void onMaxProgress(int max) { }
            public void onScanStart() { }
            public void onFinish() { finished[0] = true; }
        });
        scanner.start();
        await(() -> finished[0]);
        // Only one group is found, holding a and a2; the mirrored b is left out.
        assertEquals(1, groups.size());
        assertEquals(a.getPath(), groups.get(0).getImages().get(0).getPath());
        assertEquals(a2.getPath(), groups.get(0).getImages().get(1).getPath());
        // Images keep the provider's row order, and only the first one in the group comes already
        // checked.
        assertTrue(groups.get(0).getImages().get(0).isChecked());
        assertFalse(groups.get(0).getImages().get(1).isChecked());
    }

    @Test
    public void spinnerKeepsItsHeightUnderAnExactWidth() {
        DuProgressBar spinner = new DuProgressBar(RuntimeEnvironment.getApplication());
        // Two zero specs are UNSPECIFIED in both directions, which gives the view's natural
        // height.
        spinner.measure(0, 0);
        int height = spinner.getMeasuredHeight();
        // An exact width of 500 px must leave that height unchanged.
        spinner.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), 0);
        assertEquals(height, spinner.getMeasuredHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the info dialog's decodeFile needs java.io opened under NATIVE
    public void viewerPagesSelectsAndShowsDetails() {
        ArrayList<ImageItem> pair = new ArrayList<>(List.of(new ImageItem(a.getPath(), false, 0), new ImageItem(a2.getPath(), false, 1)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BHDetailSimilarImageActivity.class)
                .putExtra(StringDecoder.decode(""), pair);
        Activity detail = Robolectric.buildActivity(BHDetailSimilarImageActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The select button acts on the current page, so page 1, a2, is the one marked.
        pager.setCurrentItem(1);
        detail.findViewById(R.id.select).performClick();
        assertTrue(pair.get(1).isChecked());
        // The label then counts one selected picture.
        assertEquals(detail.getString(R.string.picture_selected, "1"), ((TextView) detail.findViewById(R.id.select)).getText().toString());
        // Picture 0 is marked from outside the screen; the broadcast carrying index 0, once the
        // looper runs, unmarks it while picture 1 keeps its mark.
        pair.get(0).setChecked(true);
        detail.sendBroadcast(new Intent("").putExtra("", 0)); // another page's picture deselected elsewhere
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pair.get(0).isChecked());
        assertTrue(pair.get(1).isChecked());
        // The info dialog describes the current page, so the file name shown is a2.png.
        detail.findViewById(R.id.image_info).performClick();
        View info = ShadowDialog.getLatestDialog().findViewById(R.id.file_name);
        assertEquals("a2.png", ((TextView) info).getText().toString());

        // The viewer is opened at index 1 and has to start on that page with both pictures paged.
        Intent pages = new Intent(RuntimeEnvironment.getApplication(), BHImageViewPageActivity.class)
                .putExtra(ImageViewPageActivity.EXTRA_IMAGES, pair).putExtra(ImageViewPageActivity.EXTRA_INDEX, 1);
        ViewPager pager2 = Robolectric.buildActivity(BHImageViewPageActivity.class, pages).setup().get().findViewById(R.id.viewpager);
        assertEquals(1, pager2.getCurrentItem());
        assertEquals(2, pager2.getAdapter().getCount());
    }
}
