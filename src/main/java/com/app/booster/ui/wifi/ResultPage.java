/*
 * Holds a result page view plus two Parcelable descriptors that can travel in intents or bundles.
 * MetaDataProvider carries a ScanState and an extra string, and Style carries nothing. Both view
 * constructors exist so pages can be built in code or inflated from layouts.
 */
package com.app.booster.ui.wifi;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ad.ScanState;

/** A network test result page: what it reports (MetaDataProvider) and how it looks (Style). */
public class ResultPage extends FrameLayout {

    public ResultPage(Context context) {
        super(context);
    }

    public ResultPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class MetaDataProvider implements Parcelable {
        public ScanState type;
        public String extra;

        public MetaDataProvider(ScanState type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        /**
         * Reads in the same order writeToParcel writes: the enum name first, then the extra.
         * valueOf throws if the name isn't a ScanState constant.
         */
        protected MetaDataProvider(Parcel in) {
            type = ScanState.valueOf(in.readString());
            extra = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The enum travels by name, so type must be non-null. The extra may be null and comes
            // back as null.
            dest.writeString(type.name());
            dest.writeString(extra);
        }

        /**
         * No file descriptors are written, so there are no content flags to report.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MetaDataProvider> CREATOR = new Creator<MetaDataProvider>() {
            @Override
            public MetaDataProvider createFromParcel(Parcel in) {
                return new MetaDataProvider(in);
            }

            @Override
            public MetaDataProvider[] newArray(int size) {
                return new MetaDataProvider[size];
            }
        };
    }

    public static class Style implements Parcelable {
        public Style() {
        }

        /**
         * Style writes and reads no data, so a parcel round trip yields a fresh empty Style.
         */
        protected Style(Parcel in) {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Style> CREATOR = new Creator<Style>() {
            @Override
            public Style createFromParcel(Parcel in) {
                return new Style(in);
            }

            @Override
            public Style[] newArray(int size) {
                return new Style[size];
            }
        };
    }
}
