/*
 * Holds one flight's schedule from a JSON API and lets it be passed between Android components as
 * a Parcel. Jackson fills the package-private fields using the lowercase keys given by each
 * @JsonProperty, and callers read the values through the getters. The Parcel constructor and
 * writeToParcel handle the nine strings in one fixed order, and both must keep the same order.
 */
package com.sylero.app.models.apis.r5;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With ignoreUnknown set, extra keys in the payload are skipped instead of making deserialization
 * fail.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlightSchedule implements Parcelable {

    @JsonProperty("status")
    String status;

    @JsonProperty("airlinecode")
    String airlineCode;

    @JsonProperty("flightnumber")
    String flightNumber;

    @JsonProperty("departurecity")
    String departureCity;

    @JsonProperty("arrivalcity")
    String arrivalCity;

    @JsonProperty("departuretime")
    String departureTime;

    @JsonProperty("arrivaltime")
    String arrivalTime;

    /**
     * The real times are kept apart from the scheduled departureTime and arrivalTime. All four
     * stay as the strings the server sent, since nothing here parses them.
     */
    @JsonProperty("realdeparturetime")
    String realDepartureTime;

    @JsonProperty("realarrivaltime")
    String realArrivalTime;

    /**
     * This empty constructor lets Jackson create an instance before it sets each annotated field
     * from the JSON.
     */
    public FlightSchedule() {
    }

    @JsonIgnore
    public String getStatus() {
        return status;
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
    public String getDepartureTime() {
        return departureTime;
    }

    @JsonIgnore
    public String getArrivalTime() {
        return arrivalTime;
    }

    @JsonIgnore
    public String getRealDepartureTime() {
        return realDepartureTime;
    }

    @JsonIgnore
    public String getRealArrivalTime() {
        return realArrivalTime;
    }

    // Parcelable

    protected FlightSchedule(Parcel in) {
        // The fields are read in exactly the order writeToParcel writes them, from status to
        // realArrivalTime. Changing the order on one side only would shift every later value into
        // the wrong field.
        status = in.readString();
        airlineCode = in.readString();
        flightNumber = in.readString();
        departureCity = in.readString();
        arrivalCity = in.readString();
        departureTime = in.readString();
        arrivalTime = in.readString();
        realDepartureTime = in.readString();
        realArrivalTime = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild instances from a Parcel. newArray
     * supplies typed arrays of the right size.
     */
    @JsonIgnore
    public static final Creator<FlightSchedule> CREATOR = new Creator<FlightSchedule>() {
        @Override
        public FlightSchedule createFromParcel(Parcel in) {
            return new FlightSchedule(in);
        }

        @Override
        public FlightSchedule[] newArray(int size) {
            return new FlightSchedule[size];
        }
    };

    @Override
    @JsonIgnore
    public int describeContents() {
        // Zero, because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(airlineCode);
        dest.writeString(flightNumber);
        dest.writeString(departureCity);
        dest.writeString(arrivalCity);
        dest.writeString(departureTime);
        dest.writeString(arrivalTime);
        dest.writeString(realDepartureTime);
        dest.writeString(realArrivalTime);
    }
}
