/*
 * Describes one fare offered for a cabin: its name, an integer amount, a passenger type, a fare
 * basis and codes, and a coupon flag string. Jackson maps it from JSON keys such as farename and
 * isCoupon, and Android passes it between components as a Parcel. The parcel constructor reads the
 * two ints and six strings in the order writeToParcel writes them. isDiscounting turns the coupon
 * flag string into a boolean.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class FareInfo implements Parcelable {
    /**
     * Flag text meaning the fare is a coupon fare. isDiscounting accepts it in either case.
     */
    public static final String VALUE_DISCOUNTING = "Y";
    public static final Parcelable.Creator<FareInfo> CREATOR = new Creator<FareInfo>() {
        @Override
        public FareInfo createFromParcel(Parcel p) {
            return new FareInfo(p);
        }

        @Override
        public FareInfo[] newArray(int size) {
            return new FareInfo[size];
        }
    };
    @JsonProperty("farename")
    String fareName;
    /**
     * Primitive ints, so a JSON object without fareamount or passengertype leaves them at 0.
     */
    @JsonProperty("fareamount")
    int fareAmount;
    @JsonProperty("passengertype")
    int passengerType;
    @JsonProperty("farebasis")
    String fareBasis;
    @JsonProperty("enbox")
    String enbox;
    @JsonProperty("tourcode")
    String tourCode;
    @JsonProperty("farecd")
    String fareCode;
    @JsonProperty("isCoupon")
    String discounting;

    public FareInfo() {

    }

    /**
     * The order must match writeToParcel: fareName, the two ints, then five strings ending with
     * discounting. A mismatch would read string data as ints.
     */
    protected FareInfo(Parcel in) {
        fareName = in.readString();
        fareAmount = in.readInt();
        passengerType = in.readInt();
        fareBasis = in.readString();
        enbox = in.readString();
        tourCode = in.readString();
        fareCode = in.readString();
        discounting = in.readString();
    }

    public void setFareName(String fareName) {
        this.fareName = fareName;
    }

    public void setFareAmount(int fareAmount) {
        this.fareAmount = fareAmount;
    }

    public void setPassengerType(int passengerType) {
        this.passengerType = passengerType;
    }

    public void setFareBasis(String fareBasis) {
        this.fareBasis = fareBasis;
    }

    public void setEnbox(String enbox) {
        this.enbox = enbox;
    }

    public void setTourCode(String tourCode) {
        this.tourCode = tourCode;
    }

    public void setFareCode(String fareCode) {
        this.fareCode = fareCode;
    }

    @JsonIgnore
    public int getFareAmount() {
        return fareAmount;
    }

    @JsonIgnore
    public int getPassengerType() {
        return passengerType;
    }

    @JsonIgnore
    public String getFareName() {
        return fareName;
    }

    @JsonIgnore
    public String getFareBasis() {
        return fareBasis;
    }

    @JsonIgnore
    public String getEnbox() {
        return enbox;
    }

    @JsonIgnore
    public String getTourCode() {
        return tourCode;
    }

    @JsonIgnore
    public String getFareCode() {
        return fareCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True only for "Y" or "y", since lower-casing "Y" gives "y". A null, "N", "yes" or empty flag
     * gives false, and calling equals on the constant avoids a NullPointerException when the flag
     * is null.
     */
    public boolean isDiscounting() {
        return VALUE_DISCOUNTING.equals(getDiscounting()) || VALUE_DISCOUNTING.toLowerCase().equals(getDiscounting());
    }

    @JsonIgnore
    public String getDiscounting() {
        return discounting;
    }

    public void setDiscounting(String discounting) {
        this.discounting = discounting;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fareName);
        dest.writeInt(fareAmount);
        dest.writeInt(passengerType);
        dest.writeString(fareBasis);
        dest.writeString(enbox);
        dest.writeString(tourCode);
        dest.writeString(fareCode);
        dest.writeString(discounting);
    }
}
