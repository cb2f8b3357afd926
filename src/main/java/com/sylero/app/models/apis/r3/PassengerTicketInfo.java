/*
 * One passenger's name and ticket entries from a ticket-issuing response, read by Jackson and
 * passed between Android components as a Parcelable. IssueTicketResponse holds a list of these.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class PassengerTicketInfo implements Parcelable {
    /**
     * Starts as an empty list, so a response without the eticketinfo key yields an empty list
     * rather than null.
     */
    @JsonProperty("eticketinfo")
    ArrayList<ETicketInfo> eTicketInfos = new ArrayList<>();

    @JsonProperty("passengername")
    String passengerName;

    public PassengerTicketInfo() {
    }

    /**
     * The name is read before the list, mirroring writeToParcel, and the list is rebuilt with
     * ETicketInfo.CREATOR.
     */
    protected PassengerTicketInfo(Parcel in) {
        passengerName = in.readString();
        eTicketInfos = in.createTypedArrayList(ETicketInfo.CREATOR);
    }

    @JsonIgnore
    public ArrayList<ETicketInfo> getETicketInfos() {
        return eTicketInfos;
    }

    @JsonIgnore
    public String getPassengerName() {
        return passengerName;
    }

    /**
     * Only the name can be replaced; the ticket list is changed in place through the reference the
     * getter returns.
     */
    @JsonIgnore
    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(passengerName);
        parcel.writeTypedList(eTicketInfos);
    }

    @JsonIgnore
    public static final Creator<PassengerTicketInfo> CREATOR = new Creator<PassengerTicketInfo>() {
        @Override
        public PassengerTicketInfo createFromParcel(Parcel in) {
            return new PassengerTicketInfo(in);
        }

        @Override
        public PassengerTicketInfo[] newArray(int size) {
            return new PassengerTicketInfo[size];
        }
    };
}
