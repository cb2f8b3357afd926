/*
 * Represents one issued e-ticket with its number and price string from JSON. It also holds a local
 * row id and a pnr that are not part of the JSON and are stored through the table annotations.
 * Instances move between Android components as a Parcel, where a null id is encoded as -1.
 * getFormatedTicketPrice turns the price string into an int before formatting it.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.utils.CurrencyFormatter;

import library.neetoffice.com.neetdao.DatabaseField;
import library.neetoffice.com.neetdao.DatabaseTable;
import library.neetoffice.com.neetdao.Id;

@JsonAutoDetect
// pnr: null if this object from serialized response
@DatabaseTable
@JsonIgnoreProperties(ignoreUnknown = true)
public class ETicketInfo implements Parcelable {
    @JsonIgnore
    public static final String ID = "_id";
    @JsonIgnore
    public static final String PNR = "_pnr";
    @JsonIgnore
    public static final Parcelable.Creator<ETicketInfo> CREATOR = new Parcelable.Creator<ETicketInfo>() {
        @Override
        public ETicketInfo createFromParcel(Parcel in) {
            return new ETicketInfo(in);
        }

        @Override
        public ETicketInfo[] newArray(int size) {
            return new ETicketInfo[size];
        }
    };
    @JsonIgnore
    @Id(ID)
    Long id;
    @JsonProperty("ticketno")
    @DatabaseField
    String ticketNo;
    @JsonProperty("amountInTWD")
    String ticketPrice;
    @JsonIgnore
    @DatabaseField(columnName = PNR)
    String pnr;

    public ETicketInfo() {

    }

    /**
     * The -1 marker written by writeToParcel is turned back into null here, so an id of -1 held in
     * the object would also come back as null.
     */
    protected ETicketInfo(Parcel in) {
        id = in.readLong();
        if (id == -1) {
            id = null;
        }
        ticketNo = in.readString();
        ticketPrice = in.readString();
        pnr = in.readString();
    }

    @JsonIgnore
    public long getId() {
        return id == null ? -1 : id;
    }

    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    public String getTicketNo() {
        return ticketNo;
    }

    @JsonIgnore
    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id == null ? -1 : id);
        dest.writeString(ticketNo);
        dest.writeString(ticketPrice);
        dest.writeString(pnr);
    }

    @JsonIgnore
    public String getFormatedTicketPrice() {
        // Starts at -1, so a null or non-numeric price, which makes parseInt throw
        // NumberFormatException, reaches the formatter as -1. For example, "1500" is passed as
        // 1500 and "abc" as -1.
        int price = -1;
        try {
            price = Integer.parseInt(ticketPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return CurrencyFormatter.formatTwd(price);
    }

    public String getTicketPrice() {
        return ticketPrice;
    }
}
