/*
 * Holds a language type with two booking-terms texts and a list of FareTerm entries, parsed from
 * JSON, stored as a DAO table row and parceled between Android components. Only id, language type
 * and the two text fields are DAO columns. The fare list has no column annotation and travels only
 * through JSON and the parcel. Parceling the list relies on FareTerm being Parcelable with its own
 * CREATOR.
 */
package com.sylero.app.models.stores;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import library.neetoffice.com.neetdao.DatabaseField;
import library.neetoffice.com.neetdao.DatabaseTable;
import library.neetoffice.com.neetdao.Id;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class BookingTerm implements Parcelable {

    public static final String ID = "_id";
    public static final String LANGUAGE_TYPE = "_languageType";

    @JsonIgnore
    @Id(ID)
    Long id;

    @DatabaseField(columnName = LANGUAGE_TYPE)
    @JsonProperty("language_type")
    int languageType;

    @DatabaseField
    @JsonProperty("booking_terms1")
    String bookingTerms1;

    @DatabaseField
    @JsonProperty("booking_terms2")
    String bookingTerms2;

    /**
     * Filled from the JSON key fare and null if that key is absent; writeTypedList writes a null
     * list so that createTypedArrayList reads it back as null.
     */
    @JsonProperty("fare")
    ArrayList<FareTerm> fareTerms;

    public static final Creator<BookingTerm> CREATOR = new Creator<BookingTerm>() {
        @Override
        public BookingTerm createFromParcel(Parcel source) {
            return new BookingTerm(source);
        }

        @Override
        public BookingTerm[] newArray(int size) {
            return new BookingTerm[size];
        }
    };

    public BookingTerm() {
        super();
    }

    /**
     * Reads id, language type, both booking terms and fare terms, matching writeToParcel.
     */
    protected BookingTerm(Parcel in) {
        super();

        long readId = in.readLong();
        // -1 was written for a null id, so it maps back to null.
        id = readId != -1 ? readId : null;
        languageType = in.readInt();
        bookingTerms1 = in.readString();
        bookingTerms2 = in.readString();
        fareTerms = in.createTypedArrayList(FareTerm.CREATOR);
    }

    @JsonIgnore
    public long getId() {
        return id != null ?  id : -1;
    }

    @JsonIgnore
    public int getLanguageType() {
        return languageType;
    }

    @JsonIgnore
    public String getBookingTerms2() {
        return bookingTerms2;
    }

    @JsonIgnore
    public String getBookingTerms1() {
        return bookingTerms1;
    }

    @JsonIgnore
    public ArrayList<FareTerm> getFareTerms() {
        return fareTerms;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeInt(languageType);
        dest.writeString(bookingTerms1);
        dest.writeString(bookingTerms2);
        // Last value written, and it must stay last because the constructor reads it last with
        // FareTerm.CREATOR.
        dest.writeTypedList(fareTerms);
    }
}
