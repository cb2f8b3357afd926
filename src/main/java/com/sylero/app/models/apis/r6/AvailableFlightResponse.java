/*
 * Wraps an available-flights answer holding two lists of AvailableFlightSchedule, read from the
 * JSON keys airplane and ship. The getters return the stored lists themselves, so a change made by
 * a caller shows in this object. For a Parcel, each list is written as a typed list and rebuilt
 * through AvailableFlightSchedule.CREATOR, airplanes before ships.
 */
package com.sylero.app.models.apis.r6;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailableFlightResponse implements Parcelable {

    @JsonProperty("airplane")
    ArrayList<AvailableFlightSchedule> airplanes;

    /**
     * No default is assigned, so either list stays null when its key is absent from the JSON.
     */
    @JsonProperty("ship")
    ArrayList<AvailableFlightSchedule> ships;

    public AvailableFlightResponse() {
    }

    @JsonIgnore
    public ArrayList<AvailableFlightSchedule> getAirplanes() {
        return airplanes;
    }

    @JsonIgnore
    public ArrayList<AvailableFlightSchedule> getShips() {
        return ships;
    }

    // Parcelable

    protected AvailableFlightResponse(Parcel in) {
        // createTypedArrayList returns null where writeTypedList wrote a null list, so null comes
        // back as null. An empty list comes back as an empty list.
        airplanes = in.createTypedArrayList(AvailableFlightSchedule.CREATOR);
        ships = in.createTypedArrayList(AvailableFlightSchedule.CREATOR);
    }

    @JsonIgnore
    public static final Creator<AvailableFlightResponse> CREATOR = new Creator<AvailableFlightResponse>() {
        @Override
        public AvailableFlightResponse createFromParcel(Parcel in) {
            return new AvailableFlightResponse(in);
        }

        @Override
        public AvailableFlightResponse[] newArray(int size) {
            return new AvailableFlightResponse[size];
        }
    };

    @Override
    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(airplanes);
        dest.writeTypedList(ships);
    }
}
