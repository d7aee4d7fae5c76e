/*
 * Empty subclass of ImageViewPageActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.similar_image.ImageViewPageActivity;

public class BHImageViewPageActivity extends ImageViewPageActivity {
}
