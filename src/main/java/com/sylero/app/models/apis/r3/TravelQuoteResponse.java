/*
 * Holds a quote result as three ints taken from the JSON keys amt, validcount and overagedcount.
 * The ints are parceled in a fixed order. The protected constructor reads them back in that order,
 * and the subclass TravelPolicyResponse relies on it before adding its own fields.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelQuoteResponse implements Parcelable {
    // @formatter:off
    @JsonProperty("amt")                    int     amt                 ;
    @JsonProperty("validcount")             int     validCount          ;
    /**
     * As primitive ints, all three stay 0 when their keys are absent from the JSON.
     */
    @JsonProperty("overagedcount")          int     overAgedCount       ;
    // @formatter:on

    public static final Parcelable.Creator<TravelQuoteResponse> CREATOR = new Parcelable.Creator<TravelQuoteResponse>() {
        @Override
        public TravelQuoteResponse createFromParcel(Parcel in) {
            return new TravelQuoteResponse(in);
        }

        @Override
        public TravelQuoteResponse[] newArray(int size) {
            return new TravelQuoteResponse[size];
        }
    };

    public TravelQuoteResponse(){
        
    }

    /**
     * Protected so a subclass can read these three ints through super(in) before its own fields.
     */
    protected TravelQuoteResponse(Parcel in) {
        amt = in.readInt();
        validCount = in.readInt();
        overAgedCount = in.readInt();
    }

    @JsonIgnore
    public int getAmt() {
        return amt;
    }

    @JsonIgnore
    public int getValidCount() {
        return validCount;
    }

    @JsonIgnore
    public int getOverAgedCount() {
        return overAgedCount;
    }

    @JsonIgnore
    public void setOverAgedCount(int overAgedCount) {
        this.overAgedCount = overAgedCount;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order amt, valid count, over-aged count must match the Parcel constructor.
        dest.writeInt(amt);
        dest.writeInt(validCount);
        dest.writeInt(overAgedCount);
    }
}
