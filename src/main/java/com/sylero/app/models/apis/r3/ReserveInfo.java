/*
 * Describes one flight to reserve: flight number, departure and arrival cities, departure date,
 * the rbd value and a passenger count. Jackson serializes these under lowercase keys, and the
 * class is a Parcelable for Android. Instances are built either through the six-argument
 * constructor or, when rebuilt from a parcel, through CREATOR and the Parcel constructor. Every
 * getter and setter is marked JsonIgnore, so the JSON shape comes from the annotated private
 * fields alone. ReserveRequest groups several of these into one list.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReserveInfo implements Parcelable {
    @JsonProperty("flightnumber")
    private String flightNumber;
    @JsonProperty("departurecity")
    private String departureCity;
    @JsonProperty("arrivalcity")
    private String arrivalCity;
    @JsonProperty("departuredate")
    private String departureDate;
    @JsonProperty("rbd")
    private String rbd;
    /**
     * Primitive int, so it is never null, and it is parcelled with writeInt rather than
     * writeString.
     */
    @JsonProperty("psgcount")
    private int psgCount;

    /**
     * Takes every field as given; no defaults are applied and no value is checked.
     */
    public ReserveInfo(String flightNumber, String departureCity, String arrivalCity, String departureDate, String rbd, int psgCount) {
        this.flightNumber = flightNumber;
        this.departureCity = departureCity;
        this.arrivalCity = arrivalCity;
        this.departureDate = departureDate;
        this.rbd = rbd;
        this.psgCount = psgCount;
    }

    protected ReserveInfo(Parcel in) {
        // Five strings, then one int, matching writeToParcel exactly; the int read must stay last
        // because writeInt comes last.
        this.flightNumber = in.readString();
        this.departureCity = in.readString();
        this.arrivalCity = in.readString();
        this.departureDate = in.readString();
        this.rbd = in.readString();
        this.psgCount = in.readInt();
    }

    public static final Creator<ReserveInfo> CREATOR = new Creator<ReserveInfo>() {
        @Override
        public ReserveInfo createFromParcel(Parcel in) {
            return new ReserveInfo(in);
        }

        @Override
        public ReserveInfo[] newArray(int size) {
            return new ReserveInfo[size];
        }
    };

    @JsonIgnore
    public String getFlightNumber() {
        return this.flightNumber;
    }

    @JsonIgnore
    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    @JsonIgnore
    public String getDepartureCity() {
        return this.departureCity;
    }

    @JsonIgnore
    public void setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
    }

    @JsonIgnore
    public String getArrivalCity() {
        return this.arrivalCity;
    }

    @JsonIgnore
    public void setArrivalCity(String arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

    @JsonIgnore
    public String getDepartureDate() {
        return this.departureDate;
    }

    @JsonIgnore
    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    @JsonIgnore
    public String getRbd() {
        return this.rbd;
    }

    @JsonIgnore
    public void setRbd(String rbd) {
        this.rbd = rbd;
    }

    @JsonIgnore
    public int getPsgCount() {
        return this.psgCount;
    }

    @JsonIgnore
    public void setPsgCount(int psgCount) {
        this.psgCount = psgCount;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format itself: Parcel stores no field names, so the Parcel
        // constructor depends on this exact sequence.
        dest.writeString(flightNumber);
        dest.writeString(departureCity);
        dest.writeString(arrivalCity);
        dest.writeString(departureDate);
        dest.writeString(rbd);
        dest.writeInt(psgCount);
    }
}
