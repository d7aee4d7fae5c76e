/*
 * Plain mutable holder for one row: ip and mac are fixed by the constructor and have no setters,
 * while manufacturer, model, the local flag and the ad object are filled in later through setters.
 */
package app.ad;

/** A row of the LAN device list: a device, or (with a native ad set) an ad entry. */
public class DeviceInfo {
    private String ip;
    private String mac;
    private String manufacturer;
    private String model;
    private boolean local;
    private Object nativeAd;

    /**
     * Leaves ip and mac null; such a row can still carry an ad through setNativeAd.
     */
    public DeviceInfo() {
    }

    public DeviceInfo(String ip, String mac) {
        this.ip = ip;
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public Object getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(Object nativeAd) {
        this.nativeAd = nativeAd;
    }
}
