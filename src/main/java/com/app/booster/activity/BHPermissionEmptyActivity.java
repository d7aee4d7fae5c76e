/*
 * Empty subclass of PermissionEmptyActivity; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.similar_image.permission.PermissionEmptyActivity;

public class BHPermissionEmptyActivity extends PermissionEmptyActivity {
}
