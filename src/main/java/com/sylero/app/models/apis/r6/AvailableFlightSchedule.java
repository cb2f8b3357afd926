/*
 * Describes one available flight inside an AvailableFlightResponse: airplane type, airline code,
 * flight number, the two cities, and departure and arrival date-times, all held as strings. Its
 * JSON keys are camelCase, such as departureDateTime, which differs from the lowercase keys of the
 * r5 schedule. Jackson fills the fields and callers read them through getters. The Parcel path
 * writes and reads the seven strings in one fixed order.
 */
package com.sylero.app.models.apis.r6;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailableFlightSchedule implements Parcelable {

    /**
     * The JSON key is airplaneType while the field and getter use airPlaneType. The annotation
     * sets the key, so renaming the field does not change the mapping.
     */
    @JsonProperty("airplaneType")
    String airPlaneType;

    @JsonProperty("airlineCode")
    String airlineCode;

    @JsonProperty("flightNumber")
    String flightNumber;

    @JsonProperty("departureCity")
    String departureCity;

    @JsonProperty("arrivalCity")
    String arrivalCity;

    @JsonProperty("departureDateTime")
    String departureDateTime;

    @JsonProperty("arrivalDateTime")
    String arrivalDateTime;

    /**
     * Jackson needs this empty constructor to create each list element of AvailableFlightResponse
     * before setting its fields.
     */
    public AvailableFlightSchedule() {
    }

    @JsonIgnore
    public String getAirlineCode() {
        return airlineCode;
    }

    @JsonIgnore
    public String getFlightNumber() {
        return flightNumber;
    }

    @JsonIgnore
    public String getDepartureCity() {
        return departureCity;
    }

    @JsonIgnore
    public String getArrivalCity() {
        return arrivalCity;
    }

    @JsonIgnore
    public String getDepartureDateTime() {
        return departureDateTime;
    }

    @JsonIgnore
    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    @JsonIgnore
    public String getAirPlaneType() {
        return airPlaneType;
    }

    // Parcelable

    protected AvailableFlightSchedule(Parcel in) {
        // airPlaneType comes first here and in writeToParcel, although its getter is declared
        // last. Only the Parcel order has to match between the two methods.
        airPlaneType = in.readString();
        airlineCode = in.readString();
        flightNumber = in.readString();
        departureCity = in.readString();
        arrivalCity = in.readString();
        departureDateTime = in.readString();
        arrivalDateTime = in.readString();
    }

    /**
     * AvailableFlightResponse passes this CREATOR to createTypedArrayList, which uses it to
     * rebuild every element of both lists.
     */
    @JsonIgnore
    public static final Creator<AvailableFlightSchedule> CREATOR = new Creator<AvailableFlightSchedule>() {
        @Override
        public AvailableFlightSchedule createFromParcel(Parcel in) {
            return new AvailableFlightSchedule(in);
        }

        @Override
        public AvailableFlightSchedule[] newArray(int size) {
            return new AvailableFlightSchedule[size];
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
        dest.writeString(airPlaneType);
        dest.writeString(airlineCode);
        dest.writeString(flightNumber);
        dest.writeString(departureCity);
        dest.writeString(arrivalCity);
        dest.writeString(departureDateTime);
        dest.writeString(arrivalDateTime);
    }
}
