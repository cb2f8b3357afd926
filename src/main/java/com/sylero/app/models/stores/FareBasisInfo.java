/*
 * Holds one fare-basis entry that Jackson fills from JSON keys such as farebasis and farename,
 * that the DAO stores as a table row, and that Android can pass through a Parcel. The id is null
 * until a row is stored, and getId and the Parcel turn that null into -1 and back. For that reason
 * writeToParcel and the Parcel constructor must keep the same field order.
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
public class FareBasisInfo implements Parcelable {
    @JsonIgnore
    public static final String ID = "_id";
    @JsonIgnore
    public static final String LANGUAGE_TYPE = "_languageType";
    @JsonIgnore
    public static final String FARE_BASIS = "_fareBasis";

    @JsonIgnore @Id(ID)
    Long id;
    @DatabaseField(columnName = LANGUAGE_TYPE) @JsonProperty("language_type")
    int languageType;
    @DatabaseField(columnName = FARE_BASIS)
    @JsonProperty("farebasis")
    String fareBasis;
    @DatabaseField @JsonProperty("farename")
    String fareName;

    public FareBasisInfo() {
    }

    /**
     * Reads in the exact order writeToParcel writes: id, languageType, fareBasis, fareName. A
     * change to one side needs the same change on the other.
     */
    protected FareBasisInfo(Parcel in) {
        long id = in.readLong();
        // -1 marks a missing id, so an object parceled before it was stored (id null, written as
        // -1) arrives with id null again.
        this.id = id == -1 ? null : id;
        languageType = in.readInt();
        fareBasis = in.readString();
        fareName = in.readString();
    }

    @JsonIgnore
    public long getId() {
        // Unstored objects report -1 rather than null.
        return id != null ? id : -1;
    }

    @JsonIgnore
    public int getLanguageType() {
        return languageType;
    }

    @JsonIgnore
    public String getFareBasis() {
        return fareBasis;
    }

    @JsonIgnore
    public String getFareName() {
        return fareName;
    }

    @JsonIgnore
    public static final Creator<FareBasisInfo> CREATOR = new Creator<FareBasisInfo>() {
        @Override
        public FareBasisInfo createFromParcel(Parcel in) {
            return new FareBasisInfo(in);
        }

        @Override
        public FareBasisInfo[] newArray(int size) {
            return new FareBasisInfo[size];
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
        dest.writeLong(getId());
        dest.writeInt(languageType);
        dest.writeString(fareBasis);
        dest.writeString(fareName);
    }
}
