/*
 * Holds one fare specification (booking type, fare name, description and fare basis per language
 * type) that Jackson fills from JSON, the DAO stores as a row and Android passes through a Parcel.
 * JSON keys beyond the annotated ones are skipped. The id is null until stored and travels through
 * the Parcel as -1, so the read and write orders must match.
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
public class FareSpecification implements Parcelable {
    @JsonIgnore
    public static final String ID = "_id";
    @JsonIgnore
    public static final String LANGUAGE_TYPE = "_languageType";
    @JsonIgnore
    public static final String FARE_BASIS = "_fareBasis";

    /**
     * Null until the DAO stores the row; getId reports that state as -1.
     */
    @JsonIgnore @Id(ID)
    Long id;
    @DatabaseField(columnName = LANGUAGE_TYPE) @JsonProperty("language_type")
    int languageType;
    @DatabaseField @JsonProperty("booking_type")
    String bookingType;
    @DatabaseField @JsonProperty("farename")
    String fareName;
    @DatabaseField @JsonProperty("fare_desc")
    String fareDesc;
    @DatabaseField(columnName = FARE_BASIS)
    @JsonProperty("farebasis")
    String fareBasis;

    public FareSpecification() {
    }

    /**
     * Reads id, languageType, bookingType, fareName, fareDesc, fareBasis, the same sequence
     * writeToParcel emits.
     */
    protected FareSpecification(Parcel in) {
        long id = in.readLong();
        // -1 is read back as null, mirroring getId's -1 for a missing id, so a round trip through
        // the Parcel keeps an unstored object unstored.
        this.id = id == -1 ? null : id;
        languageType = in.readInt();
        bookingType = in.readString();
        fareName = in.readString();
        fareDesc = in.readString();
        fareBasis = in.readString();
    }

    @JsonIgnore
    public long getId() {
        return id != null ? id : -1;
    }

    @JsonIgnore
    public int getLanguageType() {
        return languageType;
    }

    @JsonIgnore
    public static String getFareBasis(){
        return FARE_BASIS;
    }

    @JsonIgnore
    public String getBookingType() {
        return bookingType;
    }

    @JsonIgnore
    public String getFareName() {
        return fareName;
    }

    @JsonIgnore
    public String getFareDesc() {
        return fareDesc;
    }

    @JsonIgnore
    public static final Creator<FareSpecification> CREATOR = new Creator<FareSpecification>() {
        @Override
        public FareSpecification createFromParcel(Parcel in) {
            return new FareSpecification(in);
        }

        @Override
        public FareSpecification[] newArray(int size) {
            return new FareSpecification[size];
        }
    };

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing getId rather than id sends a null id as -1, which the Parcel constructor turns
        // back into null. The fields after it must stay in the constructor's order: bookingType,
        // fareName, fareDesc, fareBasis.
        dest.writeLong(getId());
        dest.writeInt(languageType);
        dest.writeString(bookingType);
        dest.writeString(fareName);
        dest.writeString(fareDesc);
        dest.writeString(fareBasis);
    }
}
