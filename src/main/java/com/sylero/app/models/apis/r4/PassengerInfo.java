/*
 * Holds a passenger's name, an int passenger type and a list of e-ticket records of the r3
 * ETicketInfo type. Jackson fills the annotated fields. Parceling writes the name, the type and
 * the typed list in that order, and the Parcel constructor reads them back in the same order.
 */
package com.sylero.app.models.apis.r4;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.models.apis.r3.ETicketInfo;

import java.util.ArrayList;

@SuppressWarnings("unused")
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class PassengerInfo implements Parcelable {
    // @formatter:off
    @JsonProperty("passengerName")              String                      passengerName   ;
    /**
     * A primitive int, so it is 0 when "passengerType" is missing from the JSON.
     */
    @JsonProperty("passengerType")              int                         passengerType   ;
    /**
     * The JSON key "eTicketInfo" is mixed-case and must match exactly; the field stays null when
     * the key is absent.
     */
    @JsonProperty("eTicketInfo")                ArrayList<ETicketInfo>      eTicketInfos    ;
    // @formatter:on

    @JsonIgnore
    public static final Parcelable.Creator<PassengerInfo> CREATOR = new Parcelable.Creator<PassengerInfo>() {
        @Override
        public PassengerInfo createFromParcel(Parcel in) {
            return new PassengerInfo(in);
        }

        @Override
        public PassengerInfo[] newArray(int size) {
            return new PassengerInfo[size];
        }
    };

    public PassengerInfo(){

    }

    protected PassengerInfo(Parcel in) {
        passengerName = in.readString();
        passengerType = in.readInt();
        // Rebuilds the list with ETicketInfo.CREATOR from the r3 package, pairing with
        // writeTypedList; a list written as null comes back as null.
        eTicketInfos = in.createTypedArrayList(ETicketInfo.CREATOR);
    }

    @JsonIgnore
    public String getPassengerName() {
        return passengerName;
    }

    /**
     * The only setter, so the name is the one field that can change after deserialization.
     */
    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    @JsonIgnore
    public int getPassengerType() {
        return passengerType;
    }

    @JsonIgnore
    public ArrayList<ETicketInfo> getETicketInfos() {
        // Returns the stored list itself, not a copy.
        return eTicketInfos;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passengerName);
        dest.writeInt(passengerType);
        // Written after the name and type so that it matches the read order in the Parcel
        // constructor.
        dest.writeTypedList(eTicketInfos);
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }
}
