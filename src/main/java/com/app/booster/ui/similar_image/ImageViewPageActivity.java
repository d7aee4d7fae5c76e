/*
 * Builds a ViewPager in code over the ImageItem list passed in the intent, opens it at the given
 * index, and finishes on any image tap.
 */
package com.app.booster.ui.similar_image;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.ad.ImagePagerAdapter;
import core.ImageItem;

// Pages through the pictures it is given, full screen; a tap closes it.
public class ImageViewPageActivity extends BaseActivity {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_INDEX = "index";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ImageItem> images = (List<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        ViewPager pager = new ViewPager(this);
        // Giving the pager an id lets it save and restore its current page across re-creation.
        pager.setId(R.id.viewpager);
        // A missing list becomes an empty pager instead of passing null to the adapter.
        ImagePagerAdapter adapter = new ImagePagerAdapter(this, images == null ? new ArrayList<>() : images);
        adapter.setOnImageTapListener((v, x, y) -> finish());
        pager.setAdapter(adapter);
        // The index defaults to 0; ViewPager clamps an index past the end to the last page.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
        setContentView(pager);
    }
}
