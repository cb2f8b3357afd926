/*
 * Builds the body of a flight schedule query: a numeric query type plus a flight number, a
 * departure city or an arrival city, serialized to JSON with lowercase keys. Each of the three
 * static factories fills one search field, sets the other two to empty strings and picks the type
 * code. The object can also travel as a Parcel, with the int written before the three strings.
 */
package com.sylero.app.models.apis.r5;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlightScheduleRequest implements Parcelable {

    @JsonProperty("querytype")
    int queryType;

    @JsonProperty("flightnumber")
    String flightNumber;

    @JsonProperty("departurecity")
    String departureCity;

    @JsonProperty("arrivalcity")
    String arrivalCity;

    public FlightScheduleRequest(int queryType, String flightNumber, String departureCity, String arrivalCity) {
        this.queryType = queryType;
        this.flightNumber = flightNumber;
        this.departureCity = departureCity;
        this.arrivalCity = arrivalCity;
    }

    // Parcelable

    protected FlightScheduleRequest(Parcel in) {
        // queryType is read with readInt first, to match writeInt in writeToParcel. The three
        // strings follow in the order the fields are declared.
        queryType = in.readInt();
        flightNumber = in.readString();
        departureCity = in.readString();
        arrivalCity = in.readString();
    }

    @JsonIgnore
    public static final Creator<FlightScheduleRequest> CREATOR = new Creator<FlightScheduleRequest>() {
        @Override
        public FlightScheduleRequest createFromParcel(Parcel in) {
            return new FlightScheduleRequest(in);
        }

        @Override
        public FlightScheduleRequest[] newArray(int size) {
            return new FlightScheduleRequest[size];
        }
    };

    /**
     * Uses query type 1. The unused city fields are empty strings rather than null, so they go
     * into the JSON as "".
     */
    @JsonIgnore
    public static FlightScheduleRequest byFlightNumber(String flightNumber) {
        return new FlightScheduleRequest(1, flightNumber, "", "");
    }

    @JsonIgnore
    public static FlightScheduleRequest byDepartureCity(String departureCity) {
        // Departure city uses type 3 while arrival city uses 2, which is not the order the fields
        // are declared in. Keep each code paired with its factory.
        return new FlightScheduleRequest(3, "", departureCity, "");
    }

    @JsonIgnore
    public static FlightScheduleRequest byArrivalCity(String arrivalCity) {
        return new FlightScheduleRequest(2, "", "", arrivalCity);
    }

    @Override
    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(queryType);
        dest.writeString(flightNumber);
        dest.writeString(departureCity);
        dest.writeString(arrivalCity);
    }
}
