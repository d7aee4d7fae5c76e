/*
 * Carries one latency probe result (the average latency in milliseconds, the host it was measured
 * from and the probed address) and can be passed through a Parcel.
 */
package com.app.booster.ui.wifi.speedtest.core.latency;

import android.os.Parcel;
import android.os.Parcelable;

import app.ad.StringDecoder;

public class LatencyResult implements Parcelable {

    // 平均延迟结果
    private int latencyMs;
    // From哪里探测了
    private String host;
    // 探测哪里
    private String address;

    public int getLatencyMs() {
        return latencyMs;
    }

    public String getAddress() {
        return address;
    }

    public String getHost() {
        return host;
    }

    public void setLatencyMs(int latencyMs) {
        this.latencyMs = latencyMs;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Concatenates the three fields with fixed separators; host and address are wrapped in single
     * quotes.
     */
    public String toString() {
        return StringDecoder.decode("") + latencyMs +StringDecoder.decode("")+ host + '\'' +StringDecoder.decode("")+ address + '\'' + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of int, then host, then address must match the read order in the Parcel
        // constructor, or the fields would be read back shuffled.
        dest.writeInt(this.latencyMs);
        dest.writeString(this.host);
        dest.writeString(this.address);
    }

    public LatencyResult() {
    }

    public LatencyResult(Parcel in) {
        this.latencyMs = in.readInt();
        this.host = in.readString();
        this.address = in.readString();
    }

    /**
     * The Parcelable contract needs this static CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<LatencyResult> CREATOR = new Parcelable.Creator<LatencyResult>() {
        @Override
        public LatencyResult createFromParcel(Parcel source) {
            return new LatencyResult(source);
        }

        @Override
        public LatencyResult[] newArray(int size) {
            return new LatencyResult[size];
        }
    };
}
