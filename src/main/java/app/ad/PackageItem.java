/*
 * Plain mutable holder for one posted notification: its id, the source package and app name, the
 * app icon, the title, the text and the time. Each field has a getter and a setter.
 */
package app.ad;

import android.graphics.drawable.Drawable;

// A notification kept for cleaning, with the app that posted it.
public class PackageItem {
    /**
     * Fields start as null or zero until set; the setters store values as given without checking
     * them.
     */
    private int id;
    private String packageName;
    private String appName;
    private Drawable icon;
    private String title;
    private String text;
    private long time;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getPackageName() { return packageName; }

    public void setPackageName(String packageName) { this.packageName = packageName; }

    public String getAppName() { return appName; }

    public void setAppName(String appName) { this.appName = appName; }

    public Drawable getIcon() { return icon; }

    public void setIcon(Drawable icon) { this.icon = icon; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public long getTime() { return time; }

    public void setTime(long time) { this.time = time; }
}
