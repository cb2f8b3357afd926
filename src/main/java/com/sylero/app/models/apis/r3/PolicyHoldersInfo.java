/*
 * Carries one policy holder's surname, given name, birth date, ID number type code and ID number.
 * Jackson reads and writes these under lowercase keys, and the class is a Parcelable for passing
 * between Android components. Jackson starts from the no-argument constructor and fills the
 * annotated fields. Android rebuilds instances through CREATOR, reading the five strings back in
 * the order writeToParcel wrote them. The setters let callers fill an instance created with the
 * no-argument constructor.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class PolicyHoldersInfo implements Parcelable, Cloneable {
    @JsonProperty("surname")
    String surname;
    @JsonProperty("givenname")
    String givenName;
    @JsonProperty("birthdt")
    String birthday;
    @JsonProperty("idnumbertypecd")
    String IDNumberTypeCD;
    @JsonProperty("idnumber")
    String IDNumber;

    @Override
    public PolicyHoldersInfo clone() throws CloneNotSupportedException{
        // Shallow copy from Object.clone; all five fields are Strings, so the clone and the
        // original hold no shared mutable state.
        return (PolicyHoldersInfo) super.clone();
    }

    /**
     * Needed by Jackson, which creates the object empty and then assigns fields from their JSON
     * keys; any key absent from the JSON leaves its field null.
     */
    public PolicyHoldersInfo() {
    }

    protected PolicyHoldersInfo(Parcel in) {
        // Field order here mirrors writeToParcel; changing one without the other shifts every
        // value after the change.
        this.surname = in.readString();
        this.givenName = in.readString();
        this.birthday = in.readString();
        this.IDNumberTypeCD = in.readString();
        this.IDNumber = in.readString();
    }

    @JsonIgnore
    public String getSurname() {
        return this.surname;
    }

    @JsonIgnore
    public void setSurname(String surname) {
        this.surname = surname;
    }

    @JsonIgnore
    public String getGivenName() {
        return this.givenName;
    }

    @JsonIgnore
    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    @JsonIgnore
    public String getBirthday() {
        return this.birthday;
    }

    @JsonIgnore
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @JsonIgnore
    public String getIDNumberTypeCD() {
        return this.IDNumberTypeCD;
    }

    @JsonIgnore
    public void setIDNumberTypeCD(String IDNumberTypeCD) {
        this.IDNumberTypeCD = IDNumberTypeCD;
    }

    @JsonIgnore
    public String getIDNumber() {
        return this.IDNumber;
    }

    @JsonIgnore
    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public static final Creator<PolicyHoldersInfo> CREATOR = new Creator<PolicyHoldersInfo>() {
        @Override
        public PolicyHoldersInfo createFromParcel(Parcel in) {
            return new PolicyHoldersInfo(in);
        }

        @Override
        public PolicyHoldersInfo[] newArray(int size) {
            return new PolicyHoldersInfo[size];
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
        dest.writeString(surname);
        dest.writeString(givenName);
        dest.writeString(birthday);
        dest.writeString(IDNumberTypeCD);
        dest.writeString(IDNumber);
    }
}
