/*
 * Holds an infant's infantName and infantChtName strings, filled by Jackson through the annotated
 * fields. The two strings are parceled in a fixed order that the Parcel constructor reads back.
 */
package com.sylero.app.models.apis.r4;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class InfantInfo implements Parcelable {
    // @formatter:off
    @JsonProperty("infantName")         String infantName       ;
    /**
     * Filled from the JSON key "infantChtName", which, unlike most keys here, is mixed-case; the
     * key must match exactly.
     */
    @JsonProperty("infantChtName")      String infantChtName    ;
    // @formatter:on

    @JsonIgnore
    public static final Parcelable.Creator<InfantInfo> CREATOR = new Parcelable.Creator<InfantInfo>() {
        @Override
        public InfantInfo createFromParcel(Parcel in) {
            return new InfantInfo(in);
        }

        @Override
        public InfantInfo[] newArray(int size) {
            return new InfantInfo[size];
        }
    };

    /**
     * Lets Jackson, or callers using the setters, build an instance with both names null.
     */
    public InfantInfo(){
        
    }

    /**
     * Reads infantName and then infantChtName, which is the order writeToParcel writes them.
     */
    protected InfantInfo(Parcel in) {
        infantName = in.readString();
        infantChtName = in.readString();
    }

    @JsonIgnore
    public String getInfantName() {
        return infantName;
    }

    @JsonIgnore
    public String getInfantChtName() {
        return infantChtName;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed by writeString and come back as null.
        dest.writeString(infantName);
        dest.writeString(infantChtName);
    }

    public void setInfantName(String infantName) {
        this.infantName = infantName;
    }

    public void setInfantChtName(String infantChtName) {
        this.infantChtName = infantChtName;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }
}
