/*
 * Holds one fare term (booking type, fare name, fare basis and usage description) that Jackson
 * fills from JSON, the DAO stores as a row and Android passes through a Parcel. languageType and
 * bookingTermId are not read from JSON: they stay 0 after parsing until setLanguageType and
 * setBookingTermId are called. The id is null until stored and crosses the Parcel as -1.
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
public class FareTerm implements Parcelable {
    @JsonIgnore
    public static final String ID = "_id";
    @JsonIgnore
    public static final String LANGUAGE_TYPE = "_languageType";
    @JsonIgnore
    public static final String BOOKING_TERM_ID = "_bookingTermId";
    @JsonIgnore
    public static final String BOOKING_TYPE = "_bookingType";
    @JsonIgnore
    public static final String FARE_NAME = "_farename";
    @JsonIgnore
    public static final String FARE_BASIS = "_farebasis";

    @JsonIgnore @Id(ID)
    Long id;
    @DatabaseField(columnName = LANGUAGE_TYPE) @JsonIgnore
    int languageType;
    /**
     * Also outside JSON and set only through setBookingTermId; a parsed term that was never
     * assigned keeps 0.
     */
    @DatabaseField(columnName = BOOKING_TERM_ID) @JsonIgnore
    long bookingTermId;
    @DatabaseField(columnName = BOOKING_TYPE) @JsonProperty("booking_type")
    int bookingType;
    @DatabaseField(columnName = FARE_NAME) @JsonProperty("farename")
    String fareName;
    @DatabaseField(columnName = FARE_BASIS) @JsonProperty("farebasis")
    String fareBasis;
    @DatabaseField @JsonProperty("use_desc")
    String useDesc;

    public FareTerm() {
    }

    /**
     * Reads in writeToParcel's order: id, languageType, bookingTermId as a long, bookingType as an
     * int, then fareName, fareBasis, useDesc. A long and an int read in swapped positions would
     * misread every later value.
     */
    protected FareTerm(Parcel in) {
        long id = in.readLong();
        // -1 is the marker for no id, so an unstored term comes back with id null.
        this.id = id == -1 ? null : id;
        languageType = in.readInt();
        bookingTermId = in.readLong();
        bookingType = in.readInt();
        fareName = in.readString();
        fareBasis = in.readString();
        useDesc = in.readString();
    }

    @JsonIgnore
    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    @JsonIgnore
    public void setBookingTermId(long bookingTermId) {
        this.bookingTermId = bookingTermId;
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
    public long getBookingTermId() {
        return bookingTermId;
    }

    @JsonIgnore
    public int getBookingType() {
        return bookingType;
    }

    @JsonIgnore
    public String getFareName() {
        return fareName;
    }

    @JsonIgnore
    public String getFareBasis() {
        return fareBasis;
    }

    @JsonIgnore
    public String getUseDesc() {
        return useDesc;
    }

    public static final Creator<FareTerm> CREATOR = new Creator<FareTerm>() {
        @Override
        public FareTerm createFromParcel(Parcel in) {
            return new FareTerm(in);
        }

        @Override
        public FareTerm[] newArray(int size) {
            return new FareTerm[size];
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
        // A null id goes out as -1 through getId.
        dest.writeLong(getId());
        dest.writeInt(languageType);
        dest.writeLong(bookingTermId);
        dest.writeInt(bookingType);
        dest.writeString(fareName);
        dest.writeString(fareBasis);
        dest.writeString(useDesc);
    }
}
