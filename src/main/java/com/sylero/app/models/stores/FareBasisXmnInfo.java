/*
 * Holds a fare-basis entry that carries, besides the basis and name, an amount, a passenger type
 * and the rbd and enbox strings. Jackson fills it from JSON, the DAO stores it as a row, and
 * Android can pass it through a Parcel. JSON keys without a matching property are skipped. The
 * Parcel constructor reads the eight fields in the order writeToParcel writes them, with -1
 * standing for a null id, so both must change together.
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
public class FareBasisXmnInfo implements Parcelable {
    @JsonIgnore
    public static final String ID = "_id";
    @JsonIgnore
    public static final String LANGUAGE_TYPE = "_languageType";
    @JsonIgnore
    public static final String FARE_BASIS = "_fareBasis";
    /**
     * Column names are public constants so other code can refer to the stored columns, here the
     * passenger type.
     */
    @JsonIgnore
    public static final String PASSENGER_TYPE = "_passengertype";

    @JsonIgnore @Id(ID)
    Long id;
    @DatabaseField(columnName = LANGUAGE_TYPE) @JsonProperty("language_type")
    int languageType;
    @DatabaseField(columnName = FARE_BASIS)
    @JsonProperty("farebasis")
    String fareBasis;
    @DatabaseField @JsonProperty("farename")
    String fareName;
    @DatabaseField @JsonProperty("fareamount")
    int fareAmount;
    @DatabaseField(columnName = PASSENGER_TYPE) @JsonProperty("passengertype")
    int passengerType;
    @DatabaseField @JsonProperty("rbd")
    String rbd;
    @DatabaseField @JsonProperty("enbox")
    String enBox;

    public FareBasisXmnInfo() {
    }

    /**
     * Reads id, languageType, fareBasis, fareName, fareAmount, passengerType, rbd, enBox. A field
     * inserted anywhere must go in the same place in writeToParcel, or later values shift into the
     * wrong fields.
     */
    protected FareBasisXmnInfo(Parcel in) {
        long id = in.readLong();
        // A -1 read here becomes null, so an unstored object keeps a null id across the Parcel.
        this.id = id == -1 ? null : id;
        languageType = in.readInt();
        fareBasis = in.readString();
        fareName = in.readString();
        fareAmount = in.readInt();
        passengerType = in.readInt();
        rbd = in.readString();
        enBox = in.readString();
    }

    @JsonIgnore
    public long getId() {
        // Returns -1 when no id is set, which is also what writeToParcel sends.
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
    public int getFareAmount() {
        return fareAmount;
    }

    @JsonIgnore
    public int getPassengerType() {
        return passengerType;
    }

    @JsonIgnore
    public String getRbd() {
        return rbd;
    }

    @JsonIgnore
    public String getEnBox() {
        return enBox;
    }

    @JsonIgnore
    public static final Creator<FareBasisXmnInfo> CREATOR = new Creator<FareBasisXmnInfo>() {
        @Override
        public FareBasisXmnInfo createFromParcel(Parcel in) {
            return new FareBasisXmnInfo(in);
        }

        @Override
        public FareBasisXmnInfo[] newArray(int size) {
            return new FareBasisXmnInfo[size];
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
        // getId is written rather than id, so a null id goes out as -1.
        dest.writeLong(getId());
        dest.writeInt(languageType);
        dest.writeString(fareBasis);
        dest.writeString(fareName);
        dest.writeInt(fareAmount);
        dest.writeInt(passengerType);
        dest.writeString(rbd);
        dest.writeString(enBox);
    }
}
