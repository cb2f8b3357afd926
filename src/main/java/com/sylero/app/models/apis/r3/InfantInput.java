/*
 * Carries an infant's name, birthday and identity document, both as JSON and as a Parcelable.
 * Instances come from createByDomestic, which maps a Passenger into these fields, or from a
 * Parcel; the only constructor that takes values is private.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.DateFormatter;

import java.text.ParseException;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class InfantInput implements Parcelable, Cloneable {

    /**
     * A shallow copy suffices since all five fields are Strings.
     */
    @Override
    public InfantInput clone() throws CloneNotSupportedException {
        return (InfantInput) super.clone();
    }

    @JsonProperty("ilastname")
    String ilastname;

    @JsonProperty("ifirstname")
    String ifirstname;

    @JsonProperty("birthday")
    String birthday;

    /**
     * id and passport are sent under separate keys; createByDomestic assigns only one of them and
     * leaves the other null.
     */
    @JsonProperty("id")
    String id;

    @JsonProperty("passport")
    String passport;

    /**
     * Reformats the birthday from the yyyy/MM/dd pattern to yyyy-MM-dd and lets a ParseException
     * reach the caller. Nationality picks the document: TWN fills id from the ID number, CHN fills
     * passport from getMTPs, and any other value, including null, fills passport from the ID
     * number.
     */
    @JsonIgnore
    public static InfantInput createByDomestic(Passenger passenger) throws ParseException {
        String ilastname = passenger.getSurname();
        String ifirstname = passenger.getName();
        String birthday = DateFormatter.reformatDate(passenger.getBirthday(),
                "yyyy/MM/dd", "yyyy-MM-dd");
        String id = null;
        String passport = null;
        if ("TWN".equals(passenger.getNationality())) {
            id = passenger.getIdNumber();
        } else if ("CHN".equals(passenger.getNationality())) {
            passport = passenger.getMTPs();
        } else {
            passport = passenger.getIdNumber();
        }
        return new InfantInput(ilastname, ifirstname, birthday, id, passport);
    }

    /**
     * The fourth argument is stored in id only; passport comes from the fifth.
     */
    private InfantInput(String ilastname,
                        String ifirstname,
                        String birthday,
                        String idOrPassportNo,
                        String passport) {
        this.ilastname = ilastname;
        this.ifirstname = ifirstname;
        this.birthday = birthday;
        this.id = idOrPassportNo;
        this.passport = passport;
    }

    /**
     * Five strings are read in the same order writeToParcel writes them, so both methods must
     * change together.
     */
    protected InfantInput(Parcel in) {
        ilastname = in.readString();
        ifirstname = in.readString();
        birthday = in.readString();
        id = in.readString();
        passport = in.readString();
    }

    /**
     * Parcel readers such as createTypedArrayList use this to rebuild each instance; newArray only
     * allocates an empty array.
     */
    @JsonIgnore
    public static final Creator<InfantInput> CREATOR = new Creator<InfantInput>() {
        @Override
        public InfantInput createFromParcel(Parcel in) {
            return new InfantInput(in);
        }

        @Override
        public InfantInput[] newArray(int size) {
            return new InfantInput[size];
        }
    };

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ilastname);
        parcel.writeString(ifirstname);
        parcel.writeString(birthday);
        parcel.writeString(id);
        parcel.writeString(passport);
    }

    public String getIlastname() {
        return ilastname;
    }

    public void setIlastname(String ilastname) {
        this.ilastname = ilastname;
    }

    public String getIfirstname() {
        return ifirstname;
    }

    public void setIfirstname(String ifirstname) {
        this.ifirstname = ifirstname;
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
}
