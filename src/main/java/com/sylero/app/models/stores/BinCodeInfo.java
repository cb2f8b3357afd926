/*
 * Holds a bin code together with an issuing bank id and a language type, parsed from JSON, stored
 * as a DAO table row and parceled between Android components. Its issuing_bank_id key is the same
 * one CreditCardInfo uses. A missing database id travels through the parcel as -1 and is restored
 * as null.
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
public class BinCodeInfo implements Parcelable {

    public static final String ID = "_id";
    public static final String LANGUAGE_TYPE = "_languageType";

    @JsonIgnore
    @Id(ID)
    Long id;

    /**
     * Primitive int, so it is 0 when the JSON omits language_type, and the parcel always carries a
     * value for it.
     */
    @DatabaseField(columnName = LANGUAGE_TYPE)
    @JsonProperty("language_type")
    int languageType;

    @DatabaseField
    @JsonProperty("bin_code")
    String binCode;

    @DatabaseField
    @JsonProperty("issuing_bank_id")
    String issuingBankId;

    public static final Creator<BinCodeInfo> CREATOR = new Creator<BinCodeInfo>() {
        @Override
        public BinCodeInfo createFromParcel(Parcel source) {
            return new BinCodeInfo(source);
        }

        @Override
        public BinCodeInfo[] newArray(int size) {
            return new BinCodeInfo[size];
        }
    };

    public BinCodeInfo() {
        super();
    }

    protected BinCodeInfo(Parcel in) {
        super();

        long readId = in.readLong();
        // A written -1 stands for no id; any other value, including 0, becomes a real id.
        id = readId != -1 ? readId : null;
        languageType = in.readInt();
        binCode = in.readString();
        issuingBankId = in.readString();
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
    public String getBinCode() {
        return binCode;
    }

    @JsonIgnore
    public String getIssuingBankId() {
        return issuingBankId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads: id, language type, bin code, issuing bank
        // id.
        dest.writeLong(getId());
        dest.writeInt(languageType);
        dest.writeString(binCode);
        dest.writeString(issuingBankId);
    }

}
