/*
 * Holds a booking's pnr together with a local timestamp, stored as a DAO table row and parceled
 * between Android components; only pnr comes from JSON. The timestamp is kept as epoch
 * milliseconds in a long and converted to and from Date by getTime and setTime. The id is null
 * until assigned and is carried through the parcel as -1 when absent.
 */
package com.sylero.app.models.stores;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Calendar;
import java.util.Date;

import library.neetoffice.com.neetdao.DatabaseField;
import library.neetoffice.com.neetdao.DatabaseTable;
import library.neetoffice.com.neetdao.Id;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class BookingResponse implements Parcelable {

    public static final String ID = "_id";
    public static final String PNR = "_pnr";
    public static final String TIME = "_time";

    @JsonIgnore
    @Id(ID)
    Long id;

    @DatabaseField(columnName = PNR)
    @JsonProperty("pnr")
    String pnr;

    /**
     * Epoch milliseconds, excluded from JSON. After parsing it stays 0 unless setTime is called,
     * and getTime then returns the instant 1970-01-01T00:00:00Z.
     */
    @JsonIgnore
    @DatabaseField(columnName = TIME)
    long time;

    public static final Creator<BookingResponse> CREATOR = new Creator<BookingResponse>() {
        @Override
        public BookingResponse createFromParcel(Parcel source) {
            return new BookingResponse(source);
        }

        @Override
        public BookingResponse[] newArray(int size) {
            return new BookingResponse[size];
        }
    };

    public BookingResponse() {
        super();
    }

    public BookingResponse(String pnr) {
        this.pnr = pnr;
    }

    protected BookingResponse(Parcel in) {
        id = in.readLong();
        // Restores the null id that writeToParcel encoded as -1.
        if (id == -1) {
            id = null;
        }
        pnr = in.readString();
        time = in.readLong();
    }

    @JsonIgnore
    public long getId() {
        return id != null ?  id : -1;
    }

    @JsonIgnore
    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    @JsonIgnore
    public Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.getTime();
    }

    @JsonIgnore
    public void setTime(Date time) {
        // The Date must not be null, since getTime() is called on it.
        this.time = time.getTime();
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, pnr, time in the order the Parcel constructor reads them; a null id goes out
        // as -1.
        dest.writeLong(id != null ?  id : -1);
        dest.writeString(pnr);
        dest.writeLong(time);
    }
}
