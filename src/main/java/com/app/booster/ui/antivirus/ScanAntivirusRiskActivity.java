/*
 * Receives the found risks as a serializable list extra and shows them with a count. Tapping an
 * item drops it from the list and stores the new count in AppPreferences. The bottom button stores
 * zero and opens BHAntivirusResultActivity with the number still listed. The adapter, the tap
 * handler and the button share one list object, so all three see the same removals.
 */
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

import app.ad.AppPreferences;
import app.ad.NetItemAdapter;
import app.ad.ScanItem;
import app.ad.StringDecoder;

// Lists the risks the antivirus scan found; fixing them leads to the result screen.
public class ScanAntivirusRiskActivity extends BaseActivity {
    // the extra that carries the risk list
    private static final String EXTRA_RISKS = StringDecoder.decode("");
    // the saved risk count
    private static final String KEY_RISK_COUNT = StringDecoder.decode("");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_antivirus_risk);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_E7482C));
        ((TextView) findViewById(R.id.title_text)).setText(R.string.antivirus_scan);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        List<ScanItem> risks = (ArrayList<ScanItem>) getIntent().getSerializableExtra(EXTRA_RISKS);
        // A missing extra becomes an empty list, so the screen shows a count of 0 instead of
        // failing.
        if (risks == null) {
            risks = new ArrayList<>();
        }
        // risks is reassigned above and so cannot be captured by the lambdas below; this final
        // local can.
        List<ScanItem> list = risks;
        TextView state = findViewById(R.id.tv_state);
        // For example, 4 risks fill risk_many with "4".
        state.setText(getString(R.string.risk_many, String.valueOf(list.size())));
        NetItemAdapter adapter = new NetItemAdapter(this, list);
        // Tapping a risk marks it handled: it leaves the list and the saved count
        adapter.onClick = item -> {
            list.remove(item);
            // The adapter holds this same list, so a full refresh is enough to show the removal.
            adapter.notifyDataSetChanged();
            state.setText(getString(R.string.risk_many, String.valueOf(list.size())));
            AppPreferences.getInstance().putInt(KEY_RISK_COUNT, list.size());
        };
        ((RecyclerView) findViewById(R.id.rv_list)).setAdapter(adapter);
        findViewById(R.id.bottom_button).setOnClickListener(v -> {
            // The saved count is reset to 0 even if risks are still listed, while the result
            // screen is told how many remain; for example, 2 left gives a saved 0 and an extra of
            // 2.
            AppPreferences.getInstance().putInt(KEY_RISK_COUNT, 0);
            Intent intent = new Intent(this, BHAntivirusResultActivity.class);
            intent.putExtra(AntivirusResultActivity.ANTIVIRUS_RESULT, list.size());
            startActivity(intent);
            // Finishing means back from the result screen skips this list.
            finish();
        });
    }
}
