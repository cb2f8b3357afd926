/*
 * Builds a retrieval request keyed by a pnr string set in the constructor, with first and last
 * names that can be set afterwards. Jackson maps the three fields to the keys pnr, lastname and
 * firstname, and the parcel writes and reads them in the order pnr, lastName, firstName. clone
 * gives a copy so a caller can change the names on one copy only.
 */
package com.sylero.app.models.apis.r4;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *  {
 *      "pnr": string,
 *      "lastname": string,
 *      "firstname": string
 *  }
 *
 */

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetrievePNRRequest implements Parcelable, Cloneable {

    @JsonIgnore
    public static final Creator<RetrievePNRRequest> CREATOR = new Creator<RetrievePNRRequest>() {
        @Override
        public RetrievePNRRequest createFromParcel(Parcel parcel) {
            return new RetrievePNRRequest(parcel);
        }

        @Override
        public RetrievePNRRequest[] newArray(int i) {
            return new RetrievePNRRequest[i];
        }
    };

    /**
     * Copies the three String fields directly; Strings are immutable, so setting a name on the
     * clone leaves the original unchanged.
     */
    @Override
    public RetrievePNRRequest clone() throws CloneNotSupportedException {
        return (RetrievePNRRequest) super.clone();
    }

    /**
     * Sets only pnr; lastName and firstName stay null until their setters run, and a null String
     * is written to the parcel and read back as null.
     */
    public RetrievePNRRequest(String pnr) {
        this.pnr = pnr;
    }

    @JsonProperty("pnr")
    String pnr;

    @JsonProperty("lastname")
    String lastName;

    @JsonProperty("firstname")
    String firstName;

    protected RetrievePNRRequest(Parcel in) {
        pnr = in.readString();
        lastName = in.readString();
        firstName = in.readString();
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    @JsonIgnore
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @JsonIgnore
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @JsonIgnore
    public String getPnr() {
        return pnr;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pnr);
        parcel.writeString(lastName);
        parcel.writeString(firstName);
    }
}
