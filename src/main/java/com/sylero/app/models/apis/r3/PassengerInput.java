/*
 * Turns an app-side Passenger into the passenger object sent in API requests, with Jackson naming
 * each field. Two static factories fill it. createByDomestic sets the names, passenger type,
 * birthday and either id or passport. createByMinithree also sets gender, nationality code, mtps
 * and times, choosing each by nationality. Both reformat the birthday and may throw ParseException
 * from that step. The result can be cloned, edited through its setters, and passed between
 * components as a Parcelable whose ten fields keep one fixed order.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.DateFormatter;

import java.text.ParseException;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class PassengerInput implements Parcelable, Cloneable {
    @JsonProperty("lastname")
    String lastName;

    @JsonProperty("firstname")
    String firstName;

    @JsonProperty("passengertype")
    int passengerType;

    @JsonProperty("birthday")
    String birthday;

    @JsonProperty("id")
    String id;

    @JsonProperty("passport")
    String passport;

    @JsonProperty("gender")
    String gender;

    @JsonProperty("nationalitycode")
    String nationalityCode;

    @JsonProperty("mtps")
    String mtps;

    @JsonProperty("times")
    String times;

    /**
     * Object.clone gives a field-by-field copy. Every field is a String or an int, so the copy
     * shares no mutable state with the original.
     */
    @Override
    public PassengerInput clone() throws CloneNotSupportedException {
        return (PassengerInput) super.clone();
    }

    /*
    * 國內線
    * */
    @JsonIgnore
    public static PassengerInput createByDomestic(Passenger passenger, int passengerType) throws ParseException {
        String lastName = passenger.getSurname();
        String firstName = passenger.getName();
        // A non-empty birthday is re-expressed from the first pattern to the second; for example,
        // 1990/05/07 becomes 1990-05-07. A failure surfaces as the ParseException this method
        // declares.
        String birthday = (TextUtils.isEmpty(passenger.getBirthday()))? "" : DateFormatter.reformatDate(passenger.getBirthday(), "yyyy/MM/dd", "yyyy-MM-dd");
        String id = null;
        String passport = null;

        // Only one of id and passport is filled. TWN sends the ID number as id. CHN sends the MTPs
        // value, not the ID number, as passport. Every other nationality, including a null one,
        // sends the ID number as passport.
        if ("TWN".equals(passenger.getNationality())) {
            id = passenger.getIdNumber();

        } else if ("CHN".equals(passenger.getNationality())) {
            passport = passenger.getMTPs();

        } else {
            passport = passenger.getIdNumber();
        }

        // gender, nationalityCode, mtps and times stay null in this form.
        return new PassengerInput(lastName, firstName, passengerType, birthday, id, passport);
    }

    /*
    * 國際線
    * */
    @JsonIgnore
    public static PassengerInput createByMinithree(Passenger passenger, int passengerType) throws ParseException {
        String lastName = passenger.getSurname();
        String firstName = passenger.getName();
        // As in the domestic factory, an empty or null birthday (the flight+ferry form asks none
        // for its fares) is sent as an empty string; otherwise it must be in yyyy/MM/dd form.
        String birthday = (TextUtils.isEmpty(passenger.getBirthday()))? "" : DateFormatter.reformatDate(passenger.getBirthday(), "yyyy/MM/dd", "yyyy-MM-dd");
        String nationality = passenger.getNationality();

        // Gender 0 maps to F, and every other value maps to M.
        String gender = (passenger.getGender() == 0)? "F" : "M";

        String id = null;
        String mtps = null;
        String passport = null;
        String times = null;

        // Here nationality also picks mtps and times; the nationality itself is sent unchanged as
        // nationalityCode.
        if ("TWN".equals(nationality)) {
            id = passenger.getIdNumber();

            // MTPs type 1 sends the fixed text VOA as mtps and leaves times null; any other type
            // sends the passenger's MTPs and its times.
            if (passenger.getMTPsType() == 1) {
                mtps = "VOA";
            } else {
                mtps = passenger.getMTPs();
                times = passenger.getMTPsTimes();
            }

        } else if ("CHN".equals(nationality)) {
            // CHN sends both id and mtps, but no passport and no times.
            id = passenger.getIdNumber();
            mtps = passenger.getMTPs();

        } else if ("HKG".equals(nationality)) {
            //港澳號碼放在passport欄位
            passport = passenger.getIdNumber();

            //港澳籍會放入限時停留資訊
            mtps = passenger.getMTPs();
            times = passenger.getMTPsTimes();

        } else if ("MAC".equals(nationality)) {
            //港澳號碼放在passport欄位
            passport = passenger.getIdNumber();

            //港澳籍會放入限時停留資訊
            mtps = passenger.getMTPs();
            times = passenger.getMTPsTimes();

        } else {
            // Any other nationality, or a null one, sends only the ID number as passport and
            // leaves mtps and times null.
            passport = passenger.getIdNumber();
        }

        return new PassengerInput(lastName, firstName, passengerType, birthday, id, passport, gender, nationality, mtps, times);
    }

    /*
    * 給國內線使用
    * */
    private PassengerInput(String lastName, String firstName, int passengerType, String birthday, String id, String passport) {
        // Leaves gender, nationalityCode, mtps and times null. createByDomestic calls it directly,
        // and the longer constructor calls it through this().
        this.lastName = lastName;
        this.firstName = firstName;
        this.passengerType = passengerType;
        this.birthday = birthday;
        this.id = id;
        this.passport = passport;
    }

    /*
    * 給國際線用的
    * */
    private PassengerInput(String lastName, String firstName, int passengerType, String birthday, String id, String passport, String gender, String nationalityCode, String mtps, String times) {
        // Fills the six shared fields first, then adds the four fields that only the
        // createByMinithree path fills.
        this(lastName, firstName, passengerType, birthday, id, passport);
        this.gender = gender;
        this.nationalityCode = nationalityCode;
        this.mtps = mtps;
        this.times = times;
    }

    /**
     * Reads all ten fields in writeToParcel's order; for domestic instances the four extra fields
     * travel as null strings.
     */
    protected PassengerInput(Parcel in) {
        lastName = in.readString();
        firstName = in.readString();
        passengerType = in.readInt();
        birthday = in.readString();
        id = in.readString();
        passport = in.readString();
        gender = in.readString();
        nationalityCode = in.readString();
        mtps = in.readString();
        times = in.readString();
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(lastName);
        parcel.writeString(firstName);
        parcel.writeInt(passengerType);
        parcel.writeString(birthday);
        parcel.writeString(id);
        parcel.writeString(passport);
        parcel.writeString(gender);
        parcel.writeString(nationalityCode);
        parcel.writeString(mtps);
        parcel.writeString(times);
    }

    @JsonIgnore
    public static final Creator<PassengerInput> CREATOR = new Creator<PassengerInput>() {
        @Override
        public PassengerInput createFromParcel(Parcel in) {
            return new PassengerInput(in);
        }

        @Override
        public PassengerInput[] newArray(int size) {
            return new PassengerInput[size];
        }
    };

    /**
     * Setters let callers change any field after a factory has run; none of them repeats the
     * factory's nationality rules or date reformatting.
     */
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public int getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(int passengerType) {
        this.passengerType = passengerType;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationalityCode() {
        return nationalityCode;
    }

    public void setNationalityCode(String nationalityCode) {
        this.nationalityCode = nationalityCode;
    }

    public String getMtps() {
        return mtps;
    }

    public void setMtps(String mtps) {
        this.mtps = mtps;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
