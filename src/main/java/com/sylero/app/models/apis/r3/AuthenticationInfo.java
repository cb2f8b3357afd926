/*
 * Carries three strings, a client time, a version and a transaction request time, that Jackson
 * maps to the keys clientdt, version and transactionrequestdt. Android can pass the object between
 * components as a Parcel. The parcel constructor reads the strings in the same order that
 * writeToParcel writes them. clone gives a field-for-field copy, and sharing the strings is
 * harmless because they are immutable.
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
public class AuthenticationInfo implements Parcelable, Cloneable {
    @JsonIgnore
    public static final Parcelable.Creator<AuthenticationInfo> CREATOR = new Parcelable.Creator<AuthenticationInfo>() {
        @Override
        public AuthenticationInfo createFromParcel(Parcel in) {
            return new AuthenticationInfo(in);
        }

        @Override
        public AuthenticationInfo[] newArray(int size) {
            return new AuthenticationInfo[size];
        }
    };
    @JsonProperty("clientdt")
    String clientDateTime;
    @JsonProperty("version")
    String version;
    @JsonProperty("transactionrequestdt")
    String transactionRequestDateTime;

    @Override
    public AuthenticationInfo clone() throws CloneNotSupportedException {
        return (AuthenticationInfo) super.clone();
    }

    public AuthenticationInfo(String clientDateTime, String version, String transactionRequestDateTime) {
        this.clientDateTime = clientDateTime;
        this.version = version;
        this.transactionRequestDateTime = transactionRequestDateTime;
    }

    /**
     * Reads in the same order as writeToParcel. Swapping either side would put the version into
     * the client time field and shift the other values the same way.
     */
    protected AuthenticationInfo(Parcel in) {
        this.clientDateTime = in.readString();
        this.version = in.readString();
        this.transactionRequestDateTime = in.readString();
    }

    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientDateTime);
        dest.writeString(version);
        dest.writeString(transactionRequestDateTime);
    }
}
