/*
 * Holds one flight from a search result: airline code, flight number, cities, departure and
 * arrival timestamps, aircraft type, stop count, flight minutes, a CabinInfo list and the
 * petDisplay text. Jackson fills these from JSON keys, and the class is a Parcelable for Android.
 * The JsonIgnore fields stroke and type hold extra state that is absent from the JSON but still
 * parcelled, so it survives passing between components. Timestamps stay as strings and are parsed
 * on request with yyyy-MM-dd'T'HH:mm:ss, and parse errors are passed to the caller.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.utils.DateFormatter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchFlightResponse implements Parcelable {
    @JsonProperty("airlinecode")
    String airlineCode;
    @JsonProperty("flightnumber")
    String flightNumber;
    @JsonProperty("departurecity")
    String departureCity;
    @JsonProperty("arrivalcity")
    String arrivalCity;
    @JsonProperty("departuredatetime")
    String departureDatetime;
    @JsonProperty("arrivaldatetime")
    String arrivalDatetime;
    @JsonProperty("airplanetype")
    String airplaneType;
    @JsonProperty("stopamount")
    String stopAmount;
    @JsonProperty("flyminute")
    String flyMinute;
    @JsonProperty("cabininfo")
    ArrayList<CabinInfo> cabinInfos;

    /**
     * Camel-case key, unlike the other lowercase keys; it is read and written through
     * getAttentionWords and setAttentionWords.
     */
    @JsonProperty("petDisplay")
    String petDisplay;

    /**
     * Not read from or written to JSON; it starts at 1, can be changed through setStroke and is
     * parcelled after petDisplay.
     */
    @JsonIgnore
    int stroke = 1;

    /**
     * Also outside the JSON; it starts at -1 until setType is called and is the last value
     * parcelled.
     */
    @JsonIgnore
    int type = -1;

    protected SearchFlightResponse(Parcel in) {
        this.airlineCode = in.readString();
        this.flightNumber = in.readString();
        this.departureCity = in.readString();
        this.arrivalCity = in.readString();
        this.departureDatetime = in.readString();
        this.arrivalDatetime = in.readString();
        this.airplaneType = in.readString();
        this.stopAmount = in.readString();
        this.flyMinute = in.readString();
        // createTypedArrayList builds each element with CabinInfo.CREATOR and pairs with
        // writeTypedList, which records a null list so that this read returns null again.
        this.cabinInfos = in.createTypedArrayList(CabinInfo.CREATOR);
        this.petDisplay = in.readString();
        this.stroke = in.readInt();
        this.type = in.readInt();
    }

    public static final Creator<SearchFlightResponse> CREATOR = new Creator<SearchFlightResponse>() {
        @Override
        public SearchFlightResponse createFromParcel(Parcel in) {
            return new SearchFlightResponse(in);
        }

        @Override
        public SearchFlightResponse[] newArray(int size) {
            return new SearchFlightResponse[size];
        }
    };

    @JsonIgnore
    public String getAirlineCode() {
        return this.airlineCode;
    }

    @JsonIgnore
    public String getFlightNumber() {
        return this.flightNumber;
    }

    @JsonIgnore
    public String getDepartureCity() {
        return this.departureCity;
    }

    @JsonIgnore
    public String getArrivalCity() {
        return this.arrivalCity;
    }

    @JsonIgnore
    public String getDepartureDatetime() {
        return this.departureDatetime;
    }

    @JsonIgnore
    public Date getDepartureDate() throws ParseException {
        // Unlike the date getters in SearchFlightRequest, this throws ParseException instead of
        // returning null, so callers must catch it; the pattern keeps the time of day.
        return DateFormatter.parseDate(this.departureDatetime, "yyyy-MM-dd'T'HH:mm:ss");
    }

    @JsonIgnore
    public String getArrivalDatetime() {
        return this.arrivalDatetime;
    }

    @JsonIgnore
    public Date getArrivalDate() throws ParseException {
        // Same parsing and error handling as getDepartureDate, applied to arrivalDatetime.
        return DateFormatter.parseDate(this.arrivalDatetime, "yyyy-MM-dd'T'HH:mm:ss");
    }

    @JsonIgnore
    public String getAirplaneType() {
        return this.airplaneType;
    }

    @JsonIgnore
    public String getStopAmount() {
        return this.stopAmount;
    }

    @JsonIgnore
    public String getFlyMinute() {
        return this.flyMinute;
    }

    @JsonIgnore
    public ArrayList<CabinInfo> getCabinInfos() {
        return this.cabinInfos;
    }

    @JsonIgnore
    public int getStroke() {
        return this.stroke;
    }

    @JsonIgnore
    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    @JsonIgnore
    public int getType() {
        return this.type;
    }

    @JsonIgnore
    public void setType(int type) {
        this.type = type;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
    }

    public void setArrivalCity(String arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

    public void setDepartureDatetime(String departureDatetime) {
        this.departureDatetime = departureDatetime;
    }

    public void setArrivalDatetime(String arrivalDatetime) {
        this.arrivalDatetime = arrivalDatetime;
    }

    public void setAirplaneType(String airplaneType) {
        this.airplaneType = airplaneType;
    }

    public void setStopAmount(String stopAmount) {
        this.stopAmount = stopAmount;
    }

    public void setFlyMinute(String flyMinute) {
        this.flyMinute = flyMinute;
    }

    public void setCabinInfos(ArrayList<CabinInfo> cabinInfos) {
        this.cabinInfos = cabinInfos;
    }

    public String getAttentionWords(){
        return petDisplay;
    }

    public void setAttentionWords(String petDisplay){
        this.petDisplay = petDisplay;
    }

    /**
     * Lets Jackson create an empty instance before filling fields; stroke and type keep their
     * initial values of 1 and -1.
     */
    public SearchFlightResponse() {

    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the parcel layout read by the Parcel constructor: nine strings,
        // the cabin list, petDisplay, then stroke and type.
        dest.writeString(this.airlineCode);
        dest.writeString(this.flightNumber);
        dest.writeString(this.departureCity);
        dest.writeString(this.arrivalCity);
        dest.writeString(this.departureDatetime);
        dest.writeString(this.arrivalDatetime);
        dest.writeString(this.airplaneType);
        dest.writeString(this.stopAmount);
        dest.writeString(this.flyMinute);
        dest.writeTypedList(this.cabinInfos);
        dest.writeString(this.petDisplay);
        dest.writeInt(this.stroke);
        dest.writeInt(this.type);
    }
}
