/*
 * Empty subclass of TrashAppChangeDialog; all behaviour comes from the parent.
 */
package com.app.booster.activity;

import com.app.booster.ui.TrashAppChangeDialog;

public class BHTrashAppChangeDialog extends TrashAppChangeDialog {
}
