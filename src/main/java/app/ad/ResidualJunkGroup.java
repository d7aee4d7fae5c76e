/*
 * A junk group titled for residual files, covering only uninstalled-app leftovers.
 */
package app.ad;

public class ResidualJunkGroup extends JunkGroup {
    @Override
    public String getTitle() {
        return "Residual files";
    }

    @Override
    protected ScanType[] getTypes() {
        return new ScanType[]{ScanType.UNINSTALLED_APP};
    }
}
