/*
 * Carries a search for available flights between two cities on one date, serialized to JSON under
 * lowercase keys and passable as a Parcel. The class declares no getters or setters, so the values
 * come in through the public constructor or from a Parcel.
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
public class AvailableFlightRequest implements Parcelable {

    @JsonProperty("departurecity")
    String departureCity;

    @JsonProperty("arrivalcity")
    String arrivalCity;

    /**
     * The date is a plain string passed through as given. Nothing here checks its format.
     */
    @JsonProperty("departuredate")
    String departureDate;

    public AvailableFlightRequest(String departureCity, String arrivalCity, String departureDate) {
        this.departureCity = departureCity;
        this.arrivalCity = arrivalCity;
        this.departureDate = departureDate;
    }

    // Parcelable

    protected AvailableFlightRequest(Parcel in) {
        // The order must match writeToParcel: departure city, then arrival city, then date.
        departureCity = in.readString();
        arrivalCity = in.readString();
        departureDate = in.readString();
    }

    @JsonIgnore
    public static final Creator<AvailableFlightRequest> CREATOR = new Creator<AvailableFlightRequest>() {
        @Override
        public AvailableFlightRequest createFromParcel(Parcel in) {
            return new AvailableFlightRequest(in);
        }

        @Override
        public AvailableFlightRequest[] newArray(int size) {
            return new AvailableFlightRequest[size];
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
        dest.writeString(departureCity);
        dest.writeString(arrivalCity);
        dest.writeString(departureDate);
    }
}
