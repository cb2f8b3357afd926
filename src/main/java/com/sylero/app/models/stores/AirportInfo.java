/*
 * Holds one airport record that is filled from JSON through the field-level property names, stored
 * as a table row through the DAO annotations, and passed between Android components as a
 * Parcelable. The id is a nullable Long used only by the database. The parcel encodes a missing id
 * as -1, and the parcel constructor turns -1 back into null. writeToParcel and the Parcel
 * constructor must write and read the same five values in the same order.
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
public class AirportInfo implements Parcelable {

    /**
     * Names for the id, language type and airport code columns; the other stored fields carry no
     * explicit column name.
     */
    public static final String ID = "_id";
    public static final String LANGUAGE_TYPE = "_languageType";
    public static final String AIRPORT_CODE = "_airportCode";

    /**
     * Left out of JSON, so records parsed from a response start with a null id until the database
     * assigns one.
     */
    @JsonIgnore
    @Id(ID)
    Long id;

    @DatabaseField(columnName = LANGUAGE_TYPE)
    @JsonProperty("language_type")
    int languageType;

    @DatabaseField(columnName = AIRPORT_CODE)
    @JsonProperty("airport_code")
    String airportCode;

    @DatabaseField
    @JsonProperty("airport_name")
    String airportName;

    @DatabaseField
    @JsonProperty("airport_fullname")
    String airportFullName;

    public static final Creator<AirportInfo> CREATOR = new Creator<AirportInfo>() {
        @Override
        public AirportInfo createFromParcel(Parcel source) {
            return new AirportInfo(source);
        }

        @Override
        public AirportInfo[] newArray(int size) {
            return new AirportInfo[size];
        }
    };

    public AirportInfo() {
        super();
    }

    protected AirportInfo(Parcel in) {
        super();
        long readId = in.readLong();
        // A written -1 means no id, so an unsaved record (null id, written as -1 by getId) comes
        // back with a null id; a real id of -1 would also come back as null.
        id = readId != -1 ? readId : null;
        languageType = in.readInt();
        airportCode = in.readString();
        airportName = in.readString();
        airportFullName = in.readString();
    }

    @JsonIgnore
    public long getId() {
        return id != null ?  id : -1;
    }

    @JsonIgnore
    public int getLanguageType() {
        return languageType;
    }

    @JsonIgnore
    public String getAirportCode() {
        return airportCode;
    }

    @JsonIgnore
    public String getAirportName() {
        return airportName;
    }

    @JsonIgnore
    public String getAirportFullName() {
        return airportFullName;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeInt(languageType);
        dest.writeString(airportCode);
        dest.writeString(airportName);
        dest.writeString(airportFullName);
    }
}
