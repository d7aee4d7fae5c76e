/*
 * Shows groups of similar images found by a SimilarImageScanner and lets the user check and delete
 * them. onCreate builds the views and then starts the scan: at once if both storage permissions
 * are held, or otherwise after 200 ms through checkPermissions, which may go through a system
 * request or the app settings screen before startScan runs. The scan listener fills imageGroups
 * with the newest group first, drives the progress bar and loading view, and calls refreshUi when
 * the scan finishes. A delete goes from the bottom button through a confirm dialog to
 * recordDeleteStats, which prunes the groups and starts DeleteImagesThread; that thread posts
 * MSG_DELETE_DONE to ImageHandler, which refreshes the list on the main thread. A receiver
 * registered through DetailSimilarImageActivity copies check changes made on the detail page into
 * the matching list entries.
 */
package com.app.booster.ui.similar_image;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.ad.AutoRefreshAdView;
import com.app.booster.app.BoostApplication;
import com.app.booster.module.locker.similar.SimilarImgRenderAdView;
import com.app.booster.view.FLProgressBar;
import com.fl.ad.FLAdLoader;
import com.google.android.material.button.MaterialButton;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdConfig2;
import app.ad.AdInfo2;
import app.ad.AdListener;
import app.ad.AdViewHolder;
import app.ad.AnalyticsTracker;
import app.ad.AppSettingsIntents;
import app.ad.CancelDialogConfig;
import app.ad.DialogManager;
import app.ad.DimenUtil;
import app.ad.EventTracker;
import core.ImageEntry;
import core.ImageGroup;
import core.ImageItem;
import app.ad.Logger2;
import app.ad.PermissionUtils;
import app.ad.PreferenceStore;
import app.ad.RiskConfigManager;
import core.SimilarImageAdapter;
import core.SimilarImageScanner;
import app.ad.StringDecoder;
import app.ad.ViewUtils;

public class SimilarImagefilterActivity extends SingleActivity {
  /**
   * Intent extra key read by readIntentExtras for the entrance source; FROM_NOTIFICATION is one of
   * the values it is compared with.
   */
  public static final String ENTRANCE = StringDecoder.decode("");
  public static final String FROM_NOTIFICATION = StringDecoder.decode("");
  public static final String FROM_RESULT_CARD = StringDecoder.decode("");
  public static final int REQUEST_CODE_IMAGE_DETAIL = 100;
  /**
   * Reset to false every time this activity is destroyed.
   */
  public static boolean sSkipAllSelectDialog = false;
  /**
   * The "what" code DeleteImagesThread posts when it has finished; ImageHandler reacts only to
   * this code.
   */
  private static final int MSG_DELETE_DONE = 963;
  /**
   * Request code for ActivityCompat.requestPermissions; onRequestPermissionsResult acts only on
   * results with this code.
   */
  private static final int REQUEST_CODE_PERMISSION = 20003;
  /**
   * Request code for the app settings screen; on return, onActivityResult checks the permission
   * again.
   */
  private static final int REQUEST_CODE_SETTING = 103;
  /**
   * Static, so every instance shares it; the scan listener sets it through setScanning, and
   * onBackPressed uses it to decide whether to ask before leaving.
   */
  private static boolean isScanning = false;

  /**
   * Created lazily by createCancelDialog and reused; the scan's onFinish dismisses it if it is
   * still showing.
   */
  private AlertDialog cleanDialog;
  private DXEmptyView emptyView;
  private DeleteImagesThread deleteThread;
  /**
   * Elapsed-realtime timestamp taken in onScanStart, so it is unaffected by wall-clock changes.
   */
  private long scanStartTime;
  /**
   * Sent with the delete statistics in recordDeleteStats together with selectedSize, which is
   * divided by 1024 before it is sent.
   */
  private int selectedCount = 0;
  private long selectedSize = 0;
  private String entranceSource;
  private int entranceType = 0;
  /**
   * Snapshot of the checked images taken when the delete button is pressed; the confirm message
   * counts this list and deleteSelected deletes exactly these entries, even if checks change while
   * the dialog is open.
   */
  private List<ImageEntry> selectedImages;
  /**
   * The same list object is passed to the adapter, so it is only changed in place (added to by the
   * scanner, pruned after deletes) and then followed by notifyDataSetChanged.
   */
  private final ArrayList<ImageGroup> imageGroups = new ArrayList<>();
  private SimilarImageAdapter adapter;
  private DXLoadingInside loadingView;
  private FLProgressBar progressBar;
  private MaterialButton bottomButton;
  private TextView countText;
  private CompoundButton autoFilterSwitch;

  private SimilarImageScanner scanner;

  /**
   * ImageHandler holds the activity only weakly, so a pending delete message does not keep a
   * destroyed activity in memory.
   */
  private final Handler uiHandler = new ImageHandler(this);

  /**
   * Finds the group whose key equals a string extra of the intent and copies the incoming item's
   * checked state onto every entry in that group with the same path.
   */
  private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Update the selected status of each picture in the list according to the intent of the
      // details page
      ImageItem item = (ImageItem) intent.getSerializableExtra(StringDecoder.decode(""));
      // Nothing to update before the scan has produced any group.
      if (getImageGroups(SimilarImagefilterActivity.this).isEmpty()) {
        return;
      }
      for (ImageGroup group : getImageGroups(SimilarImagefilterActivity.this)) {
        if (group.getKey().equals(intent.getStringExtra(StringDecoder.decode("")))) {
          for (ImageEntry image : group.getImages()) {
            // Entries are matched by path, so the incoming item does not need to be the same
            // object as the list entry.
            if (item.getPath().equals(image.getPath())) {
              image.setChecked(item.isChecked());
            }
          }
        }
      }

      // Redraws the list and recomputes whether the delete button is enabled from the new checks.
      getAdapter(SimilarImagefilterActivity.this).notifyDataSetChanged();
      updateDeleteButton(SimilarImagefilterActivity.this);
    }
  };
  private final SimilarImageScanner.ScanListener scanListener = new SimilarImageScanner.ScanListener() {
    @Override
    public void onGroupFound(ImageGroup group) {
      // Inserting at index 0 puts each newly found group at the top of the list.
      getImageGroups(SimilarImagefilterActivity.this).add(0, group);
      if (getImageGroups(SimilarImagefilterActivity.this).size() <= 0) {
        // Hide the bottom delete button
        getBottomButton(SimilarImagefilterActivity.this).setVisibility(View.GONE);
      } else {
        // The count text shows the total number of images over all groups found so far, taken from
        // countImages.
        getCountText(SimilarImagefilterActivity.this)
            .setText(Html.fromHtml(String.format(getString(R.string.similar_pic_all_num),
                getImageCount(SimilarImagefilterActivity.this))));
        getAdapter(SimilarImagefilterActivity.this).notifyDataSetChanged();
      }
    }

    @Override
    public void onProgress(int total, int progress, String title) {
      getLoadingView(SimilarImagefilterActivity.this).setVisibility(View.GONE);
      getProgressBar(SimilarImagefilterActivity.this).setProgress(total);
    }

    @Override
    public void onMaxProgress(int max) {
      getLoadingView(SimilarImagefilterActivity.this).setVisibility(View.GONE);
      getProgressBar(SimilarImagefilterActivity.this).setMaxProgress(max);
    }

    @Override
    public void onScanStart() {
      // Scanning Start
      setScanning(true);
      // Recorded when the scan starts.
      scanStartTime = SystemClock.elapsedRealtime();
      getLoadingView(SimilarImagefilterActivity.this).setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
      // Scanning Finish
      setScanning(false);
      getProgressBar(SimilarImagefilterActivity.this).setVisibility(View.GONE);
      getLoadingView(SimilarImagefilterActivity.this).setVisibility(View.GONE);
      // refreshUi chooses between the empty view and the list, depending on whether any group was
      // found.
      refreshUi();
      // A cancel dialog left open when the scan completes is closed, because there is no longer a
      // scan to cancel.
      if (getCleanDialog(SimilarImagefilterActivity.this) != null && getCleanDialog(SimilarImagefilterActivity.this).isShowing()) {
        getCleanDialog(SimilarImagefilterActivity.this).dismiss();
      }
      getLoadingView(SimilarImagefilterActivity.this).setVisibility(View.GONE);
      // Show the auto filter switch
      getAutoFilterSwitch(SimilarImagefilterActivity.this).setVisibility(View.VISIBLE);
    }
  };

  /**
   * Collects which of the two storage permissions are missing and scans at once if none are. When
   * the store's premium flag is set, a dialog offering the settings screen or exit is shown
   * instead of a system request. The flag is set by onRequestPermissionsResult after a denial for
   * which shouldShowRequestPermissionRationale returned false.
   */
  private void checkPermissions() {
    PermissionUtils checker = PermissionUtils.getInstance(this);
    String writePermission = StringDecoder.decode("");
    String readPermission = StringDecoder.decode("");
    List<String> lackPermission = new ArrayList<>();
    if (!checker.hasPermission(this, writePermission)) {
      lackPermission.add(writePermission);
    }
    if (!checker.hasPermission(this, readPermission)) {
      lackPermission.add(readPermission);
    }
    if (lackPermission.isEmpty()) {
      startScan();
      return;
    }
    if (PreferenceStore.getInstance().isPremium()) {
      AlertDialog.OnClickListener onPositive = (dialog, which) -> onGoSettingClick(dialog, which);
      AlertDialog.OnClickListener onNegative = (dialog, which) -> onExitClick(dialog, which);
      showPermissionDialog(R.string.access_storage_title, getString(R.string.access_storage_go_setting_message), R.string.to_setting, onPositive, R.string.no_and_cancel, onNegative);
      return;
    }
    // The outcome arrives in onRequestPermissionsResult with REQUEST_CODE_PERMISSION.
    ActivityCompat.requestPermissions(this, lackPermission.toArray(new String[0]),
        REQUEST_CODE_PERMISSION);
  }

  private void readIntentExtras() {
    entranceSource = getIntent().getStringExtra(ENTRANCE);
    entranceType = getIntent().getIntExtra(StringDecoder.decode(""), -1);

    if (!TextUtils.isEmpty(entranceSource) && !entranceSource.equals(FROM_NOTIFICATION)) {
    }
  }

  /**
   * Built only once. The positive action detaches the scan listener and finishes the activity; the
   * negative action is null, so that button only closes the dialog. It cannot be dismissed with
   * back, so the user must pick a button.
   */
  private AlertDialog createCancelDialog() {
    if (cleanDialog == null) {
      CancelDialogConfig config = new CancelDialogConfig();
      config.setContext(this);
      config.setTitle(getResources().getString(R.string.cancel_scanning));
      config.setMessage(getResources().getString(R.string.confirm_dialog_msg));
      config.setPositiveText(getResources().getString(R.string.common_cancel));
      config.setNegativeText(getResources().getString(R.string.app_clean_dialog_cancel));
      config.setPositiveAction(() -> onScanCancel());
      config.setNegativeAction(null);
      cleanDialog = DialogManager.getInstance(this).createDialog(config);
      cleanDialog.setCancelable(false);
    }
    return cleanDialog;
  }

  /**
   * Remove the selected images from their groups and delete them on a separate thread
   */
  private void removeDeletedImages(List<ImageEntry> selectedImages) {
    // List.remove uses equals, so a selected entry that is not in a group leaves that group
    // unchanged.
    if (selectedImages != null && imageGroups != null) {
      Iterator<ImageGroup> groupIterator = imageGroups.iterator();
      while (groupIterator.hasNext()) {
        ImageGroup group = groupIterator.next();
        for (ImageEntry item : selectedImages) {
          group.getImages().remove(item);
        }

        // For example, a group of three images with two deleted keeps one image and is dropped,
        // since a single image has nothing similar to show.
        if (group.getImages().size() < 2) {
          // Remove groups with less than two pictures
          groupIterator.remove();
        }
      }
    }

    // The groups are already pruned here on the main thread; only the file and MediaStore work
    // runs on the new thread, and the list is redrawn when its MSG_DELETE_DONE arrives.
    deleteThread = new DeleteImagesThread(selectedImages);
    deleteThread.start();
  }

  private void deleteSelected() {
    if (selectedImages != null) {
      removeDeletedImages(selectedImages);
    }
  }

  /**
   * Sums the sizes of the groups' image lists, skipping groups whose list is null; returns 0 when
   * there are no groups.
   */
  private int countImages() {
    int total = 0;
    if (imageGroups == null || imageGroups.size() == 0) {
      return total;
    }
    Iterator<ImageGroup> iterator = imageGroups.iterator();
    while (iterator.hasNext()) {
      ImageGroup group = iterator.next();
      if (group.getImages() != null) {
        total += group.getImages().size();
      }
    }
    return total;
  }

  private void initViews() {
    // Window.setStatusBarColor exists only from API 21 (Lollipop).
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.similar_pic_title_bar_color));
    }
    RelativeLayout titleBar = findViewById(R.id.boost_result_title);
    titleBar.setBackgroundColor(getResources().getColor(R.color.similar_pic_title_bar_color));
    View backButton = titleBar.findViewById(R.id.back_btn);
    backButton.setOnClickListener((v) -> onBackClick(v));
    TextView title = titleBar.findViewById(R.id.title_text);
    title.setText(R.string.similar_pictures);

    // Scan Animation
    loadingView = findViewById(R.id.loading);
    progressBar = findViewById(R.id.progress_bar);
    progressBar.setProgressColor(new int[] { 96, 130, 230 });
    progressBar.setProgress(0);
    loadingView.setLoadingText(R.string.common_loading);
    // List
    ListView similarList = findViewById(R.id.similar_list);
    // The adapter receives the shared imageGroups list; every checkbox change in a row recomputes
    // the delete button.
    adapter = new SimilarImageAdapter(this, imageGroups, new SmoothCheckBox.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
        updateDeleteButton(SimilarImagefilterActivity.this);
      }
    });
    //寻找删除按钮
    bottomButton = findViewById(R.id.bottom_button);
    emptyView = findViewById(R.id.emptyView);
    emptyView.setTips(R.string.not_found_similar_image);
    // Page bottom Information
    countText = findViewById(R.id.image_count);
    // Screening switch
    autoFilterSwitch = findViewById(R.id.auto_filt_switch);
    // Checked before the listener is attached, so this initial state does not run selectAll on the
    // still empty list.
    autoFilterSwitch.setChecked(true);
    autoFilterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on runs selectAll and turning it off clears every check; both then
        // recompute the delete button.
        if (isChecked) {
          selectAll();
        } else {
          clearSelection();
        }
        updateDeleteButton(SimilarImagefilterActivity.this);
      }
    });
    similarList.setAdapter(adapter);
    // Stays disabled until refreshDeleteButton finds a checked image with a nonzero size.
    bottomButton.setEnabled(false);
    // Delete
    bottomButton.setOnClickListener((v) -> onDeleteClick(v));
  }

  private void onGoSettingClick(DialogInterface dialog, int id) {
    startActivityForResult(AppSettingsIntents.getAppDetailIntent(getPackageName()), REQUEST_CODE_SETTING);
  }

  private void onExitClick(DialogInterface dialog, int id) {
    finish();
  }

  /**
   * Detaching the listener first stops later scan callbacks from touching views of the finishing
   * activity.
   */
  private void onScanCancel() throws Exception {
    scanner.removeListener(scanListener);
    finish();
  }

  private void onBackClick(View v) {
    finish();
  }

  private void onDeleteClick(View v) {
    // Show deletion confirmation
    selectedImages = getSelectedImages();
    showDeleteConfirm();
    EventTracker.getInstance().track(StringDecoder.decode(""));
    AnalyticsTracker.getInstance(BoostApplication.getInstance()).onEvent(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Positive action of the delete confirm dialog. A JSONException while building the statistics is
   * only logged, so deletion still goes ahead. Unchecking the switch afterwards fires its
   * listener, which clears the checks on the images that remain.
   */
  private void recordDeleteStats() throws Exception {
    // User behavior statistics for removing repeated pictures
    try {
      JSONObject dataObj = new JSONObject();
      dataObj.put(StringDecoder.decode(""), autoFilterSwitch.isChecked());
      dataObj.put(StringDecoder.decode(""), selectedCount);
      dataObj.put(StringDecoder.decode(""), selectedSize / 1024L);

      AnalyticsTracker.getInstance(BoostApplication.getInstance()).onEventWithData(StringDecoder.decode(""), dataObj);
    } catch (JSONException e) {
      Logger2.logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
    }

    deleteSelected();
    // Turn off the auto filter switch after deleting
    if (autoFilterSwitch.isChecked()) {
      autoFilterSwitch.setChecked(false);
    }
  }

  /**
   * Creates a new scanner each time, replacing the one made in onCreate; onScanCancel and
   * onDestroy detach the listener from whichever scanner is current.
   */
  private void startScan() {
    scanner = new SimilarImageScanner();
    scanner.addListener(scanListener);
    scanner.start();
  }

  // Auto-select pictures in every group
  private void selectAll() {
    if (imageGroups != null && imageGroups.size() > 0) {
      Iterator<ImageGroup> iterator = imageGroups.iterator();
      while (iterator.hasNext()) {
        ImageGroup group = iterator.next();
        for (ImageEntry image : group.getImages()) {
          image.setChecked(!image.isSelected());
        }
      }
      adapter.notifyDataSetChanged();
    }
  }

  // Cancel select all pictures
  private void clearSelection() {
    if (imageGroups != null && imageGroups.size() > 0) {
      Iterator<ImageGroup> iterator = imageGroups.iterator();
      while (iterator.hasNext()) {
        ImageGroup group = iterator.next();
        for (ImageEntry image : group.getImages()) {
          image.setChecked(false);
        }
      }
      adapter.notifyDataSetChanged();
    }
  }

  private void loadAd() {
    AutoRefreshAdView adViewSimilar = findViewById(R.id.ad_view_similar);
    loadAdInto(this, adViewSimilar, "", StringDecoder.decode(""));
  }

  /**
   * Does nothing for a null container; otherwise waits until the container has been laid out, then
   * loads an auto-refreshing ad sized by the screen height and hides the container when the ad
   * fails or is dismissed.
   */
  private void loadAdInto(final Activity context, final ViewGroup container, final String slotId, final String position) {
    if (container == null) {
      return;
    }
    ViewUtils.runWhenLaidOut(container, new Runnable() {
      @Override
      public void run() {
        FLAdLoader loader = new FLAdLoader.Builder(context)
            .setExpressHeight(DimenUtil.screenHeight())
            .setSlotId(slotId)
            .setPosition(position)
            .build();

        loader.setCallback(new AdListener() {
          @Override
          public void onAdError(AdInfo2 info) {
            super.onAdError(info);
            container.setVisibility(View.GONE);
          }

          @Override
          public void onAdDismissed(AdInfo2 info) {
            super.onAdDismissed(info);
            container.setVisibility(View.GONE);
          }
        });

        // The holder factory creates a new SimilarImgRenderAdView for each render.
        loader.loadWithAutoRefresh(context, container, () -> new AdViewHolder(new SimilarImgRenderAdView(context)), RiskConfigManager.getStrategy(AdConfig2.ScenarioKind.NO_RISK));
      }
    });
  }

  /**
   * A new dialog is built on each press; the message shows how many images are in the snapshot,
   * and only the positive button leads to recordDeleteStats.
   */
  private void showDeleteConfirm() {
    CancelDialogConfig config = new CancelDialogConfig();
    config.setContext(this);
    config.setTitle(getResources().getString(R.string.app_clean_dialog_title_confirm));
    config.setMessage(Html.fromHtml(this.getString(R.string.duplicate_image_delete_confirm, selectedImages.size())));
    config.setPositiveText(getResources().getString(R.string.app_clean_dialog_delete));
    config.setNegativeText(getResources().getString(R.string.cancel));
    config.setPositiveAction(() -> recordDeleteStats());
    config.setNegativeAction(null);
    AlertDialog deleteDialog = DialogManager.getInstance(this).createDialog(config);
    deleteDialog.show();
  }

  private void showPermissionDialog(@StringRes int titleId, String message,
      @StringRes int posBtnId,
      DialogInterface.OnClickListener posClick, @StringRes int negBtnId, DialogInterface.OnClickListener negClick) {
    // Not cancelable, so the permission dialog can only end through one of its two buttons.
    new AlertDialog.Builder(this).setCancelable(false).setTitle(titleId).setMessage(message).setPositiveButton(posBtnId, posClick).setNegativeButton(negBtnId, negClick).show();
  }

  /**
   * Sums the sizes of all checked images and enables the button only if the sum is above zero; for
   * example, two checked images of size 0 leave it disabled.
   */
  private void refreshDeleteButton() {
    boolean enabled = false;
    long selectSize = 0;
    if (imageGroups != null && imageGroups.size() > 0) {
      Iterator<ImageGroup> iterator = imageGroups.iterator();
      while (iterator.hasNext()) {
        ImageGroup group = iterator.next();
        for (ImageEntry image : group.getImages()) {
          if (image.isChecked()) {
            selectSize += image.getSize();
          }
        }
      }
    }
    if (selectSize > 0) {
      enabled = true;
    }
    if (enabled) {
      bottomButton.setEnabled(true);
    } else {
      bottomButton.setEnabled(false);
    }
  }

  /**
   * These static accessors let the anonymous listeners, ImageHandler and DeleteImagesThread reach
   * this instance's fields and private methods.
   */
  public static SimilarImageAdapter getAdapter(SimilarImagefilterActivity activity) {
    return activity.adapter;
  }

  public static ArrayList<ImageGroup> getImageGroups(SimilarImagefilterActivity activity) {
    return activity.imageGroups;
  }

  public static AlertDialog getCleanDialog(SimilarImagefilterActivity activity) {
    return activity.cleanDialog;
  }

  public static CompoundButton getAutoFilterSwitch(SimilarImagefilterActivity activity) {
    return activity.autoFilterSwitch;
  }

  public static MaterialButton getBottomButton(SimilarImagefilterActivity activity) {
    return activity.bottomButton;
  }

  public static int getImageCount(SimilarImagefilterActivity activity) {
    return activity.countImages();
  }

  public static TextView getCountText(SimilarImagefilterActivity activity) {
    return activity.countText;
  }

  public static Handler getUiHandler(SimilarImagefilterActivity activity) {
    return activity.uiHandler;
  }

  public static void updateDeleteButton(SimilarImagefilterActivity activity) {
    activity.refreshDeleteButton();
  }

  public static void startPermissionCheck(SimilarImagefilterActivity activity) {
    activity.checkPermissions();
  }

  public static void triggerSelectAll(SimilarImagefilterActivity activity) {
    activity.selectAll();
  }

  public static void triggerClearSelection(SimilarImagefilterActivity activity) {
    activity.clearSelection();
  }

  /**
   * Writes the shared static flag and returns the value passed in.
   */
  public static boolean setScanning(boolean scanning) {
    isScanning = scanning;
    return scanning;
  }

  public static long setScanStartTime(SimilarImagefilterActivity activity, long time) {
    activity.scanStartTime = time;
    return time;
  }

  public static DXLoadingInside getLoadingView(SimilarImagefilterActivity activity) {
    return activity.loadingView;
  }

  public static FLProgressBar getProgressBar(SimilarImagefilterActivity activity) {
    return activity.progressBar;
  }

  /**
   * Runs when the scan finishes and after each delete. With no groups left, unchecking the switch
   * fires its listener, but clearSelection has nothing to change; the switch is then disabled and
   * the ad is loaded. The bottom button, count text and empty view are then shown or hidden to
   * match.
   */
  public void refreshUi() {
    // Check packet is empty
    boolean isScanFinish = imageGroups.isEmpty();
    if (isScanFinish) {
      // Screening mode is turned off
      autoFilterSwitch.setChecked(false);
      //screening switch Unclickable
      autoFilterSwitch.setEnabled(false);
      // show ad
      loadAd();
      AnalyticsTracker.getInstance(BoostApplication.getInstance()).onEvent(StringDecoder.decode(""), StringDecoder.decode(""));
    } else {
      AnalyticsTracker.getInstance(BoostApplication.getInstance()).onEvent(StringDecoder.decode(""), StringDecoder.decode(""));
    }
    countText.setText(Html.fromHtml(String.format(getString(R.string.similar_pic_all_num), countImages())));
    if (isScanFinish) {
      bottomButton.setVisibility(View.GONE);
      countText.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    } else {
      bottomButton.setVisibility(View.VISIBLE);
      countText.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
    }
    refreshDeleteButton();
  }

  /**
   * Collects checked images group by group, in list order; it returns an empty list when there are
   * no groups.
   */
  public List<ImageEntry> getSelectedImages() {
    ArrayList<ImageEntry> result = new ArrayList<ImageEntry>();
    Iterator<ImageGroup> groupIter = imageGroups.iterator();
    while (groupIter.hasNext()) {
      ImageGroup group = groupIter.next();
      for (ImageEntry image : group.getImages()) {
        if (image.isChecked()) {
          result.add(image);
        }
      }
    }
    return result;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Back from the settings screen: the activity finishes if the permission is still denied and
    // starts the scan otherwise.
    if (requestCode == REQUEST_CODE_SETTING) {
      if (ContextCompat.checkSelfPermission(this, StringDecoder.decode("")) == PackageManager.PERMISSION_DENIED) {
        finish();
      } else {
        startScan();
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    // While a scan is running, back asks for confirmation instead of leaving.
    if (isScanning) {
      createCancelDialog().show();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_similar_imagefilter);
    readIntentExtras();
    // Created here so that onScanCancel and onDestroy have a scanner to detach from even if
    // startScan never runs.
    scanner = new SimilarImageScanner();
    initViews();
    PermissionUtils permChecker = PermissionUtils.getInstance(this);
    if (permChecker.hasPermission(this, StringDecoder.decode("")) && permChecker.hasPermission(this, StringDecoder.decode(""))) {
      startScan();
    } else {
      // Need to check for external storage before the scan can be performed
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          startPermissionCheck(SimilarImagefilterActivity.this);
        }
      }, 200);
    }
    // Registers deleteReceiver so check changes made on the detail page come back to this list;
    // onDestroy unregisters it.
    DetailSimilarImageActivity.addCallback(this, deleteReceiver, StringDecoder.decode(""));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    DetailSimilarImageActivity.removeCallback(this, deleteReceiver);
    // Detaching stops scan callbacks from reaching this destroyed activity's views.
    scanner.removeListener(scanListener);
    sSkipAllSelectDialog = false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == REQUEST_CODE_PERMISSION) {
      // Only the first result is checked; an empty result array counts as a denial.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        startScan();
      } else {
        // When no rationale should be shown, the premium flag is set, so the next checkPermissions
        // shows the settings dialog instead of a system request.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, StringDecoder.decode(""))) {
          PreferenceStore.getInstance().setPremium(true);
        }
        finish();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsTracker.getInstance(BoostApplication.getInstance()).onEvent(StringDecoder.decode(""), StringDecoder.decode(""));
  }

  /**
   * Posts from DeleteImagesThread arrive here; if the activity has already been collected, the
   * message is dropped.
   */
  public static class ImageHandler extends Handler {
    private WeakReference<SimilarImagefilterActivity> activityRef;

    public ImageHandler(SimilarImagefilterActivity activity) {
      activityRef = new WeakReference<SimilarImagefilterActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      SimilarImagefilterActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      if (msg.what == MSG_DELETE_DONE) {
        // The groups were pruned before the thread started, so this redraw shows only the
        // remaining images.
        getAdapter(activity).notifyDataSetChanged();
        activity.refreshUi();
      }
    }
  }

  /**
   * An inner class, so it uses the activity's ContentResolver and handler; the list it is given is
   * the snapshot from onDeleteClick.
   */
  public class DeleteImagesThread extends Thread {
    public List<ImageEntry> images;

    public DeleteImagesThread(List<ImageEntry> images) {
      super();
      this.images = images;
    }

    @Override
    public void run() {
      long deleteSize = 0;
      for (int i = 0; i < images.size(); i++) {
        ImageEntry image = images.get(i);
        File file = new File(image.getPath());
        // Both branches delete the MediaStore row selected by the image id; only a file that still
        // exists is also removed from disk.
        if (file.exists()) {
          // Delete from system
          getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode("") + image.getId(), null);
          file.delete();
        } else {
          // The picture does not exist, only delete it from the database
          getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode("") + image.getId(), null);
        }
        // Sizes are added for every entry, including ones whose file was already missing.
        deleteSize += image.getSize();
      }
      // After deletion, the calling interface is updated
      getUiHandler(SimilarImagefilterActivity.this).obtainMessage(MSG_DELETE_DONE, deleteSize).sendToTarget();
    }
  }
}
