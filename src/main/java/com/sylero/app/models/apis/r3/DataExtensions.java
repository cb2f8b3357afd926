/*
 * Holds a booking reference, a route, an arrival date and two insured-person strings, mapped to
 * lower-case JSON keys and passed between Android components as a Parcel. The constructor fills
 * only the four booking and route fields; the two insured fields start null and are set through
 * their setters. All six strings are parcelled in one fixed order, and clone gives a
 * field-for-field copy.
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
public class DataExtensions implements Parcelable, Cloneable {
    @JsonIgnore
    public static final Parcelable.Creator<DataExtensions> CREATOR = new Parcelable.Creator<DataExtensions>() {
        @Override
        public DataExtensions createFromParcel(Parcel in) {
            return new DataExtensions(in);
        }

        @Override
        public DataExtensions[] newArray(int size) {
            return new DataExtensions[size];
        }
    };
    @JsonProperty("bookingreference")
    String bookingReference;
    @JsonProperty("departurecity")
    String departureCity;
    @JsonProperty("arrivalcity")
    String arrivalCity;
    @JsonProperty("arrivaldate")
    String arrivalDate;
    @JsonProperty("insuredidnumber")
    String insurerId;
    @JsonProperty("insureddateofbirth")
    String insurerBirthday;

    /**
     * A shallow copy is enough because every field is an immutable String. The clone and the
     * source can then take different insured values through the setters without affecting each
     * other.
     */
    @Override
    public DataExtensions clone() throws CloneNotSupportedException {
        return (DataExtensions) super.clone();
    }

    public DataExtensions(String bookingReference, String departureCity, String arrivalCity, String arrivalDate) {
        this.bookingReference = bookingReference;
        this.departureCity = departureCity;
        this.arrivalCity = arrivalCity;
        this.arrivalDate = arrivalDate;
    }

    /**
     * Reads the same six strings in the order writeToParcel writes them. This includes the two
     * insured fields that the public constructor does not take, so values set through the setters
     * survive a round trip.
     */
    protected DataExtensions(Parcel in) {
        this.bookingReference = in.readString();
        this.departureCity = in.readString();
        this.arrivalCity = in.readString();
        this.arrivalDate = in.readString();
        this.insurerId = in.readString();
        this.insurerBirthday = in.readString();
    }

    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    public String getInsurerId() {
        return insurerId;
    }

    public void setInsurerId(String insurerId) {
        this.insurerId = insurerId;
    }

    public String getInsurerBirthday() {
        return insurerBirthday;
    }

    public void setInsurerBirthday(String insurerBirthday) {
        this.insurerBirthday = insurerBirthday;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookingReference);
        dest.writeString(departureCity);
        dest.writeString(arrivalCity);
        dest.writeString(arrivalDate);
        dest.writeString(insurerId);
        dest.writeString(insurerBirthday);
    }
}
