/*
 * Holds a departure and arrival airport code pair, parsed from JSON, stored as a DAO table row and
 * parceled between Android components. Both codes have named columns. The id is a nullable
 * database key that the parcel encodes as -1 when absent. The Parcel constructor reads the values
 * back in exactly the order writeToParcel writes them: id, departure code, arrival code.
 */
package com.sylero.app.models.stores;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import library.neetoffice.com.neetdao.DatabaseField;
import library.neetoffice.com.neetdao.DatabaseTable;
import library.neetoffice.com.neetdao.Id;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class ArrivalCityInfo implements Parcelable {

    public static final String ID = "_id";
    public static final String DEPARTURE_AIRPORT_CODE = "_departureAirportCode";
    public static final String ARRIVAL_AIRPORT_CODE = "_arrivalAirportCode";

    /**
     * Not part of JSON; stays null until the object gets an id, and getId reports that case as -1.
     */
    @JsonIgnore
    @Id(ID)
    Long id;

    @DatabaseField(columnName = DEPARTURE_AIRPORT_CODE)
    @JsonProperty("departure_airport_code")
    String departureAirportCode;

    @DatabaseField(columnName = ARRIVAL_AIRPORT_CODE)
    @JsonProperty("arrival_airport_code")
    String arrivalAirportCode;

    public static final Creator<ArrivalCityInfo> CREATOR = new Creator<ArrivalCityInfo>() {
        @Override
        public ArrivalCityInfo createFromParcel(Parcel source) {
            return new ArrivalCityInfo(source);
        }

        @Override
        public ArrivalCityInfo[] newArray(int size) {
            return new ArrivalCityInfo[size];
        }
    };

    public ArrivalCityInfo() {
        super();
    }

    protected ArrivalCityInfo(Parcel in) {
        super();

        long readId = in.readLong();
        // Inverse of the getId call in writeToParcel: null was written as -1, so -1 restores null.
        id = readId != -1 ? readId : null;
        departureAirportCode = in.readString();
        arrivalAirportCode = in.readString();
    }

    @JsonIgnore
    public long getId() {
        return id != null ?  id : -1;
    }

    @JsonIgnore
    public String getDepartureAirportCode() {
        return departureAirportCode;
    }

    @JsonIgnore
    public String getArrivalAirportCode() {
        return arrivalAirportCode;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; swapping the two code writes would swap
        // departure and arrival on the receiving side.
        dest.writeLong(getId());
        dest.writeString(departureAirportCode);
        dest.writeString(arrivalAirportCode);
    }
}
