/*
 * Holds an issuing bank id, effective and by-plane date ranges, departure and arrival cities, a
 * discount, a description and a fare basis for one language type. It is parsed from JSON, stored
 * as a DAO table row and parceled between Android components. Dates are kept as the raw JSON
 * strings. The Parcel constructor and writeToParcel share one fixed order of twelve values, with a
 * missing id written as -1.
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
public class CreditCardInfo implements Parcelable {

    public static final String ID = "_id";
    public static final String LANGUAGE_TYPE = "_languageType";

    /**
     * Not in JSON; null until the object gets an id, which getId reports as -1.
     */
    @JsonIgnore
    @Id(ID)
    Long id;

    @DatabaseField(columnName = LANGUAGE_TYPE)
    @JsonProperty("language_type")
    int languageType;

    /**
     * Uses the same JSON key, issuing_bank_id, as BinCodeInfo.
     */
    @DatabaseField
    @JsonProperty(value = "issuing_bank_id")
    String issuingBankId;

    /**
     * Start and end dates are held as strings exactly as the JSON gives them; this class neither
     * parses them nor checks that start precedes end.
     */
    @DatabaseField
    @JsonProperty("effective_sdate")
    String effectiveStartDate;

    @DatabaseField
    @JsonProperty("effective_edate")
    String effectiveEndDate;

    @DatabaseField
    @JsonProperty("by_plane_sdate")
    String byPlaneStartDate;

    @DatabaseField
    @JsonProperty("by_plane_edate")
    String byPlaneEndDate;

    @DatabaseField
    @JsonProperty("departure_city")
    String departureCity;

    @DatabaseField
    @JsonProperty("arrival_city")
    String arrivalCity;

    /**
     * Primitive double, so a missing discount key yields 0.0. It is the only double in the parcel
     * and is written with writeDouble between arrivalCity and description.
     */
    @DatabaseField
    @JsonProperty("discount")
    double discount;

    @DatabaseField
    @JsonProperty("description")
    String description;

    @DatabaseField
    @JsonProperty("farebasis")
    String fareBasis;

    public static final Creator<CreditCardInfo> CREATOR = new Creator<CreditCardInfo>() {
        @Override
        public CreditCardInfo createFromParcel(Parcel source) {
            return new CreditCardInfo(source);
        }

        @Override
        public CreditCardInfo[] newArray(int size) {
            return new CreditCardInfo[size];
        }
    };

    public CreditCardInfo() {
        super();
    }

    protected CreditCardInfo(Parcel in) {
        super();

        long readId = in.readLong();
        // A -1 from the parcel means no id, so null is restored.
        id = readId != -1 ? readId : null;
        languageType = in.readInt();
        issuingBankId = in.readString();
        effectiveStartDate = in.readString();
        effectiveEndDate = in.readString();
        byPlaneStartDate = in.readString();
        byPlaneEndDate = in.readString();
        departureCity = in.readString();
        arrivalCity = in.readString();
        // readDouble at this position must line up with writeDouble in writeToParcel; moving
        // either shifts every later string read.
        discount = in.readDouble();
        description = in.readString();
        fareBasis = in.readString();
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
    public String getIssuingBankId() {
        return issuingBankId;
    }

    @JsonIgnore
    public String getEffectiveStartDate() {
        return effectiveStartDate;
    }

    @JsonIgnore
    public String getEffectiveEndDate() {
        return effectiveEndDate;
    }

    @JsonIgnore
    public String getByPlaneStartDate() {
        return byPlaneStartDate;
    }

    @JsonIgnore
    public String getByPlaneEndDate() {
        return byPlaneEndDate;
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
    public double getDiscount() {
        return discount;
    }

    @JsonIgnore
    public String getDescription() {
        return description;
    }

    @JsonIgnore
    public String getFareBasis() {
        return fareBasis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twelve values, in the constructor's read order; a new field must be added at the same
        // position in both methods.
        dest.writeLong(getId());
        dest.writeInt(languageType);
        dest.writeString(issuingBankId);
        dest.writeString(effectiveStartDate);
        dest.writeString(effectiveEndDate);
        dest.writeString(byPlaneStartDate);
        dest.writeString(byPlaneEndDate);
        dest.writeString(departureCity);
        dest.writeString(arrivalCity);
        dest.writeDouble(discount);
        dest.writeString(description);
        dest.writeString(fareBasis);
    }
}
