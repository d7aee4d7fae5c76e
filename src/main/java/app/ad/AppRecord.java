/*
 * Plain pair of a package name and its uid, with public fields.
 */
package app.ad;

public class AppRecord {
    public String packageName;
    public int uid;
}
