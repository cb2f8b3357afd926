/*
 * Holds one fare segment that Jackson serializes under the lowercase JSON keys and that also moves
 * between Android components as a Parcelable. It is filled either from a FareInfo or from a
 * FareBasisXmnInfo, each together with the departure and arrival cities. The second source leaves
 * tourCode null, and isXmn later reads that null as the marker of that origin. The discount code
 * and amount are set afterwards through setters. fareName and discounting are kept out of the JSON
 * but still travel through the Parcel.
 */
package com.sylero.app.models.apis.r3;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.models.stores.FareBasisXmnInfo;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class FareInput implements Parcelable, Cloneable {

    @JsonProperty("tourcode")
    String tourCode;

    @JsonProperty("departurecity")
    String departureCity;

    @JsonProperty("arrivalcity")
    String arrivalCity;

    @JsonProperty("enbox")
    String enBox;

    @JsonProperty("fareamount")
    int fareAmount;

    @JsonProperty("farebasis")
    String fareBasis;

    @JsonProperty("farecd")
    String fareCode;

    @JsonProperty("discountcode")
    String discountCode;

    @JsonProperty("discount")
    int discount;

    @JsonIgnore
    String fareName;

    @JsonIgnore
    boolean discounting;

    /**
     * A field-by-field copy is enough here because every field is a String or a primitive, so the
     * copy shares no mutable state with the original.
     */
    @Override
    public FareInput clone() throws CloneNotSupportedException {
        return (FareInput) super.clone();
    }

    public FareInput() {
    }

    /**
     * discountCode and discount are not copied from fareInfo; they stay null and 0 until
     * setDiscountCode and setDiscount are called.
     */
    public FareInput(FareInfo fareInfo, String depCity, String arrCity) {
        tourCode = fareInfo.tourCode;
        enBox = fareInfo.enbox;
        fareAmount = fareInfo.fareAmount;
        fareBasis = fareInfo.fareBasis;
        fareCode = fareInfo.fareCode;
        departureCity = depCity;
        arrivalCity = arrCity;
        fareName = fareInfo.fareName;
        discounting = fareInfo.isDiscounting();
    }

    /**
     * Setting tourCode to null is what makes isXmn return true for fares built here; discounting
     * is not assigned and keeps its default false.
     */
    public FareInput(FareBasisXmnInfo fareBasisXmnInfo, String depCity, String arrCity) {
        tourCode = null;
        enBox = fareBasisXmnInfo.getEnBox();
        fareAmount = fareBasisXmnInfo.getFareAmount();
        fareBasis = fareBasisXmnInfo.getFareBasis();
        fareCode = null;
        departureCity = depCity;
        arrivalCity = arrCity;
        fareName = fareBasisXmnInfo.getFareName();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field on one side without the other shifts every later value.
     */
    protected FareInput(Parcel in) {
        tourCode = in.readString();
        departureCity = in.readString();
        arrivalCity = in.readString();
        enBox = in.readString();
        fareAmount = in.readInt();
        fareBasis = in.readString();
        fareCode = in.readString();
        discountCode = in.readString();
        discount = in.readInt();
        fareName = in.readString();
        // The boolean is read with the same SDK check the writer uses, so both ends must take the
        // same branch for the value to line up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            discounting = in.readBoolean();
        } else {
            discounting = in.readInt() == 1;
        }
    }

    @JsonIgnore
    public static final Creator<FareInput> CREATOR = new Creator<FareInput>() {
        @Override
        public FareInput createFromParcel(Parcel in) {
            return new FareInput(in);
        }

        @Override
        public FareInput[] newArray(int size) {
            return new FareInput[size];
        }
    };

    @JsonIgnore
    public String getArrivalCity() {
        return arrivalCity;
    }

    @JsonIgnore
    public String getDepartureCity() {
        return departureCity;
    }

    @JsonIgnore
    public String getFareBasis() {
        return fareBasis;
    }

    @JsonIgnore
    public int getFareAmount() {
        return fareAmount;
    }

    @JsonIgnore
    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    @JsonIgnore
    public String getDiscountCode() {
        return discountCode;
    }

    @JsonIgnore
    public void setDiscount(int discount) {
        this.discount = discount;
    }

    /**
     * Also true for an instance from the no-argument constructor or from JSON without a tourcode
     * key, not only for the FareBasisXmnInfo path.
     */
    @JsonIgnore
    public boolean isXmn() {
        return this.tourCode == null;
    }

    @JsonIgnore
    public int getDiscount() {
        return discount;
    }

    @JsonIgnore
    public boolean isDiscounting() {
        return discounting;
    }

    @JsonIgnore
    public String getFareName() {
        return fareName;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(tourCode);
        parcel.writeString(departureCity);
        parcel.writeString(arrivalCity);
        parcel.writeString(enBox);
        parcel.writeInt(fareAmount);
        parcel.writeString(fareBasis);
        parcel.writeString(fareCode);
        parcel.writeString(discountCode);
        parcel.writeInt(discount);
        parcel.writeString(fareName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parcel.writeBoolean(discounting);
        } else {
            parcel.writeInt(discounting ? 1 : 0);
        }
    }
}
