/*
 * Wraps a single integer read from the JSON key value and carries it between Android components as
 * one int in a Parcel.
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
public class CouponResponse implements Parcelable {
    @JsonIgnore
    public static final Parcelable.Creator<CouponResponse> CREATOR = new Parcelable.Creator<CouponResponse>() {
        @Override
        public CouponResponse createFromParcel(Parcel in) {
            return new CouponResponse(in);
        }

        @Override
        public CouponResponse[] newArray(int size) {
            return new CouponResponse[size];
        }
    };

    /**
     * When the JSON has no value key, Jackson leaves this at the Java default of 0, so a 0 cannot
     * be told apart from an absent value.
     */
    @JsonProperty("value")
    int value;

    protected CouponResponse(Parcel in) {
        value = in.readInt();
    }

    /**
     * Lets Jackson create the object before it sets value.
     */
    public CouponResponse() {

    }

    @JsonIgnore
    public int getValue() {
        return value;
    }

    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }
}
