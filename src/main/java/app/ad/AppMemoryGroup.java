/*
 * A JunkGroup titled "Memory" that covers only the APP_MEM scan type.
 */
package app.ad;

public class AppMemoryGroup extends JunkGroup {
    @Override
    public String getTitle() {
        return "Memory";
    }

    @Override
    protected ScanType[] getTypes() {
        return new ScanType[]{ScanType.APP_MEM};
    }
}
