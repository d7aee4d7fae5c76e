/*
 * Mutable holder for one package's name, label, icon and list of PackageItem entries.
 */
package app.ad;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The kept notifications of one app.
 */
public class AppGroup {
    private String packageName;
    private String appName;
    private Drawable icon;
    /**
     * Starts as an empty list; getItems hands out this live list, so callers' additions land here,
     * and setItems swaps the reference, null included.
     */
    private List<PackageItem> items = new ArrayList<>();

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public List<PackageItem> getItems() {
        return items;
    }

    public void setItems(List<PackageItem> items) {
        this.items = items;
    }
}
