/*
 * Shows speed test figures passed in the launching intent, read with the key constants of
 * SecurityResultActivity. Download and upload values and their units fill their own text views.
 * Latency, deviation and packet loss are merged into one line through a format string. The
 * activity reports RESULT_OK to its caller as soon as it is created.
 */
package com.app.booster.ui.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.security.SecurityResultActivity;

/** The unlocked details of a speed test: speeds, latency, jitter and packet loss from SecurityResultActivity. */
public class NetworkResultDetailInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_result_detail_info);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(R.string.network_test);
        // A missing string extra yields null, which TextView shows as empty; a missing latency
        // reads as 0.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_download_value)).setText(intent.getStringExtra(SecurityResultActivity.PARAMS_DOWNLOAD_SPEED));
        ((TextView) findViewById(R.id.tv_download_unit_value)).setText(intent.getStringExtra(SecurityResultActivity.DOWNLOAD_UNIT));
        ((TextView) findViewById(R.id.tv_upload_value)).setText(intent.getStringExtra(SecurityResultActivity.PARAMS_UPLOAD_SPEED));
        ((TextView) findViewById(R.id.tv_upload_unit_value)).setText(intent.getStringExtra(SecurityResultActivity.UPLOAD_UNIT));
        ((TextView) findViewById(R.id.tv_content)).setText(getString(R.string.network_detail_format,
                intent.getIntExtra(SecurityResultActivity.LATENCY, 0),
                intent.getStringExtra(SecurityResultActivity.STD_DEV),
                intent.getStringExtra(SecurityResultActivity.PACKET_LOSS)));
        // This is set during creation, so the caller gets RESULT_OK however the user leaves,
        // including with the back button.
        setResult(RESULT_OK);
    }
}
