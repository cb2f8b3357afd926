/*
 * Result of a member check as Jackson reads it: a return code and a description string. Both are
 * read-only after parsing, and the object can be passed between Android components as a
 * Parcelable.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys other than these two are ignored rather than failing the parse.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class MemberCheckResponse implements Parcelable {
    /**
     * The code is kept as a string; any meaning of its values is decided by callers, not here.
     */
    @JsonProperty("returnCode")
    String returnCode;

    @JsonProperty("description")
    String description;

    public MemberCheckResponse() {
    }

    /**
     * Reads the code, then the description, matching writeToParcel; swapping either side would
     * swap the two values.
     */
    protected MemberCheckResponse(Parcel in) {
        returnCode = in.readString();
        description = in.readString();
    }

    @JsonIgnore
    public String getReturnCode() {
        return returnCode;
    }

    @JsonIgnore
    public String getDescription() {
        return description;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(returnCode);
        parcel.writeString(description);
    }

    @JsonIgnore
    public static final Creator<MemberCheckResponse> CREATOR = new Creator<MemberCheckResponse>() {
        @Override
        public MemberCheckResponse createFromParcel(Parcel in) {
            return new MemberCheckResponse(in);
        }

        @Override
        public MemberCheckResponse[] newArray(int size) {
            return new MemberCheckResponse[size];
        }
    };
}
