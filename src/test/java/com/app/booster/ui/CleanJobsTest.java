/*
 * Exercises the junk clean, the reminder notifications, the package-event job and the app-change
 * dialog under Robolectric. The junk test writes real files under external storage and lets
 * ScanManager scan them. It waits on the latches in Scan, passes the manager's estimate to the
 * junk groups, builds a JunkListAdapter and cleans its selected items, then checks which files
 * survive. The receiver tests call onReceive directly and inspect what reached the
 * NotificationManager or JobScheduler shadows. Where the work finishes later, they alternate
 * main-looper idling with real sleeps until the result appears, with a bounded number of rounds.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.BHCleanActivity;
import com.app.booster.activity.BHTrashAppChangeDialog;
import com.app.booster.common.CommonJobService;
import com.app.booster.receiver.NotificationReceiver;
import com.app.booster.receiver.PackageChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ad.ApkJunkGroup;
import app.ad.AppMemoryGroup;
import app.ad.CacheJunkGroup;
import app.ad.EmptyFolderGroup;
import app.ad.ThumbnailJunkGroup;
import app.ad.CleanListener;
import app.ad.JunkGroup;
import app.ad.JunkListAdapter;
import app.ad.ResidualJunkGroup;
import app.ad.ScanListener;
import app.ad.ScanManager;
import app.ad.ScanManagerFactory;
import app.ad.ScanType;
import app.ad.SystemPackages;

@RunWith(RobolectricTestRunner.class)
public class CleanJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Creates the parent directories first, then fills the file with the given number of zero
     * bytes, so a call with 3000 leaves a file exactly 3000 bytes long. Returns the file so the
     * test can check later whether it still exists.
     */
    static File write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    // Collects what a scan reports and waits for its end.
    static class Scan implements ScanListener, CleanListener {
        /**
         * Totals per type from onScanTypeFinish. If a type is reported twice, it keeps the last
         * size.
         */
        final Map<ScanType, Long> sizes = new EnumMap<>(ScanType.class);
        /**
         * Counted down by onScanFinish and onCleanFinish. The test waits on these with a 20-second
         * timeout instead of assuming the work finished inside the call.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final CountDownLatch cleaned = new CountDownLatch(1);

        public void onScanTypeFinish(ScanType type, long size) { sizes.put(type, size); }
        public void onScanStart() { }
        public void onScanProgressUpdate(String path, int percent, long size) { }
        public void onScanFinish() { done.countDown(); }
        public void onScanStop() { }
        public void onCleanStart() { }
        public void onCleaned(int index, long size, ScanType type) { }
        public void onCleanFinish(long total) { cleaned.countDown(); }
    }

    // The scan and clean as CleanActivity joins them (its screen stops at a blank font name before).
    @Test
    public void junkCleanFindsWhatWasWrittenAndDeletesTheSelection() throws Exception {
        // Installing com.example.kept makes its Android/data folder count as app cache rather than
        // residue.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.kept";
        shadowOf(app.getPackageManager()).installPackage(info);
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        // The two cache files, 3000 bytes in a subfolder and 1000 bytes directly, add up to the
        // 4000 expected for APP_TRASH_FILE. The 500-byte files/keep.bin is outside cache and is
        // not counted.
        File cache = write(new File(data, "com.example.kept/cache/img/a.bin"), 3000);
        write(new File(data, "com.example.kept/cache/b.bin"), 1000);
        File own = write(new File(data, "com.example.kept/files/keep.bin"), 500);
        // No com.example.gone package is installed, so its 2000-byte tree is the residue reported
        // as UNINSTALLED_APP.
        File residual = new File(data, "com.example.gone");
        write(new File(residual, "x/y.bin"), 2000);
        // A picture outside Android/data that must still exist after the clean.
        File photo = write(new File(Environment.getExternalStorageDirectory(), "Pictures/p.jpg"), 700);

        Scan scan = new Scan();
        // The scan begins without any further call, and its reports go to scan.
        ScanManager manager = (ScanManager) ScanManagerFactory.getInstance().create(scan, false, false);
        assertTrue(scan.done.await(20, TimeUnit.SECONDS));
        assertEquals(4000L, (long) scan.sizes.get(ScanType.APP_TRASH_FILE));
        assertEquals(2000L, (long) scan.sizes.get(ScanType.UNINSTALLED_APP));

        // Group order matters: index 0, the cache group, and index 2, the residual group, are
        // checked against the scan totals below.
        List<JunkGroup> groups = Arrays.asList(new CacheJunkGroup(), new ApkJunkGroup(), new ResidualJunkGroup(),
                new AppMemoryGroup(), new EmptyFolderGroup(), new ThumbnailJunkGroup());
        // Every group reads its own size out of the same estimate.
        for (JunkGroup group : groups) group.setScanSize(manager.getEstimator().getEstimate());
        assertEquals(4000L, groups.get(0).getSize());
        assertEquals(2000L, groups.get(2).getSize());
        JunkListAdapter adapter = new JunkListAdapter(app, groups, new ArrayList<>(), new HashMap<>(), true,
                new ArrayList<>(), new boolean[6][1000]);
        // Cleans whatever the adapter selects by default, since nothing is selected by hand.
        manager.startClean(scan, adapter.getSelectedItems());
        assertTrue(scan.cleaned.await(20, TimeUnit.SECONDS));
        // The grandparent of a.bin is com.example.kept/cache itself, so the whole cache folder is
        // removed while files/keep.bin and the picture remain.
        assertFalse(cache.getParentFile().getParentFile().exists());
        assertFalse(residual.exists());
        assertTrue(own.exists());
        assertTrue(photo.exists());
    }

    @Test
    public void trashReminderPostsCpuMemoryAndTrashNotifications() throws Exception {
        // An empty intent is enough to start the reminder. The loop advances the main looper a
        // second at a time and sleeps 50 ms, for at most 200 rounds, until three notifications
        // exist.
        new NotificationReceiver().onReceive(app, new Intent());
        for (int i = 0; i < 200 && shadowOf(app.getSystemService(NotificationManager.class)).size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertEquals(3, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void packageEventReachesTheJobService() throws Exception {
        // A package-added broadcast must become exactly one pending job for CommonJobService.
        new PackageChangeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added")));
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(new ComponentName(app, CommonJobService.class), jobs.get(0).getService());
        // The broadcast travels nested: the job's transient extras hold a forwarding intent with
        // action SystemPackages.ACTION_TARGET, and that intent holds the original package event.
        Intent forward = jobs.get(0).getTransientExtras().getParcelable("");
        assertEquals(SystemPackages.ACTION_TARGET, forward.getAction());
        Intent event = forward.getParcelableExtra("");
        assertEquals("com.example.added", event.getData().getSchemeSpecificPart());

        // the job runs (twice on one service, as two quick package events do) and finishes without asking to run again
        JobParameters params = (JobParameters) Arrays.stream(JobParameters.class.getConstructors()).filter(c -> c.getParameterCount() == 13)
                .findFirst().get().newInstance(null, null, 1, null, jobs.get(0).getTransientExtras(), null, 0, false, false, false, null, null, null);
        // setupService creates the service through its lifecycle, so onStartJob can be called on
        // it twice in a row.
        CommonJobService service = Robolectric.setupService(CommonJobService.class);
        for (int run = 0; run < 2; run++) {
            // A true result means the work goes on after the call returns. The loop then polls
            // every 20 ms, up to 100 times, idling the looper until the shadow reports
            // jobFinished.
            assertTrue(service.onStartJob(params));
            for (int i = 0; i < 100 && !shadowOf(service).getIsJobFinished(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(shadowOf(service).getIsJobFinished());
            // Both runs must end with jobFinished and no reschedule request.
            assertFalse(shadowOf(service).getIsRescheduleNeeded());
        }
    }

    @Test
    public void trashAppChangeDialogOpensTheJunkClean() {
        // The package-name extra is the text the dialog's message starts with.
        Activity dialog = Robolectric.buildActivity(BHTrashAppChangeDialog.class,
                new Intent().putExtra(Intent.EXTRA_PACKAGE_NAME, "com.example.gone")).setup().get();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().startsWith("com.example.gone"));
        // Clean starts BHCleanActivity and finishes the dialog.
        dialog.findViewById(R.id.clean_button).performClick();
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BHCleanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }
}
