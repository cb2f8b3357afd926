/*
 * Wraps a FareBasisXmnInfo with a mutable count that starts at 0, and carries both through an
 * Android Parcel so the count keeps its value when passed between components.
 */
package com.sylero.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylero.app.models.stores.FareBasisXmnInfo;

public class FareXmn implements Parcelable {
    private final FareBasisXmnInfo fareBasisXmnInfo;
    private int count = 0;

    public FareXmn(FareBasisXmnInfo fareBasisXmnInfo) {
        this.fareBasisXmnInfo = fareBasisXmnInfo;
    }

    /**
     * Must read fareBasisXmnInfo first and count second, matching writeToParcel; swapping either
     * side would misread the parcel.
     */
    protected FareXmn(Parcel in) {
        fareBasisXmnInfo = in.readParcelable(FareBasisXmnInfo.class.getClassLoader());
        count = in.readInt();
    }

    public FareBasisXmnInfo getFareBasisXmnInfo() {
        return fareBasisXmnInfo;
    }

    public int getCount() {
        return count;
    }

    /**
     * Stores the value as given; no range is enforced here.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public static final Creator<FareXmn> CREATOR = new Creator<FareXmn>() {
        @Override
        public FareXmn createFromParcel(Parcel in) {
            return new FareXmn(in);
        }

        @Override
        public FareXmn[] newArray(int size) {
            return new FareXmn[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(fareBasisXmnInfo, i);
        parcel.writeInt(count);
    }
}
