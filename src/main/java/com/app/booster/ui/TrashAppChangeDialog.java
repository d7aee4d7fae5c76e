/*
 * Fills a dialog-styled layout with the junk message, prefixed by the package name from the launch
 * intent when one was sent, and sends both buttons to one click handler.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.BHCleanActivity;
import com.app.booster.base.BaseActivity;

// Shown after an app change leaves junk behind: offers the junk clean.
public class TrashAppChangeDialog extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trash_app_change);
        // When the extra is absent, only the message shows; when it is present, the package name
        // is on the first line and the message is on the next.
        String packageName = getIntent().getStringExtra(Intent.EXTRA_PACKAGE_NAME);
        String message = getString(R.string.exist_mass_trash);
        ((TextView) findViewById(R.id.message)).setText(packageName == null ? message : packageName + "\n" + message);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.clean_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Either button closes the screen; only the clean button starts BHCleanActivity first.
        if (v.getId() == R.id.clean_button) {
            startActivity(new Intent(this, BHCleanActivity.class));
        }
        finish();
    }
}
