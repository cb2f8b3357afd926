/*
 * Holds the single docno string returned for a refund application, filled by Jackson from the
 * docno key through the public no-argument constructor and passed between Android components as a
 * Parcelable whose only content is that string.
 */
package com.sylero.app.models.apis.r4;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * {
 *      "docno": string
 * }
 *
 */

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class RefundApplyResponse implements Parcelable {

    @JsonIgnore
    public static final Creator<RefundApplyResponse> CREATOR = new Creator<RefundApplyResponse>() {
        @Override
        public RefundApplyResponse createFromParcel(Parcel in) {
            return new RefundApplyResponse(in);
        }

        @Override
        public RefundApplyResponse[] newArray(int size) {
            return new RefundApplyResponse[size];
        }
    };

    @JsonProperty("docno")
    String docno;

    public RefundApplyResponse(){
    }

    /**
     * Reads the one string that writeToParcel writes; a null docno is written and read back as
     * null.
     */
    protected RefundApplyResponse(Parcel in) {
        docno = in.readString();
    }

    @JsonIgnore
    public String getDocno() {
        return docno;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(docno);
    }
}
