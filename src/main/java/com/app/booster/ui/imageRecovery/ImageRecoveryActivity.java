/*
 * Takes the selected items from PictureBackupActivity's static list and copies each file into the
 * restore folder on a background thread. It then asks the media scanner to index the copies and
 * reports how many were copied and where. addCallback is a separate helper that registers a
 * receiver for one action; whoever calls it also has to unregister that receiver.
 */
package com.app.booster.ui.imageRecovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import app.ad.MediaItem;

// Restores the pictures checked in the backup list: copies them into the app's folder on storage.
public class ImageRecoveryActivity extends BaseActivity {

    public static void addCallback(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(receiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_recovery);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.image_recovery);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.bottom_button).setOnClickListener(v -> finish());
        TextView state = findViewById(R.id.tv_state);
        state.setText(R.string.image_scanning);
        List<MediaItem> chosen = new ArrayList<>();
        // Works on a snapshot, so later changes to the shared list do not affect this restore; the
        // selection is fixed at this point.
        for (MediaItem item : new ArrayList<>(PictureBackupActivity.mDataList)) {
            if (item.isSelected()) {
                chosen.add(item);
            }
        }
        // If PictureBackupActivity set no restore folder, files go to the app's external files
        // directory.
        File folder = new File(PictureBackupActivity.restoreFolderPath == null ? getExternalFilesDir(null).getPath() : PictureBackupActivity.restoreFolderPath);
        new Thread(() -> {
            List<String> restored = new ArrayList<>();
            // mkdirs also creates missing parent folders and leaves an existing folder as it is.
            folder.mkdirs();
            for (MediaItem item : chosen) {
                // Only the file name is kept, so two sources with the same name in different
                // folders end in one target, and the later copy replaces the earlier one.
                File target = new File(folder, new File(item.getPath()).getName());
                try {
                    // A file that fails to copy is skipped and not counted in the result.
                    Files.copy(new File(item.getPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    restored.add(target.getPath());
                } catch (Exception ignored) {
                }
            }
            // Only successful copies are scanned, so only those are handed to the media scanner
            // for indexing.
            MediaScannerConnection.scanFile(getApplicationContext(), restored.toArray(new String[0]), null, null);
            runOnUiThread(() -> {
                // The copy thread may finish after the user left; this check keeps it from
                // updating a screen that is closing.
                if (isFinishing()) {
                    return;
                }
                // For example, 3 copies into a folder show image_recovered with "3" and that
                // folder's path.
                state.setText(getString(R.string.image_recovered, String.valueOf(restored.size()), folder.getPath()));
                findViewById(R.id.bottom_button).setEnabled(true);
            });
        }).start();
    }
}
