/*
 * Holds one named configuration value for a language type, parsed from JSON, stored as a DAO table
 * row and parceled between Android components. Name and language type have named columns; value
 * has an unnamed column. The Parcel constructor reads id, language type, name and value in the
 * order writeToParcel writes them, with a missing id encoded as -1.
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
public class ConfigInfo implements Parcelable {

    public static final String ID = "_id";
    public static final String LANGUAGE_TYPE = "_languageType";
    public static final String NAME = "_name";

    @JsonIgnore
    @Id(ID)
    Long id;

    /**
     * Primitive int, so a JSON object without language_type yields 0.
     */
    @DatabaseField(columnName = LANGUAGE_TYPE)
    @JsonProperty("language_type")
    int languageType;

    @DatabaseField(columnName = NAME)
    @JsonProperty("name")
    String name;

    /**
     * Stored and parceled as a String; no conversion happens in this class.
     */
    @DatabaseField
    @JsonProperty("value")
    String value;

    public static final Creator<ConfigInfo> CREATOR = new Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel source) {
            return new ConfigInfo(source);
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };

    public ConfigInfo() {
        super();
    }

    protected ConfigInfo(Parcel in) {
        super();

        long readId = in.readLong();
        // Restores null for the -1 that writeToParcel writes when no id is set.
        id = readId != -1 ? readId : null;
        languageType = in.readInt();
        name = in.readString();
        value = in.readString();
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
    public String getValue() {
        return value;
    }

    @JsonIgnore
    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getId turns a null id into -1 here.
        dest.writeLong(getId());
        dest.writeInt(languageType);
        dest.writeString(name);
        dest.writeString(value);
    }
}
