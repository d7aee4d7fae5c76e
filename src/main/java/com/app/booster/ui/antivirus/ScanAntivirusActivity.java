/*
 * Drives an antivirus scan screen through a ScanPresenter whose callbacks are each moved to the UI
 * thread. Half a second after creation, the privacy items are scanned while an animation plays.
 * When the presenter reports apps, up to ten of their icons fill a grid and a progress animation
 * runs; when that animation ends, the network items are scanned and shown as a list. On
 * completion, the risk names, scan time and risk count are saved to preferences, and the user is
 * sent to either a clean-result screen or a risk screen.
 */
package com.app.booster.ui.antivirus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.activity.BHAntivirusResultActivity;
import com.app.booster.activity.BHScanAntivirusRiskActivity;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseActivity;
import com.app.booster.view.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AppItem;
import app.ad.AppPreferences;
import app.ad.CancelDialogConfig;
import app.ad.DialogManager;
import app.ad.AdManager;
import app.ad.IconAdapter;
import app.ad.NetItemAdapter;
import app.ad.NonNullMarker;
import app.ad.ScanItem;
import app.ad.ScanPresenter;
import app.ad.StringDecoder;

public class ScanAntivirusActivity extends BaseActivity implements ScanPresenter.ScanCallback {

    /**
     * Created in onCreate with this activity as its callback. stop() is called on it when the user
     * confirms exit.
     */
    public ScanPresenter scanner;
    private LinearLayout contentLayout;
    /**
     * Read while the activity is being constructed, so the application instance must already
     * exist. Each string becomes one ScanItem.
     */
    public String[] privacyItems = BoostApplication.getInstance().getResources().getStringArray(R.array.privacy_item);
    public String[] netItems = BoostApplication.getInstance().getResources().getStringArray(R.array.net_item);
    public CustomTextView progressText;
    public RecyclerView recyclerView;

    /**
     * One list instance is passed to NetItemAdapter, and showNetworkItems refills it in place
     * before notifying.
     */
    public List<ScanItem> networkItems;
    public List<Drawable> iconDrawables;


    /**
     * Builds a JSON array of the item names by index and returns its text. The caller therefore
     * stores each list as a string value, not as a nested array.
     */
    private String toJson(List<ScanItem> items) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            array.put(i, items.get(i).name);
        }
        return array.toString();
    }

    private void onScanFinished(ArrayList privacyRisks, ArrayList networkRisks) {
        JSONObject object = new JSONObject();
        // If either put fails, the risk names are not saved, but the time and count below still
        // are.
        try {
            object.put(StringDecoder.decode(""), toJson(privacyRisks));
            object.put(StringDecoder.decode(""), toJson(networkRisks));
            AppPreferences.getInstance().putString(StringDecoder.decode(""), object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppPreferences.getInstance().putLong(StringDecoder.decode(""), System.currentTimeMillis());
        // When both lists are empty, the clean-result path runs. Otherwise the total is stored,
        // for example 2 privacy plus 3 network risks stores 5, and both lists are passed to the
        // risk screen.
        if (privacyRisks.size() <= 0 && networkRisks.size() <= 0) {
            AppPreferences.getInstance().putInt(StringDecoder.decode(""), 0);
            if (!BoostApplication.shouldUseOrganConfig()) {
                // Requested before opening the result screen, unless shouldUseOrganConfig()
                // returns true.
                AdManager.getInstance().requestAdSimple(this, "", null, StringDecoder.decode(""), true);
            }
            Intent intent = new Intent(this, BHAntivirusResultActivity.class);
            intent.putExtra(StringDecoder.decode(""), true);
            startActivity(intent);
            // finish removes this screen, so going back from the next screen does not return to
            // the scan.
            finish();
        } else {
            AppPreferences.getInstance().putInt(StringDecoder.decode(""), privacyRisks.size() + networkRisks.size());
            Intent intent = new Intent(this, BHScanAntivirusRiskActivity.class);
            intent.putExtra(StringDecoder.decode(""), privacyRisks);
            intent.putExtra(StringDecoder.decode(""), networkRisks);
            startActivity(intent);
            finish();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void startScan(List items, LottieAnimationView view) {
        // Starts the privacy phase. The network phase is started later, from showIcons, once its
        // progress animation ends.
        scanner.scan(items, 30, true);
        view.playAnimation();
    }

    private void updateProgress(int value) {
        progressText.setText(String.valueOf(value));
    }

    private void cancelScan() throws Exception {
        scanner.stop();
        finish();
    }

    private void showIcons(List items) {
        ((ImageView) findViewById(R.id.iv_antivirus)).setImageTintList(null);
        ArrayList list;
        // Show at most 10 distinct, randomly picked apps
        if (items.size() > 10) {
            list = new ArrayList(10);
            Random random = new Random();
            // Each pass adds exactly one item, either a fresh pick or a repeated pick replaced by
            // retrying until an unused one appears. The retry ends only when the list holds at
            // least ten items that differ by equals.
            for (int i = 0; i < 10; i++) {
                AppItem item = (AppItem) items.get(random.nextInt(items.size()));
                if (!list.contains(item)) {
                    list.add(item);
                } else {
                    AppItem other;
                    do {
                        other = (AppItem) items.get(random.nextInt(items.size()));
                    } while (list.contains(other));
                    list.add(other);
                }
            }
        } else {
            list = new ArrayList();
            list.addAll(items);
        }
        ArrayList drawables = new ArrayList(list.size());
        for (Object item : list) {
            drawables.add(((AppItem) item).icon);
        }
        // The same list instance is kept across calls and refilled.
        if (iconDrawables == null) {
            iconDrawables = drawables;
        } else {
            iconDrawables.clear();
            iconDrawables.addAll(drawables);
        }
        // Five columns, so ten icons fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull @NonNullMarker Rect outRect, @NonNull @NonNullMarker View view, @NonNull @NonNullMarker RecyclerView parent, @NonNull @NonNullMarker RecyclerView.State state) {
                // Adds dp_18 below every cell. The decoration is removed again when the progress
                // animation ends, before the list switches to network items.
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dp_18);
            }
        };
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(new IconAdapter(this, iconDrawables));
        // Animates progressText from 30 to 60 over two seconds, through the property named by the
        // decoded string.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressText, StringDecoder.decode(""), 30, 60);
        animator.setDuration(2000);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                recyclerView.removeItemDecoration(decoration);
                List<ScanItem> itemsFromStrings = Collections.synchronizedList(new ArrayList<>(netItems.length));
                for (String s : netItems)
                    itemsFromStrings.add(new ScanItem(s));
                ((ImageView) findViewById(R.id.iv_network)).setImageTintList(null);
                // The network items are scanned only once this animation has ended.
                scanner.scan(itemsFromStrings, 40, false);
            }
        });
    }

    private void animateBackground() {
        // The content background and then the status bar animate from color_3CA6FE, the same color
        // onCreate sets on the status bar, to color_E7482C. Each runs for one second with an
        // accelerating interpolator, and ofArgb interpolates each ARGB channel.
        ObjectAnimator backgroundAnimator =
                ObjectAnimator.ofArgb(contentLayout, StringDecoder.decode(""),
                        getResources().getColor(R.color.color_3CA6FE),
                        getResources().getColor(R.color.color_E7482C));

        backgroundAnimator.setDuration(1000);
        backgroundAnimator.setInterpolator(new AccelerateInterpolator());
        backgroundAnimator.start();

        ObjectAnimator statusBarAnimator =
                ObjectAnimator.ofArgb(getWindow(), StringDecoder.decode(""),
                        getResources().getColor(R.color.color_3CA6FE),
                        getResources().getColor(R.color.color_E7482C));
        statusBarAnimator.setDuration(1000);
        statusBarAnimator.setInterpolator(new AccelerateInterpolator());
        statusBarAnimator.start();
    }

    private void showNetworkItems(List items) {
        if (networkItems == null) {
            networkItems = new ArrayList<>();
            networkItems.addAll(items);
        } else {
            networkItems.clear();
            networkItems.addAll(items);
        }
        // Any other adapter, such as the IconAdapter from the icon phase, is replaced by a linear
        // list. Later calls only notify the existing NetItemAdapter that the refilled list has
        // changed.
        if (recyclerView.getAdapter() == null || !(recyclerView.getAdapter() instanceof NetItemAdapter)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new NetItemAdapter(this, networkItems));
        } else {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; only the dialog's confirm action stops the scan
        // and finishes.
        showExitHintDialog();
    }

    @Override
    public void onComplete(ArrayList<ScanItem> privacyRisks, ArrayList<ScanItem> networkRisks) {
        // Saving and navigation run on the UI thread, because they start an activity and finish
        // this one.
        runOnUiThread(() -> onScanFinished(privacyRisks, networkRisks));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_scan_antivirus);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_3CA6FE));
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        contentLayout = findViewById(R.id.ll_contanier);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.antivirus_scan);
        LottieAnimationView scanAnimationView = findViewById(R.id.lad_antivirus_scan);

        // Wrapped with Collections.synchronizedList, so each single call on the list locks it.
        List<ScanItem> itemsFromStrings = Collections.synchronizedList(new ArrayList<>(privacyItems.length));
        for (String s : privacyItems)
            itemsFromStrings.add(new ScanItem(s));
        progressText = findViewById(R.id.tv_progress);
        recyclerView = findViewById(R.id.rv_antivirus);

        scanner = new ScanPresenter();
        scanner.callback = this;
        // Delays the first scan and its animation by 500 ms after creation.
        new Handler(Looper.getMainLooper()).postDelayed(() ->
                startScan(itemsFromStrings, scanAnimationView), 500);
    }

    @Override
    public void onScanProgress(int value) {
        // Like every presenter callback here, progress goes through runOnUiThread before touching
        // the view.
        runOnUiThread(() -> updateProgress(value));
    }

    public void showExitHintDialog() {
        CancelDialogConfig dialogConfig = new CancelDialogConfig();
        dialogConfig.setContext(this);
        dialogConfig.setTitle(getResources().getString(R.string.exit_scan));
        dialogConfig.setMessage(getResources().getString(R.string.exit_scan_desc));
        dialogConfig.setConfirmText(getResources().getString(R.string.exit_hint_stop));
        dialogConfig.setCancelText(getResources().getString(R.string.exit_hint_goon));
        dialogConfig.setOnConfirm(this::cancelScan);
        dialogConfig.setOnCancel(null);
        // Any exception from creating or showing the dialog is swallowed, so the back press then
        // has no visible effect.
        try {
            DialogManager.with(this).create(dialogConfig).show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void startAntivirus(List<AppItem> items) {
        runOnUiThread(() -> showIcons(items));
    }

    @Override
    public void updateBackground() {
        runOnUiThread(() -> animateBackground());
    }

    @Override
    public void updateUI(List<ScanItem> items) {
        runOnUiThread(() -> showNetworkItems(items));
    }
}
