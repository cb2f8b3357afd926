/*
 * Pairs a FareInfo with an rbd code, a stroke value, a max and a mutable count, and carries all
 * five through an Android Parcel. count is the only field that changes after construction.
 */
package com.sylero.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylero.app.models.apis.r3.FareInfo;
import com.sylero.app.utils.AppInfo;

public class Fare implements Parcelable {
    private final FareInfo fareInfo;
    private final String rbd;
    private final int max;
    private final int stroke;
    private int count = 0;

    /**
     * Arguments arrive as (fareInfo, rbd, stroke, max), which differs from the field and parcel
     * order; count starts at 0.
     */
    public Fare(FareInfo fareInfo, String rbd, int stroke, int max) {
        this.stroke = stroke;
        this.fareInfo = fareInfo;
        this.rbd = rbd;
        this.max = max;
    }

    /**
     * Reads stroke, fareInfo, rbd, max and count in exactly the order writeToParcel writes them;
     * changing one side means changing the other.
     */
    protected Fare(Parcel in) {
        stroke = in.readInt();
        fareInfo = in.readParcelable(FareInfo.class.getClassLoader());
        rbd = in.readString();
        max = in.readInt();
        count = in.readInt();
    }

    public FareInfo getFareInfo() {
        return fareInfo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRbd() {
        return rbd;
    }

    /**
     * True only when stroke equals 2 and fareInfo's fare basis is listed in AppInfo.fareCodesAll;
     * fareInfo must be non-null.
     */
    public boolean isFixCount() {
        return stroke == 2 && AppInfo.fareCodesAll.contains(fareInfo.getFareBasis());
    }

    public int getMax() {
        return max;
    }

    public static final Creator<Fare> CREATOR = new Creator<Fare>() {
        @Override
        public Fare createFromParcel(Parcel in) {
            return new Fare(in);
        }

        @Override
        public Fare[] newArray(int size) {
            return new Fare[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(stroke);
        parcel.writeParcelable(fareInfo, i);
        parcel.writeString(rbd);
        parcel.writeInt(max);
        parcel.writeInt(count);
    }
}
