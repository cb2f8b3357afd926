/*
 * Describes one cabin with its rbd code, its seat count as a string and the fares for it, read
 * from JSON by Jackson and passed between Android components as a Parcel. Nested FareInfo items go
 * through FareInfo.CREATOR both when written and when read.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class CabinInfo implements Parcelable {
    public static final Parcelable.Creator<CabinInfo> CREATOR = new Parcelable.Creator<CabinInfo>() {
        @Override
        public CabinInfo createFromParcel(Parcel p) {
            return new CabinInfo(p);
        }

        @Override
        public CabinInfo[] newArray(int size) {
            return new CabinInfo[size];
        }
    };
    @JsonProperty("rbd")
    String rbd;
    @JsonProperty("seatamount")
    String seatAmount;
    /**
     * Has no initializer, so an instance made by the no-arg constructor and not filled holds null.
     * writeTypedList then records a null list, and the parcel constructor restores null rather
     * than an empty list.
     */
    @JsonProperty("fareinfo")
    ArrayList<FareInfo> fareInfos;

    public CabinInfo() {

    }

    protected CabinInfo(Parcel in) {
        rbd = in.readString();
        seatAmount = in.readString();
        fareInfos = in.createTypedArrayList(FareInfo.CREATOR);
    }

    public String getRbd() {
        return rbd;
    }

    public String getSeatAmount() {
        return seatAmount;
    }

    public ArrayList<FareInfo> getFareInfos() {
        return fareInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rbd);
        dest.writeString(seatAmount);
        dest.writeTypedList(fareInfos);
    }

}
