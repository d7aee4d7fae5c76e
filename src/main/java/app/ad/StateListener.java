/*
 * Callbacks naming a package that was removed or changed.
 */
package app.ad;

public interface StateListener {
    void onPackageRemoved(String packageName);

    void onPackageChanged(String packageName);
}
