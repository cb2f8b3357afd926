/*
 * Holds a policy's effective and expiration timestamps and its destination and plan descriptions.
 * Jackson maps these to lowercase JSON keys, and the class is a Parcelable so it can be passed
 * between Android components. Jackson builds instances through the four-argument creator, while
 * Android rebuilds them through CREATOR and the Parcel constructor. The four strings are read back
 * from the parcel in the same order writeToParcel writes them, and unknown JSON keys are skipped
 * instead of failing deserialization.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class PolicyDetails implements Parcelable, Cloneable {
    @JsonProperty("effectivedt")
    String effectiveDateTime;
    @JsonProperty("expirationdt")
    String expirationDateTime;
    @JsonProperty("destinationdesc")
    String destinationDesc;
    @JsonProperty("plandesc")
    String planDesc;
    @JsonProperty("insuredpackagedesc")
    final String insuredPackageDesc = "Individual";


    @Override
    public PolicyDetails clone() throws CloneNotSupportedException {
        // Object.clone makes a field-by-field copy; because every field is a String, the copy
        // shares only immutable values with the original.
        return (PolicyDetails) super.clone();
    }

    protected PolicyDetails(Parcel in) {
        // Reads must stay in the same order as the writes in writeToParcel, or values land in the
        // wrong fields.
        this.effectiveDateTime = in.readString();
        this.expirationDateTime = in.readString();
        this.destinationDesc = in.readString();
        this.planDesc = in.readString();
    }

    @JsonCreator
    public PolicyDetails(@JsonProperty("effectivedt") String effectiveDateTime,
                         @JsonProperty("expirationdt") String expirationDateTime,
                         @JsonProperty("destinationdesc") String destinationDesc,
                         @JsonProperty("plandesc") String planDesc) {
        this.effectiveDateTime = effectiveDateTime;
        this.expirationDateTime = expirationDateTime;
        this.destinationDesc = destinationDesc;
        this.planDesc = planDesc;
    }

    @JsonIgnore
    public String getPlanDesc() {
        return this.planDesc;
    }

    public static final Creator<PolicyDetails> CREATOR = new Creator<PolicyDetails>() {
        @Override
        public PolicyDetails createFromParcel(Parcel in) {
            return new PolicyDetails(in);
        }

        @Override
        public PolicyDetails[] newArray(int size) {
            return new PolicyDetails[size];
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
        dest.writeString(effectiveDateTime);
        dest.writeString(expirationDateTime);
        dest.writeString(destinationDesc);
        dest.writeString(planDesc);
    }

    public String getEffectiveDateTime() {
        return this.effectiveDateTime;
    }

    public String getExpirationDateTime() {
        return this.expirationDateTime;
    }
}
