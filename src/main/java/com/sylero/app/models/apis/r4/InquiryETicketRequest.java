/*
 * Carries an inquiry's no value together with a last and a first name for JSON and Parcel
 * transfer. The constructor requires no, and the names are supplied afterwards through the
 * setters. Parceling writes no, last name and first name in that order, and clone produces an
 * independent copy.
 */
package com.sylero.app.models.apis.r4;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class InquiryETicketRequest implements Parcelable, Cloneable {
    @JsonProperty("no")         String  no          ;
    @JsonProperty("lastname")   String  lastName    ;
    @JsonProperty("firstname")  String  firstName   ;

    @JsonIgnore
    public static final Parcelable.Creator<InquiryETicketRequest> CREATOR = new Parcelable.Creator<InquiryETicketRequest>() {
        @Override
        public InquiryETicketRequest createFromParcel(Parcel in) {
            return new InquiryETicketRequest(in);
        }

        @Override
        public InquiryETicketRequest[] newArray(int size) {
            return new InquiryETicketRequest[size];
        }
    };

    @Override
    public InquiryETicketRequest clone() throws CloneNotSupportedException {
        // A field-by-field copy is enough because every field is an immutable String.
        return (InquiryETicketRequest) super.clone();
    }

    /**
     * Only no is set here; lastName and firstName stay null until their setters are called.
     */
    public InquiryETicketRequest(String no){
        this.no = no;
    }

    /**
     * Reads no, last name and first name in the order writeToParcel writes them.
     */
    protected InquiryETicketRequest(Parcel in) {
        no = in.readString();
        lastName = in.readString();
        firstName = in.readString();
    }

    @JsonIgnore
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @JsonIgnore
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order no, last name, first name; the Parcel constructor depends on it.
        dest.writeString(no);
        dest.writeString(lastName);
        dest.writeString(firstName);
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }
}
