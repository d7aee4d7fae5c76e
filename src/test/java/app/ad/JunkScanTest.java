/*
 * Runs the junk scan under Robolectric against files written to emulated external storage. One
 * test builds an Android/data tree holding this app's own folder, an installed app, a folder with
 * no files, and an uninstalled app, then checks what the estimator reports. The other drives
 * ScanManager's callbacks by hand. It checks that percent is capped, that onScanFinish fires only
 * after every type finishes, and that progress stops after stopScan.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class JunkScanTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Records every percent and counts finishes; the latch lets a test wait until the scan thread
     * reports its finish.
     */
    static class Listener implements ScanListener {
        final List<Integer> percents = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        int finishes;

        public void onScanTypeFinish(ScanType type, long size) { }
        public void onScanStart() { }
        public void onScanProgressUpdate(String path, int percent, long size) { percents.add(percent); }
        public void onScanFinish() { finishes++; done.countDown(); }
        public void onScanStop() { }
    }

    private static void write(File file, int bytes) throws Exception {
        // Creates parent folders first, since the test paths nest several levels deep.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }

    // Android/data: only the cache of other installed apps is junk; a removed app's folder is residual as a whole.
    @Test
    public void appDataJunkRules() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.kept";
        // Registers the package with the shadow package manager, so its folder counts as an
        // installed app rather than a removed one.
        shadowOf(app.getPackageManager()).installPackage(info);
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        // This app's own cache, which must not be reported as junk.
        write(new File(data, app.getPackageName() + "/cache/own.bin"), 100);
        write(new File(data, "com.example.kept/files/f.bin"), 100);
        // An empty cache folder, so the installed app contributes no cache bytes.
        new File(data, "com.example.kept/cache").mkdirs();
        // Not installed but holding no files, so it must not show up as residual.
        new File(data, "com.example.empty/d").mkdirs();
        File gone = new File(data, "com.example.gone");
        // The only non-empty folder of a package that isn't installed; its 300 bytes are the
        // expected residual size.
        write(new File(gone, "cache/c.bin"), 300);

        Listener listener = new Listener();
        // create starts the scan itself, so the test only waits on the listener's latch.
        ScanManager manager = (ScanManager) ScanManagerFactory.getInstance().create(listener, false, false);
        assertTrue(listener.done.await(20, TimeUnit.SECONDS));
        // No app cache entry at all: the own cache is excluded and the installed app's cache is
        // empty.
        assertNull(manager.getEstimator().getEstimate().get(ScanType.APP_TRASH_FILE));
        List<ScanItem> residual = manager.getEstimator().getEstimate().get(ScanType.UNINSTALLED_APP);
        assertEquals(1, residual.size());
        // Residual is reported once per package folder, not per file inside it.
        assertEquals(gone.getAbsolutePath(), residual.get(0).path);
        assertEquals(300L, residual.get(0).size);
    }

    @Test
    public void progressIsCappedAndTheScanFinishesOnceEveryTypeIsDone() {
        // Built directly with two types, so the test drives the progress and finish callbacks
        // itself.
        ScanManager manager = new ScanManager(app, new ScanType[]{ScanType.APK_FILE, ScanType.THUMBNAIL});
        Listener listener = new Listener();
        manager.addListener(listener);
        // The two 60 percent steps add up to 120; the second is reported as 100, which gives the
        // expected 60 then 100.
        manager.onProgress(60, "a");
        manager.onProgress(60, "b");
        manager.onTypeFinished(ScanType.APK_FILE, 0);
        // One of the two types is done, so there is no finish yet.
        assertEquals(0, listener.finishes);
        manager.onTypeFinished(ScanType.THUMBNAIL, 0);
        assertEquals(1, listener.finishes);
        assertEquals(List.of(60, 100), listener.percents);

        // After stopScan, even a listener added again receives no more progress, so the list keeps
        // its two values.
        manager.stopScan(true);
        manager.addListener(listener);
        manager.onProgress(10, "c");
        assertEquals(2, listener.percents.size());
    }
}
