/*
 * Describes one flight leg: airline code, flight number, departure and arrival cities, and
 * departure and arrival date-times. Every field stays a String exactly as received. Jackson fills
 * the annotated fields, and the class offers only getters, so an instance cannot be changed after
 * it has been built. The six strings are parceled in declaration order.
 */
package com.sylero.app.models.apis.r4;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class ItineraryInfo implements Parcelable {
    // @formatter:off
    @JsonProperty("airlinecode")            String airlineCode          ;
    @JsonProperty("flightnumber")           String flightNumber         ;
    @JsonProperty("departurecity")          String departureCity        ;
    @JsonProperty("arrivalcity")            String arrivalCity          ;
    /**
     * Unlike TravelPolicyResponse, these date-time strings are never parsed here; callers get the
     * raw text.
     */
    @JsonProperty("departuredatetime")      String departureDateTime    ;
    @JsonProperty("arrivaldatetime")        String arrivalDateTime      ;
    // @formatter:on

    @JsonIgnore
    public static final Parcelable.Creator<ItineraryInfo> CREATOR = new Parcelable.Creator<ItineraryInfo>() {
        @Override
        public ItineraryInfo createFromParcel(Parcel in) {
            return new ItineraryInfo(in);
        }

        @Override
        public ItineraryInfo[] newArray(int size) {
            return new ItineraryInfo[size];
        }
    };

    /**
     * Having no setters, this class relies on Jackson writing straight into the annotated fields
     * after this constructor.
     */
    public ItineraryInfo(){
        
    }

    /**
     * Reads the six strings in the same order writeToParcel writes them, from airline code to
     * arrival date-time.
     */
    protected ItineraryInfo(Parcel in) {
        airlineCode = in.readString();
        flightNumber = in.readString();
        departureCity = in.readString();
        arrivalCity = in.readString();
        departureDateTime = in.readString();
        arrivalDateTime = in.readString();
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
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order, or adding a field, needs the same change in the Parcel constructor.
        dest.writeString(airlineCode);
        dest.writeString(flightNumber);
        dest.writeString(departureCity);
        dest.writeString(arrivalCity);
        dest.writeString(departureDateTime);
        dest.writeString(arrivalDateTime);
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }
}
