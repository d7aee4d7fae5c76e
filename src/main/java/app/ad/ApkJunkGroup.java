/*
 * A JunkGroup titled "Obsolete APKs" that covers only the APK_FILE scan type.
 */
package app.ad;

public class ApkJunkGroup extends JunkGroup {
    @Override
    public String getTitle() {
        return "Obsolete APKs";
    }

    @Override
    protected ScanType[] getTypes() {
        return new ScanType[]{ScanType.APK_FILE};
    }
}
