/*
 * Holds one insured person's name, birth date, ID number with its type code, relationship
 * description and nationality, exchanged as JSON under the lowercase keys and passed as a
 * Parcelable. Values are set through the public no-argument constructor and the setters; the class
 * has no logic beyond holding and copying them.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ignoreUnknown lets incoming JSON carry keys not mapped here without failing deserialization.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class InsuredInfo implements Parcelable, Cloneable {

    @JsonProperty("surname")
    String surname;

    @JsonProperty("givenname")
    String givenName;

    /**
     * The JSON key birthdt, not the field name, sets the wire name, so the field can be renamed
     * without changing the JSON.
     */
    @JsonProperty("birthdt")
    String birthday;

    @JsonProperty("idnumbertypecd")
    String IDNumberTypeCD;

    @JsonProperty("idnumber")
    String IDNumber;

    @JsonProperty("titlerelationshipdesc")
    String titleRelationShipDesc;

    @JsonProperty("nationality")
    String nationality;

    /**
     * A shallow copy is a full copy here, because all seven fields are Strings.
     */
    @Override
    public InsuredInfo clone() throws CloneNotSupportedException {
        return (InsuredInfo) super.clone();
    }

    public InsuredInfo() {
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them; any new field must go into
     * both methods at the same position.
     */
    protected InsuredInfo(Parcel in) {
        surname = in.readString();
        givenName = in.readString();
        birthday = in.readString();
        IDNumberTypeCD = in.readString();
        IDNumber = in.readString();
        titleRelationShipDesc = in.readString();
        nationality = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor; parcel readers such as
     * createTypedArrayList call it once for each element.
     */
    @JsonIgnore
    public static final Creator<InsuredInfo> CREATOR = new Creator<InsuredInfo>() {
        @Override
        public InsuredInfo createFromParcel(Parcel in) {
            return new InsuredInfo(in);
        }

        @Override
        public InsuredInfo[] newArray(int size) {
            return new InsuredInfo[size];
        }
    };

    @JsonIgnore
    public String getSurname() {
        return surname;
    }

    @JsonIgnore
    public void setSurname(String surname) {
        this.surname = surname;
    }

    @JsonIgnore
    public String getGivenName() {
        return givenName;
    }

    @JsonIgnore
    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    @JsonIgnore
    public String getTitleRelationShipDesc() {
        return titleRelationShipDesc;
    }

    @JsonIgnore
    public void setTitleRelationShipDesc(String titleRelationShipDesc) {
        this.titleRelationShipDesc = titleRelationShipDesc;
    }

    @JsonIgnore
    public String getBirthday() {
        return birthday;
    }

    @JsonIgnore
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @JsonIgnore
    public String getIDNumberTypeCD() {
        return IDNumberTypeCD;
    }

    @JsonIgnore
    public void setIDNumberTypeCD(String IDNumberTypeCD) {
        this.IDNumberTypeCD = IDNumberTypeCD;
    }

    @JsonIgnore
    public String getIDNumber() {
        return IDNumber;
    }

    @JsonIgnore
    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    @JsonIgnore
    public String getNationality() {
        return nationality;
    }

    @JsonIgnore
    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused; every field is written as a nullable string, so null values
     * survive the round trip.
     */
    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(surname);
        parcel.writeString(givenName);
        parcel.writeString(birthday);
        parcel.writeString(IDNumberTypeCD);
        parcel.writeString(IDNumber);
        parcel.writeString(titleRelationShipDesc);
        parcel.writeString(nationality);
    }
}
