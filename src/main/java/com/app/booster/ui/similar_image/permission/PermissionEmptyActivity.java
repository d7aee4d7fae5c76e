/*
 * Lays out a centred message naming the storage permission and a grant button that asks for read
 * and write storage together. The screen closes itself when the result for its own request code
 * reports the first permission granted.
 */
package com.app.booster.ui.similar_image.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

// Shown while storage access is missing: asks for it and closes once it is granted.
public class PermissionEmptyActivity extends BaseActivity {
    /**
     * Ties the request to its result, so results for other request codes are ignored here.
     */
    private static final int REQUEST_CODE_STORAGE = 20004;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getString(R.string.permission_not_granted_content, getString(R.string.permission_storage)));
        Button grant = new Button(this);
        grant.setText(R.string.permission_grant);
        // A denial leaves the screen open with the button ready, so the user can ask again.
        grant.setOnClickListener(v -> ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE));
        layout.addView(text);
        layout.addView(grant);
        setContentView(layout);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], read storage, is checked, so the screen closes even if write was
        // denied. An empty array, as for an interrupted request, keeps the screen open.
        if (requestCode == REQUEST_CODE_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }
}
