/*
 * Builds the parameters of a flight search: trip code, departure and arrival airport codes, dates
 * as yyyy-MM-dd strings and a passenger count. Jackson serializes these, and the class is a
 * Parcelable for Android. The two AirportInfo constructors choose the trip code from how many
 * dates they receive, while the all-string constructor copies its arguments unchanged. Dates are
 * stored as strings and converted to and from Date on every get or set through DateFormatter with
 * one pattern. When both dates parse, each date setter keeps departure no later than arrival.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.DateFormatter;

import java.text.ParseException;
import java.util.Date;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchFlightRequest implements Parcelable {
    @JsonProperty("trip")
    String trip;
    @JsonProperty("departurecity")
    String departureCity;
    @JsonProperty("arrivalcity")
    String arrivalCity;
    @JsonProperty("departuredate")
    String departureDate;
    @JsonProperty("arrivaldate")
    String arrivalDate;
    @JsonProperty("psgcount")
    int psgCount;

    /**
     * Has no JsonProperty and both accessors are JsonIgnore; it defaults to 0 and is written to
     * the parcel after psgCount.
     */
    int infantCount = 0;

    protected SearchFlightRequest(Parcel in) {
        this.trip = in.readString();
        this.departureCity = in.readString();
        this.arrivalCity = in.readString();
        this.departureDate = in.readString();
        this.arrivalDate = in.readString();
        this.psgCount = in.readInt();
        this.infantCount = in.readInt();
    }

    public static final Creator<SearchFlightRequest> CREATOR = new Creator<SearchFlightRequest>() {
        @Override
        public SearchFlightRequest createFromParcel(Parcel in) {
            return new SearchFlightRequest(in);
        }

        @Override
        public SearchFlightRequest[] newArray(int size) {
            return new SearchFlightRequest[size];
        }
    };

    public SearchFlightRequest(AirportInfo departureCity, AirportInfo arrivalCity, Date departureDate) {
        // Single-date search: trip code 1 and an empty arrival date. psgCount is not set here and
        // stays 0 until setPsgCount is called.
        this.trip = "1";
        this.departureCity = departureCity.getAirportCode();
        this.arrivalCity = arrivalCity.getAirportCode();
        this.departureDate = DateFormatter.formatDate(departureDate, "yyyy-MM-dd");
        this.arrivalDate = "";
    }

    public SearchFlightRequest(AirportInfo departureCity, AirportInfo arrivalCity, Date departureDate, Date arrivalDate) {
        // Two-date search: trip code 2, with both dates formatted in the same pattern so the date
        // getters and setters can parse them back.
        this.trip = "2";
        this.departureCity = departureCity.getAirportCode();
        this.arrivalCity = arrivalCity.getAirportCode();
        this.departureDate = DateFormatter.formatDate(departureDate, "yyyy-MM-dd");
        this.arrivalDate = DateFormatter.formatDate(arrivalDate, "yyyy-MM-dd");
    }

    /**
     * Copies the arguments unchanged, so dates passed here must already be in yyyy-MM-dd form for
     * the date getters to parse them; infantCount stays 0.
     */
    public SearchFlightRequest(String trip, String departureCity, String arrivalCity, String departureDate, String arrivalDate, int psgCount) {
        this.trip = trip;
        this.departureCity = departureCity;
        this.arrivalCity = arrivalCity;
        this.departureDate = departureDate;
        this.arrivalDate = arrivalDate;
        this.psgCount = psgCount;
    }

    @JsonIgnore
    public void setPsgCount(int psgCount) {
        this.psgCount = psgCount;
    }

    @JsonIgnore
    public void setInfantCount(int infantCount) {
        this.infantCount = infantCount;
    }

    @JsonIgnore
    public String getArrivalCity() {
        return this.arrivalCity;
    }

    @JsonIgnore
    public String getDepartureCity() {
        return this.departureCity;
    }

    @JsonIgnore
    public Date getArrivalDate() {
        // A stored value that DateFormatter cannot parse gives null instead of an exception, so
        // callers must handle null.
        try {
            return DateFormatter.parseDate(this.arrivalDate, "yyyy-MM-dd");
        } catch (ParseException e) {
            return null;
        }
    }

    @JsonIgnore
    public void setArrivalDate(Date arrivalDate) {
        // Formatting to yyyy-MM-dd drops the time of day, so the comparison below works on whole
        // days.
        this.arrivalDate = DateFormatter.formatDate(arrivalDate, "yyyy-MM-dd");
        try {
            // Compares the full dates. If the arrival date is earlier, departure is moved to
            // the arrival date. A parse failure of
            // either date leaves them as set.
            if (DateFormatter.parseDate(this.arrivalDate, "yyyy-MM-dd").before(DateFormatter.parseDate(this.departureDate, "yyyy-MM-dd"))) {
                this.departureDate = this.arrivalDate;
            }
        } catch (ParseException e) {
        }
    }

    @JsonIgnore
    public Date getDepartureDate() {
        try {
            return DateFormatter.parseDate(this.departureDate, "yyyy-MM-dd");
        } catch (ParseException e) {
            return null;
        }
    }

    @JsonIgnore
    public void setDepartureDate(Date departureDate) {
        this.departureDate = DateFormatter.formatDate(departureDate, "yyyy-MM-dd");
        try {
            // Mirror of setArrivalDate: if the departure date is later than the arrival date,
            // arrival is moved to the departure date. A parse failure leaves both dates as set.
            if (DateFormatter.parseDate(this.arrivalDate, "yyyy-MM-dd").before(DateFormatter.parseDate(this.departureDate, "yyyy-MM-dd"))) {
                this.arrivalDate = this.departureDate;
            }
        } catch (ParseException e) {
        }
    }

    @JsonIgnore
    public int getTrip() {
        // Translates the stored code to an int: 1 gives 292, 2 gives 306, and any other value,
        // including null from a parcel, gives -1. Calling equals on the literal means a null trip
        // does not throw.
        if ("1".equals(trip)) {
            return 292;
        } else if ("2".equals(trip)) {
            return 306;
        }
        return -1;
    }

    @JsonIgnore
    public int getPsgCount() {
        return this.psgCount;
    }

    @JsonIgnore
    public int getInfantCount() {
        return this.infantCount;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: five strings, then psgCount, then infantCount.
        dest.writeString(this.trip);
        dest.writeString(this.departureCity);
        dest.writeString(this.arrivalCity);
        dest.writeString(this.departureDate);
        dest.writeString(this.arrivalDate);
        dest.writeInt(this.psgCount);
        dest.writeInt(this.infantCount);
    }
}
