/*
 * A junk group titled "Empty folders" that covers only EMPTY_FOLDER scan results.
 */
package app.ad;

public class EmptyFolderGroup extends JunkGroup {
    @Override
    public String getTitle() {
        return "Empty folders";
    }

    @Override
    protected ScanType[] getTypes() {
        return new ScanType[]{ScanType.EMPTY_FOLDER};
    }
}
