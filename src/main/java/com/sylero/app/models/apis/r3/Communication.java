/*
 * Holds one contact entry: a phone type, a phone number and an email address, keyed for JSON as
 * phonetypecd, phonenumber and emailaddr. Android passes it between components as a Parcel. The
 * three strings are written and read in the same fixed order, and clone returns a field-for-field
 * copy.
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
public class Communication implements Parcelable, Cloneable {
    @JsonIgnore
    public static final Parcelable.Creator<Communication> CREATOR = new Parcelable.Creator<Communication>() {
        @Override
        public Communication createFromParcel(Parcel in) {
            return new Communication(in);
        }

        @Override
        public Communication[] newArray(int size) {
            return new Communication[size];
        }
    };
    @JsonProperty("phonetypecd")
    String phoneType;
    @JsonProperty("phonenumber")
    String phoneNumber;
    @JsonProperty("emailaddr")
    String email;

    /**
     * A shallow copy is enough because all three fields are immutable Strings, so changing the
     * copy through its setters never alters the source.
     */
    @Override
    public Communication clone() throws CloneNotSupportedException {
        return (Communication) super.clone();
    }

    public Communication(String phoneType, String phoneNumber, String email) {
        this.phoneType = phoneType;
        this.phoneNumber = phoneNumber;
        this.email = email;
    }

    /**
     * Reads phoneType, then phoneNumber, then email. This order has to match writeToParcel, or
     * values land in the wrong fields.
     */
    protected Communication(Parcel in) {
        this.phoneType = in.readString();
        this.phoneNumber = in.readString();
        this.email = in.readString();
    }

    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneType);
        dest.writeString(phoneNumber);
        dest.writeString(email);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
