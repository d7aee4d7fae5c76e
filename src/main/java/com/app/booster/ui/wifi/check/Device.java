/*
 * Describes a network device by six string fields and can be passed between components as a
 * Parcelable. A parcel round trip restores every field, nulls included.
 */
package com.app.booster.ui.wifi.check;

import android.os.Parcel;
import android.os.Parcelable;

/** A device seen on the local network (DeviceTypeHelper tells its kind). */
public class Device implements Parcelable {
    public String ip;
    public String mac;
    public String hostName;
    public String deviceName;
    public String model;
    public String osName;

    /**
     * Only the address and the hardware address are set here; hostName, deviceName, model and
     * osName stay null until assigned.
     */
    public Device(String ip, String mac) {
        this.ip = ip;
        this.mac = mac;
    }

    /**
     * The field order here must match writeToParcel exactly, because a parcel carries no field
     * names. A new field must be added at the same position in both methods.
     */
    protected Device(Parcel in) {
        ip = in.readString();
        mac = in.readString();
        hostName = in.readString();
        deviceName = in.readString();
        model = in.readString();
        osName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeString(mac);
        dest.writeString(hostName);
        dest.writeString(deviceName);
        dest.writeString(model);
        dest.writeString(osName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
