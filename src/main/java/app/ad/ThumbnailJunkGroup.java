/*
 * A JunkGroup titled "Thumbnails" that covers only the THUMBNAIL scan type.
 */
package app.ad;

public class ThumbnailJunkGroup extends JunkGroup {
    @Override
    public String getTitle() {
        return "Thumbnails";
    }

    @Override
    protected ScanType[] getTypes() {
        return new ScanType[]{ScanType.THUMBNAIL};
    }
}
