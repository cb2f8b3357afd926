/*
 * Holds the passenger, infant and contact details of a booking, which Jackson serializes under
 * lower-case keys and Android passes between components as a Parcel. Three constructors fill
 * different subsets: unset strings stay null, and the infant list stays the empty list from its
 * field initializer unless one is supplied. clone copies both lists element by element, so edits
 * to the copy's passengers do not reach the source. The parcel constructor reads the two lists and
 * nine strings in the order writeToParcel writes them.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookingRequest implements Parcelable, Cloneable {
    public static final Parcelable.Creator<BookingRequest> CREATOR = new Parcelable.Creator<BookingRequest>() {
        @Override
        public BookingRequest createFromParcel(Parcel p) {
            return new BookingRequest(p);
        }

        @Override
        public BookingRequest[] newArray(int size) {
            return new BookingRequest[size];
        }
    };

    /**
     * Starts as an empty list, so a request built by a constructor without list arguments still
     * parcels and clones without a null list. A constructor argument replaces it with the caller's
     * own list object.
     */
    @JsonProperty("passengerinput")
    ArrayList<PassengerInput> passengerInputs = new ArrayList<PassengerInput>();
    @JsonProperty("infantinput")
    ArrayList<InfantInput> infantInputs = new ArrayList<InfantInput>();

    @JsonProperty("mobilecontact")
    String mobileContact;
    @JsonProperty("mobilecountrycode")
    String mobileCountryCode;
    @JsonProperty("mobilephone")
    String mobilePhone;
    @JsonProperty("areacode")
    String areaCode;
    @JsonProperty("phone")
    String phone;
    @JsonProperty("extcode")
    String extCode;
    @JsonProperty("email")
    String email;
    @JsonProperty("remark")
    String remark;
    @JsonProperty("sessionid")
    String sessionID;

    /**
     * Must mirror writeToParcel exactly: the two typed lists first, then the strings from
     * mobileContact through sessionID. A null list written by writeTypedList comes back as null
     * here, not as an empty list.
     */
    protected BookingRequest(Parcel in) {
        passengerInputs = in.createTypedArrayList(PassengerInput.CREATOR);
        infantInputs = in.createTypedArrayList(InfantInput.CREATOR);
        mobileContact = in.readString();
        mobileCountryCode = in.readString();
        mobilePhone = in.readString();
        areaCode = in.readString();
        phone = in.readString();
        extCode = in.readString();
        email = in.readString();
        remark = in.readString();
        sessionID = in.readString();
    }

    /**
     * Leaves remark null and infantInputs empty. It stores the given passenger list itself rather
     * than a copy, so later changes by the caller show up in this request.
     */
    public BookingRequest(ArrayList<PassengerInput> passengerInputs, String mobileContact, String mobileCountryCode, String mobilePhone, String areaCode, String phone, String extCode, String email, String sessionID) {
        this.passengerInputs = passengerInputs;
        this.mobileContact = mobileContact;
        this.mobileCountryCode = mobileCountryCode;
        this.mobilePhone = mobilePhone;
        this.areaCode = areaCode;
        this.phone = phone;
        this.extCode = extCode;
        this.email = email;
        this.sessionID = sessionID;
    }

    public BookingRequest(ArrayList<PassengerInput> passengerInputs, String mobileContact, String mobileCountryCode, String mobilePhone, String areaCode, String phone, String extCode, String email, String remark, String sessionID) {
        this.passengerInputs = passengerInputs;
        this.mobileContact = mobileContact;
        this.mobileCountryCode = mobileCountryCode;
        this.mobilePhone = mobilePhone;
        this.areaCode = areaCode;
        this.phone = phone;
        this.extCode = extCode;
        this.email = email;
        this.remark = remark;
        this.sessionID = sessionID;
    }

    /**
     * Takes an infant list but no remark, so remark stays null.
     */
    public BookingRequest(ArrayList<PassengerInput> passengerInputs, ArrayList<InfantInput> infantInputs, String mobileContact, String mobileCountryCode, String mobilePhone, String areaCode, String phone, String extCode, String email, String sessionID) {
        this.passengerInputs = passengerInputs;
        this.infantInputs = infantInputs;
        this.mobileContact = mobileContact;
        this.mobileCountryCode = mobileCountryCode;
        this.mobilePhone = mobilePhone;
        this.areaCode = areaCode;
        this.phone = phone;
        this.extCode = extCode;
        this.email = email;
        this.sessionID = sessionID;
    }

    @Override
    public BookingRequest clone() throws CloneNotSupportedException {
        // super.clone copies the strings and the list references, and the lists are then replaced
        // with new ones so the copy never shares a list with the source. Both lists must be
        // non-null, or the size calls throw NullPointerException. Example: two passengers and no
        // infants give a copy with a two-element list of passenger clones and a new empty infant
        // list.
        BookingRequest bookingRequest = (BookingRequest) super.clone();

        bookingRequest.passengerInputs = new ArrayList<PassengerInput>(this.passengerInputs.size());
        for (PassengerInput p : this.passengerInputs) {
            bookingRequest.passengerInputs.add(p.clone());
        }
        bookingRequest.infantInputs = new ArrayList<InfantInput>(this.infantInputs.size());
        for (InfantInput i : this.infantInputs) {
            bookingRequest.infantInputs.add(i.clone());
        }

        return bookingRequest;
    }

    /**
     * Returns the live list, so adding to it changes what gets serialized and parcelled.
     */
    @JsonIgnore
    public ArrayList<PassengerInput> getPassengerInputs() {
        return passengerInputs;
    }

    @JsonIgnore
    public ArrayList<InfantInput> getInfantInputs() {
        return infantInputs;
    }

    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(passengerInputs);
        dest.writeTypedList(infantInputs);
        dest.writeString(mobileContact);
        dest.writeString(mobileCountryCode);
        dest.writeString(mobilePhone);
        dest.writeString(areaCode);
        dest.writeString(phone);
        dest.writeString(extCode);
        dest.writeString(email);
        dest.writeString(remark);
        dest.writeString(sessionID);
    }

    public String getMobileContact() {
        return mobileContact;
    }

    public void setMobileContact(String mobileContact) {
        this.mobileContact = mobileContact;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
