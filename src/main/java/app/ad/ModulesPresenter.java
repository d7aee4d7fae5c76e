/*
 * Builds two text rows inside the given group at construction and rewrites their text as a test
 * moves from checking to a result. Each update rebuilds the whole label from the string resource
 * plus a suffix. start fades the group in over the given duration, and showResult makes it
 * visible.
 */
package app.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.R;

/** The two result modules of a network test (first: download, second: upload) in the "modules" group. */
public class ModulesPresenter {
    private final ViewGroup modules;
    private final TextView first;
    private final TextView second;

    public ModulesPresenter(ViewGroup modules) {
        this.modules = modules;
        // Both TextViews are created and added here in order, so the group's first child is the
        // download row and the second is the upload row.
        first = new TextView(modules.getContext());
        second = new TextView(modules.getContext());
        modules.addView(first);
        modules.addView(second);
        first.setText(R.string.download);
        second.setText(R.string.module_upload);
    }

    public void start(int duration) {
        // Alpha is forced to 0 before animating, so each call restarts the fade from invisible
        // even if the group was already showing.
        modules.setAlpha(0f);
        modules.animate().alpha(1f).setDuration(duration).start();
    }

    public void showDownloadChecking() {
        first.setText(modules.getResources().getString(R.string.download) + " …");
    }

    public void setDownloadResult(String value, String unit) {
        // For example, ("12.5", "Mbps") gives the download label, a space, 12.5, a space, Mbps.
        // The label is re-read each time rather than appended, so repeated calls never stack text.
        first.setText(modules.getResources().getString(R.string.download) + " " + value + " " + unit);
    }

    public void showUploadChecking() {
        second.setText(modules.getResources().getString(R.string.module_upload) + " …");
    }

    public void setUploadResult(String value, String unit) {
        second.setText(modules.getResources().getString(R.string.module_upload) + " " + value + " " + unit);
    }

    public void showResult(ScanState state) {
        modules.setVisibility(View.VISIBLE);
    }
}
