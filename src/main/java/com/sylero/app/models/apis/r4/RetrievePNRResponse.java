/*
 * Holds three lists returned for a retrieval: itinerary, passenger and infant entries, each
 * element type supplying its own CREATOR. Jackson fills them from the itineraryinfo, passengerinfo
 * and infantInfo keys, the last with a capital I, and the parcel writes and reads the lists in
 * that same order. The getters return the stored lists themselves, so changes made through them
 * reach this object.
 */
package com.sylero.app.models.apis.r4;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * {
 *      "itineraryinfo": [ ... ],
 *      "passengerinfo": [ ... ],
 *      "infantInfo": [ ... ]
 * }
 *
 */

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetrievePNRResponse implements Parcelable {

    @JsonIgnore
    public static final Creator<RetrievePNRResponse> CREATOR = new Creator<RetrievePNRResponse>() {
        @Override
        public RetrievePNRResponse createFromParcel(Parcel in) {
            return new RetrievePNRResponse(in);
        }

        @Override
        public RetrievePNRResponse[] newArray(int size) {
            return new RetrievePNRResponse[size];
        }
    };

    @JsonProperty("itineraryinfo")
    ArrayList<ItineraryInfo> itineraryInfos;

    @JsonProperty("passengerinfo")
    ArrayList<PassengerInfo> passengerInfos;

    @JsonProperty("infantInfo")
    ArrayList<InfantInfo> infantInfos;

    public RetrievePNRResponse(){
    }

    /**
     * createTypedArrayList returns null for a list that writeTypedList wrote as null, so an absent
     * list stays null rather than becoming empty; these three reads must keep the write order.
     */
    protected RetrievePNRResponse(Parcel in) {
        itineraryInfos = in.createTypedArrayList(ItineraryInfo.CREATOR);
        passengerInfos = in.createTypedArrayList(PassengerInfo.CREATOR);
        infantInfos = in.createTypedArrayList(InfantInfo.CREATOR);
    }

    @JsonIgnore
    public ArrayList<ItineraryInfo> getItineraryInfos() {
        return itineraryInfos;
    }

    @JsonIgnore
    public ArrayList<PassengerInfo> getPassengerInfos() {
        return passengerInfos;
    }

    @JsonIgnore
    public ArrayList<InfantInfo> getInfantInfos() {
        return infantInfos;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(itineraryInfos);
        parcel.writeTypedList(passengerInfos);
        parcel.writeTypedList(infantInfos);
    }
}
