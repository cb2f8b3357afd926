/*
 * Holds the result of a ticket-issuing call as Jackson reads it from JSON. It carries a pnr, one
 * PassengerTicketInfo per passenger, and a 3DS flag with its info and session objects. The same
 * object can be passed between Android components as a Parcelable, so the Parcel constructor and
 * writeToParcel must keep one field order. Only the 3DS fields have setters; Jackson or the parcel
 * sets pnr and the ticket list.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.models._3DSInfo;
import com.sylero.app.models._3DSSession;

import java.util.ArrayList;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueTicketResponse implements Parcelable {
    @JsonIgnore
    public static final String _3DS = "is3DS";
    @JsonIgnore
    public static final String _3DSData = "tds";
    @JsonIgnore
    public static final String _3DSSESSION = "session";

    @JsonProperty("pnr")
    String pnr;

    @JsonProperty(_3DS)
    boolean threeDS;

    @JsonProperty(_3DSData)
    _3DSInfo threeDSInfo;

    //處理ThreeDSSession的物件
    @JsonProperty(_3DSSESSION)
    _3DSSession threeDSSession;

    @JsonProperty("passengerticketinfo")
    ArrayList<PassengerTicketInfo> passengerTicketInfos;

    public IssueTicketResponse() {
    }

    /**
     * Reads in the same order writeToParcel writes: pnr, ticket list, 3DS flag, 3DS info, 3DS
     * session. Changing one side without the other shifts every later value.
     */
    protected IssueTicketResponse(Parcel in) {
        pnr = in.readString();
        passengerTicketInfos = in.createTypedArrayList(PassengerTicketInfo.CREATOR);

        // The flag travels as an int: 1 for true, 0 for false. Any other value reads back as
        // false.
        threeDS = in.readInt() == 1;

        threeDSInfo = in.readParcelable(_3DSInfo.class.getClassLoader());

        // readValue and writeValue tag the value with its type, so a null session survives the
        // round trip; the cast is needed because readValue returns Object.
        threeDSSession = (_3DSSession) in.readValue(_3DSSession.class.getClassLoader());
    }

    @JsonIgnore
    public String getPnr() {
        return pnr;
    }

    @JsonIgnore
    public ArrayList<PassengerTicketInfo> getPassengerTicketInfos() {
        return passengerTicketInfos;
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
        // The list is written as a typed list, so it must be read back with
        // PassengerTicketInfo.CREATOR, as the Parcel constructor does.
        parcel.writeTypedList(passengerTicketInfos);

        parcel.writeInt((threeDS)? 1 : 0);

        parcel.writeParcelable(threeDSInfo, i);

        parcel.writeValue(threeDSSession);
    }

    @JsonIgnore
    public static final Creator<IssueTicketResponse> CREATOR = new Creator<IssueTicketResponse>() {
        @Override
        public IssueTicketResponse createFromParcel(Parcel in) {
            return new IssueTicketResponse(in);
        }

        @Override
        public IssueTicketResponse[] newArray(int size) {
            return new IssueTicketResponse[size];
        }
    };

    public boolean isThreeDS() {
        return threeDS;
    }

    public void setThreeDS(boolean threeDS) {
        this.threeDS = threeDS;
    }

    public _3DSInfo getThreeDSInfo() {
        return threeDSInfo;
    }

    public void setThreeDSInfo(_3DSInfo threeDSInfo) {
        this.threeDSInfo = threeDSInfo;
    }

    public _3DSSession getThreeDSSession() {
        return threeDSSession;
    }

    public void setThreeDSSession(_3DSSession threeDSSession) {
        this.threeDSSession = threeDSSession;
    }
}
