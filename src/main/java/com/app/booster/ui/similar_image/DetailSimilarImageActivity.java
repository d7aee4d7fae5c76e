/*
 * Shows a list of images in a full-screen pager, lets the user tick images with a checkbox, and
 * mirrors the ticked ones in a thumbnail bar sorted by image position. The intent's action string
 * picks the mode. In one mode the list is rebuilt from PictureBackupActivity.mDataList; otherwise
 * it arrives as a serializable extra. Each user toggle updates the item's flag, the selected
 * count, the thumbnail bar and an outgoing broadcast. selectionReceiver applies un-ticks that
 * arrive from elsewhere. onCreate must read action and fromRecovery before initViews, which
 * branches on both, and bindListeners must run after initViews has found the views.
 */
package com.app.booster.ui.similar_image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.activity.BHImageRecoveryActivity;
import com.app.booster.ui.imageRecovery.ImageRecoveryActivity;
import com.app.booster.ui.imageRecovery.PictureBackupActivity;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import androidx.appcompat.app.AlertDialog;
import app.ad.DateFormatter;
import app.ad.FileSizeFormatter;
import app.ad.ImagePagerAdapter;
import core.ImageItem;
import app.ad.MediaItem;
import app.ad.SelectThumbAdapter;
import app.ad.SpaceItemDecoration;
import app.ad.StringDecoder;
import app.ad.ToastUtils;

public class DetailSimilarImageActivity extends SingleActivity {

    private RelativeLayout titleLayout;
    private ImageView backButton;
    private ImageView infoButton;
    private TextView actionButton;
    private SmoothCheckBox selectCheckBox;
    private TextView selectText;
    private TextView sizeText;
    public TextView picturePosTextView;
    private ViewPager viewPager;
    private RecyclerView selectRecycler;
    private LinearLayout bottomLayout;
    /**
     * Backing list for the pager. A page number indexes straight into it, while ImageItem.position
     * is what the thumbnail bar sorts by.
     */
    private List<ImageItem> imageList;
    /**
     * Holds the checked items of imageList, sorted by ascending position, and is the adapter data
     * for the thumbnail bar. The flag on each ImageItem is the source of truth, and this list
     * follows it.
     */
    private List<ImageItem> selectedList;
    private SelectThumbAdapter selectedAdapter;
    private ImagePagerAdapter imageAdapter;

    private SharedPreferences preferences;
    /**
     * Read from the launching intent. It selects the mode and is also the action string of every
     * broadcast this screen sends.
     */
    private String action;
    /**
     * Stays null unless the intent carries the album extra, and is added to outgoing broadcasts
     * only when set.
     */
    private String albumPath;
    /**
     * Defaults to true when the extra is absent. False hides the position counter and bottom bar
     * and limits hideImageTitle to the title bar.
     */
    private boolean fromRecovery;

    /**
     * Clears the selection of the image whose position arrives with the broadcast
     * and keeps the selected count and thumbnail bar in sync.
     */
    private final BroadcastReceiver selectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver can hear other actions, so anything but the expected decoded action is
            // ignored.
            if (!TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
                return;
            }
            if (isFinishing()) {
                return;
            }

            // A missing extra yields -1, which fails the range check below, so the broadcast is
            // dropped without touching any state.
            int imagePosition = intent.getIntExtra(StringDecoder.decode(""), -1);
            if (imagePosition >= 0 && imagePosition < imageList.size()) {
                imageList.get(imagePosition).setChecked(false);
                // The checkbox only shows the current page, so it is synced only when that page
                // was un-ticked. onCheckChanged skips the thumbnail bar when the box is not
                // pressed, so the bar is updated explicitly below.
                if (imagePosition == viewPager.getCurrentItem()) {
                    selectCheckBox.setChecked(false);
                }
                updateSelectedCount();
                updateSelection(imagePosition);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_image);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_333333));
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        action = getIntent().getStringExtra(StringDecoder.decode(""));
        // Missing extra means true, so callers that omit it get the full recovery layout.
        fromRecovery = getIntent().getBooleanExtra(StringDecoder.decode(""), true);
        initViews();
        bindListeners();
    }

    /**
     * Brings the thumbnail bar in line with the checked flag of imageList[position]. A checked
     * item is appended and re-sorted. For example, with positions 2 and 7 already in the bar,
     * checking 5 gives [2, 5, 7] and an insert notification at index 1. An unchecked item is
     * removed at the index it held. Afterwards the bar's visibility and the action button follow
     * whether anything is left.
     */
    private void updateSelection(int position) {
        ImageItem image = imageList.get(position);
        if (image.isChecked()) {
            selectedList.add(image);
            Collections.sort(selectedList, DetailSimilarImageActivity::compareByPosition);

            // The first item makes a hidden, empty bar visible, so the whole list is refreshed
            // instead of a single insert.
            if (selectedList.size() == 1) {
                selectedAdapter.notifyDataSetChanged();
            } else {
                int index = selectedList.indexOf(image);
                selectedAdapter.notifyItemInserted(index);
                // Keeps the current page's thumbnail on screen after an insert may have pushed it
                // out.
                scrollSelectedIntoView();
            }
        } else {
            int index = selectedList.indexOf(image);
            // Unchecking an item that is not in the bar returns here, before the visibility and
            // button updates.
            if (index == -1) {
                return;
            }

            selectedList.remove(image);

            if (selectedList.isEmpty()) {
                selectedAdapter.notifyDataSetChanged();
            } else {
                // The index was taken before remove(), because indexOf would give -1 afterwards.
                selectedAdapter.notifyItemRemoved(index);
            }
        }

        if (selectedList.isEmpty()) {
            selectRecycler.setVisibility(View.GONE);
        } else {
            selectRecycler.setVisibility(View.VISIBLE);
        }

        actionButton.setEnabled(!selectedList.isEmpty());
    }

    public static void addCallback(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Orders by ascending position: negative when lhs comes first, zero when equal.
     */
    public static int compareByPosition(ImageItem lhs, ImageItem rhs) {
        return lhs.position - rhs.position;
    }

    private boolean isCurrentItem(ImageItem item) {
        return item.position == viewPager.getCurrentItem();
    }

    /**
     * Looks for the selected item that is the current page. If the current page is not selected,
     * nothing scrolls. Otherwise the bar scrolls only when that thumbnail is not fully visible.
     * When no item is fully visible, both finders return -1 (RecyclerView.NO_POSITION), so index >
     * max holds and the bar scrolls.
     */
    private void scrollSelectedIntoView() {
        Optional<ImageItem> optional = selectedList.stream()
                .filter(this::isCurrentItem)
                .findFirst();

        if (optional.isPresent()) {
            ImageItem item = optional.get();

            int index = selectedList.indexOf(item);
            LinearLayoutManager layoutManager = (LinearLayoutManager) selectRecycler.getLayoutManager();
            int min = layoutManager.findFirstCompletelyVisibleItemPosition();
            int max = layoutManager.findLastCompletelyVisibleItemPosition();
            if (index < min || index > max) {
                selectRecycler.scrollToPosition(index);
            }
        }
    }

    /**
     * Tells other screens that imageList[position] changed. The intent uses this screen's action
     * string and carries the item itself, plus the album path when one is known.
     */
    private void broadcastSelection(int position) {
        Intent intent = new Intent();
        intent.setAction(action);

        if (albumPath != null) {
            intent.putExtra(StringDecoder.decode(""), albumPath);
        }

        intent.putExtra(StringDecoder.decode(""), imageList.get(position));
        sendBroadcast(intent);
    }

    /**
     * Display a dialog that shows basic file information.
     *
     * <p>Information includes file name, last modified date, dimensions, filesize and path.
     */
    private void showImageInfo() {
        // Inflated without a parent because the AlertDialog supplies the container.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_image_info, null);

        TextView nameText = contentView.findViewById(R.id.file_name);
        TextView modifyText = contentView.findViewById(R.id.file_last_modify);
        TextView dimensionText = contentView.findViewById(R.id.file_dimension);
        TextView sizeText = contentView.findViewById(R.id.file_size);
        TextView pathText = contentView.findViewById(R.id.file_path);

        // The dialog always describes the page now showing.
        ImageItem item = imageList.get(viewPager.getCurrentItem());
        File file = new File(item.getPath());
        nameText.setText(file.getName());
        modifyText.setText(DateFormatter.formatDate(file.lastModified(), StringDecoder.decode("")));

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header, so no pixels are allocated. If decoding fails, outWidth and
        // outHeight are -1 and that is what the dialog shows.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        dimensionText.setText(getResources().getString(R.string.image_dimension, String.valueOf(options.outWidth), String.valueOf(options.outHeight)));
        sizeText.setText(FileSizeFormatter.formatFileSize(file.length()));
        pathText.setText(file.getPath());

        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.image_info))
                .setView(contentView)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Counts checked flags over the whole imageList rather than selectedList. The same number is
     * then formatted into the label string for the current mode.
     */
    private void updateSelectedCount() {
        int selected = 0;
        if (null != imageList && imageList.size() > 0) {
            for (ImageItem item : imageList) {
                if (item.isChecked()) {
                    selected++;
                }
            }
        }
        if (StringDecoder.decode("").equals(action)) {
            selectText.setText(getString(R.string.image_recovery_selected, String.valueOf(selected)));
        } else {
            selectText.setText(getString(R.string.picture_selected, String.valueOf(selected)));
        }
    }

    /**
     * Jumps straight to the tapped thumbnail's page without a scroll animation. onPageSelected
     * then refreshes the counter, checkbox and highlight.
     */
    private void scrollToPage(int position, int index) {
        viewPager.setCurrentItem(position, false);
    }

    private void initViews() {
        Intent intent = getIntent();
        int index = 0;
        if (intent != null) {
            // Backup mode builds ImageItems from a snapshot of the static list. Each item's
            // position is its list index and its selected flag seeds the checked state.
            if (StringDecoder.decode("").equals(action)) {
                imageList = new ArrayList<>();
                List<MediaItem> backupList = new ArrayList<>(PictureBackupActivity.mDataList);
                for (int i = 0; i < backupList.size(); i++) {
                    MediaItem backupItem = backupList.get(i);
                    imageList.add(new ImageItem(backupItem.getPath(), backupItem.isSelected(), i));
                }
            } else {
                // Other modes receive the list as a serializable extra. A null result is replaced
                // with an empty list just below.
                imageList = (List<ImageItem>) intent.getSerializableExtra(StringDecoder.decode(""));
            }

            if (imageList == null) {
                imageList = new ArrayList<>();
            }
            // Starting page, defaulting to the first one.
            index = intent.getIntExtra(StringDecoder.decode(""), 0);

            if (intent.hasExtra(StringDecoder.decode(""))) {
                albumPath = intent.getStringExtra(StringDecoder.decode(""));
            }
        }
        infoButton = findViewById(R.id.image_info);
        selectRecycler = findViewById(R.id.select_recycler);
        viewPager = findViewById(R.id.viewpager);
        titleLayout = findViewById(R.id.rl_detail_title);

        bottomLayout = findViewById(R.id.bottom_layout);
        selectCheckBox = findViewById(R.id.check);
        selectText = findViewById(R.id.select);
        sizeText = findViewById(R.id.size);
        actionButton = findViewById(R.id.picture_action_btn);
        picturePosTextView = findViewById(R.id.picture_position);
        backButton = findViewById(R.id.iv_back);

        infoButton.setOnClickListener(v -> onInfoClick(v));

        imageAdapter = new ImagePagerAdapter(this, imageList);
        imageAdapter.setOnImageTapListener((v, x, y) -> onImageTapped(v, x, y));
        viewPager.setAdapter(imageAdapter);
        // Set before the counter text is built, so the counter reads the starting page rather than
        // page 0.
        viewPager.setCurrentItem(index);

        if (imageList.get(index).isChecked()) {
            selectCheckBox.setChecked(true);
        }

        // Counter is the 1-based page, then a decoded separator, then the total. For example, page
        // index 2 of 5 images shows 3 followed by 5.
        picturePosTextView.setText(viewPager.getCurrentItem() + 1 + StringDecoder.decode("") + imageList.size());
        updateSelectedCount();

        // Outside recovery mode, the counter and bottom bar are hidden and the size shown is that
        // of the first image in the list.
        if (!fromRecovery) {
            picturePosTextView.setVisibility(View.GONE);

            if (imageList != null && imageList.size() > 0) {
                sizeText.setVisibility(View.VISIBLE);
                File file = new File(imageList.get(0).getPath());
                sizeText.setText(FileSizeFormatter.formatFileSize(file.length()));
            }
            bottomLayout.setVisibility(View.GONE);
        }

        selectedList = new ArrayList<>();
        // The adapter gets the starting page's path so it can mark that thumbnail as current.
        selectedAdapter = new SelectThumbAdapter(selectedList, imageList.get(index).getPath());
        selectedAdapter.setOnItemClickListener((position, thumbIndex) -> scrollToPage(position, thumbIndex));

        selectRecycler.addItemDecoration(new SpaceItemDecoration());
        selectRecycler.setAdapter(selectedAdapter);

        // Items already checked on arrival seed the bar. The stream keeps imageList order, which
        // is position order when positions equal indices, as in backup mode.
        List<ImageItem> selectedCollection = imageList.stream()
                .filter(ImageItem::isChecked)
                .collect(Collectors.toList());

        if (!selectedCollection.isEmpty()) {
            selectRecycler.setVisibility(View.VISIBLE);
            selectedList.addAll(selectedCollection);
            selectedAdapter.notifyDataSetChanged();
        } else {
            selectRecycler.setVisibility(View.GONE);
        }

        // Runs after the bar is filled so the starting page's thumbnail can be found.
        scrollSelectedIntoView();

        // Only the matching mode shows the button, labelled for recovery. In any other mode it
        // stays hidden.
        if (TextUtils.equals(action, StringDecoder.decode(""))) {
            actionButton.setText(getResources().getString(R.string.image_recovery));
        } else {
            actionButton.setVisibility(View.GONE);
            actionButton.setText(getResources().getString(R.string.image_delete));
        }
        actionButton.setOnClickListener(v -> onRecoverClick(v));
        // Disabled until at least one image is selected. updateSelection keeps this rule
        // afterwards.
        actionButton.setEnabled(!selectedList.isEmpty());

        selectText.setOnClickListener(v -> onSelectClick(v));

        // Starts listening for un-tick broadcasts. onDestroy unregisters the same receiver.
        ImageRecoveryActivity.addCallback(this, selectionReceiver, StringDecoder.decode(""));
    }

    private void bindListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter, checkbox and highlighted thumbnail follow the new page. The
                // checkbox update is not a press, so onCheckChanged leaves the bar and broadcasts
                // alone.
                picturePosTextView.setText(viewPager.getCurrentItem() + 1 + StringDecoder.decode("") + imageList.size());
                selectCheckBox.setChecked(imageList.get(position).isChecked());
                selectedAdapter.setCurrentPath(imageList.get(viewPager.getCurrentItem()).getPath());
                selectedAdapter.notifyDataSetChanged();
                scrollSelectedIntoView();
            }
        });

        backButton.setOnClickListener((view) -> onBackClick(view));
        selectCheckBox.setOnCheckedChangeListener((checkBox, isChecked) -> onCheckChanged(checkBox, isChecked));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRecoverClick(View view) {
        if (TextUtils.equals(action, StringDecoder.decode(""))) {
            Intent recoveryIntent = new Intent(this, BHImageRecoveryActivity.class);
            recoveryIntent.putExtra(StringDecoder.decode(""), 101);
            startActivity(recoveryIntent);
        }
    }

    /**
     * Every change, whether from the user or from code, stores the flag and recounts. Only pressed
     * changes go on to touch the bar and send a broadcast, which keeps page swipes and incoming
     * broadcasts from echoing back out.
     */
    private void onCheckChanged(SmoothCheckBox view, boolean isChecked) {
        int currentItem = viewPager.getCurrentItem();
        imageList.get(currentItem).setChecked(isChecked);
        updateSelectedCount();

        // only user-initiated changes update the thumbnail bar and are broadcast
        if (selectCheckBox.isPressed()) {
            // In the matching mode, a check made when 9 items are already selected is reverted and
            // a toast is shown. The return skips both the bar update and the broadcast.
            if (StringDecoder.decode("").equals(action) && selectedList.size() >= 9 && isChecked) {
                selectCheckBox.setChecked(false);
                ToastUtils.show(getString(R.string.iamge_recovery_out_toast));
                return;
            }
            updateSelection(currentItem);
            broadcastSelection(currentItem);
        }
    }

    /**
     * Tapping the label acts as a real tap. The box is marked pressed around the toggle so
     * onCheckChanged takes the user-initiated path, then the pressed state is cleared.
     */
    private void onSelectClick(View view) {
        selectCheckBox.setPressed(true);
        selectCheckBox.toggle(true);
        selectCheckBox.setPressed(false);
    }

    private void onImageTapped(ImageView view, float x, float y) {
        hideImageTitle();
    }

    private void onInfoClick(View view) {
        showImageInfo();
    }

    /**
     * Hide or show detail bars depend on current visibility states.
     */
    public void hideImageTitle() {
        // In recovery mode the title and bottom bars appear and disappear together, and the status
        // bar colour changes with them. Otherwise only the title toggles, because initViews
        // already hid the bottom bar.
        if (fromRecovery) {
            if (titleLayout.getVisibility() == View.GONE) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_333333));
                titleLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.common_black));
                titleLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            if (titleLayout.getVisibility() == View.GONE) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
        }
    }

    public static void removeCallback(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of initViews.
        unregisterReceiver(selectionReceiver);
    }
}
