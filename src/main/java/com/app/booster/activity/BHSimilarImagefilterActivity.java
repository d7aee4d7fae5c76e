/*
 * Empty subclass of SimilarImagefilterActivity; every behaviour is inherited unchanged.
 */
package com.app.booster.activity;

import com.app.booster.ui.similar_image.SimilarImagefilterActivity;

public class BHSimilarImagefilterActivity extends SimilarImagefilterActivity {
}
