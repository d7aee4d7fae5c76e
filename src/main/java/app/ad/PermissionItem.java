/*
 * Holds the state of one permission row. The key, title and icon resource id are fixed at
 * construction, and the granted flag is changed by callers with setGranted.
 */
package app.ad;

/**
 * One row of the permission screen.
 */
public class PermissionItem {
    private final String key;
    private final String title;
    /**
     * The only mutable field; PermissionAdapter reads it to decide whether to show the grant
     * label.
     */
    private boolean granted;
    private final int iconRes;

    public PermissionItem(String key, String title, boolean granted, int iconRes) {
        this.key = key;
        this.title = title;
        this.granted = granted;
        this.iconRes = iconRes;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public int getIconRes() {
        return iconRes;
    }
}
