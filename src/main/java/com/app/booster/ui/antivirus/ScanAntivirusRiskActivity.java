package com.app.booster.ui.antivirus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.BHAntivirusResultActivity;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.ad.NetItemAdapter;
import app.ad.ScanItem;
import app.ad.StringDecoder;

// Lists the risks the antivirus scan found; fixing them leads to the result screen.
public class ScanAntivirusRiskActivity extends BaseActivity {
    // the callers' extra keys (hidden, blank)
    private static final String EXTRA_RISKS = StringDecoder.decode("");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_antivirus_risk);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_E7482C));
        ((TextView) findViewById(R.id.title_text)).setText(R.string.antivirus_scan);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        List<ScanItem> risks = (ArrayList<ScanItem>) getIntent().getSerializableExtra(EXTRA_RISKS);
        if (risks == null) {
            risks = new ArrayList<>();
        }
        int count = risks.size();
        ((TextView) findViewById(R.id.tv_state)).setText(getString(R.string.risk_many, String.valueOf(count)));
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(new NetItemAdapter(this, risks));
        findViewById(R.id.bottom_button).setOnClickListener(v -> {
            Intent intent = new Intent(this, BHAntivirusResultActivity.class);
            intent.putExtra(AntivirusResultActivity.ANTIVIRUS_RESULT, count);
            startActivity(intent);
            finish();
        });
    }
}
