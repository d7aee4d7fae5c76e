/*
 * Empty subclass of DetailSimilarImageActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.similar_image.DetailSimilarImageActivity;

public class BHDetailSimilarImageActivity extends DetailSimilarImageActivity {
}
