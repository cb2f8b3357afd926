/*
 * Describes one ticket segment as three strings: departure city, arrival city and departure
 * date-time. Jackson fills them through the public no-argument constructor and the lowercase keys
 * on the fields, and Parcelable moves them between Android components in the order departureCity,
 * arrivalCity, departureDateTime. The class offers no setters, so its values come from Jackson or
 * from a parcel.
 */
package com.sylero.app.models.apis.r4;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *  {
 *      "departurecity": string,
 *      "arrivalcity": string,
 *      "departuredatetime": string
 *  }
 */

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class TicketSegmentInfo implements Parcelable {

    @JsonIgnore
    public static final Creator<TicketSegmentInfo> CREATOR = new Creator<TicketSegmentInfo>() {
        @Override
        public TicketSegmentInfo createFromParcel(Parcel parcel) {
            return new TicketSegmentInfo(parcel);
        }

        @Override
        public TicketSegmentInfo[] newArray(int i) {
            return new TicketSegmentInfo[i];
        }
    };

    @JsonProperty("departurecity")
    String departureCity;

    @JsonProperty("arrivalcity")
    String arrivalCity;

    /**
     * Kept as a raw string; nothing here parses or checks it, so its format is whatever the JSON
     * carried.
     */
    @JsonProperty("departuredatetime")
    String departureDateTime;

    public TicketSegmentInfo(){
    }

    protected TicketSegmentInfo(Parcel in) {
        departureCity = in.readString();
        arrivalCity = in.readString();
        departureDateTime = in.readString();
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
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(departureCity);
        parcel.writeString(arrivalCity);
        parcel.writeString(departureDateTime);
    }

}
