/*
 * Request body for starting a LINE Pay payment, carrying the language type, pnr, amount and a
 * confirm and a cancel URI. It can also be passed between Android components as a Parcelable.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinePayRequest implements Parcelable {
    @JsonProperty("language_type")
    int languageType;

    @JsonProperty("pnr")
    String pnr;

    @JsonProperty("amount")
    int amount;

    @JsonProperty("confirm_url")
    String confirm_url;

    @JsonProperty("cancel_url")
    String cancel_url;

    public LinePayRequest() {
    }

    /**
     * Builds both URIs from the pnr. They share one scheme and path and differ only in the confirm
     * query value, true or false. A null pnr is appended as the text null.
     */
    public LinePayRequest(int languageType, String pnr, int amount) {
        this.languageType = languageType;
        this.pnr = pnr;
        this.amount = amount;

        this.confirm_url = "sampleair://linepay?confirm=true&pnr=" + pnr;

        this.cancel_url = "sampleair://linepay?confirm=false&pnr=" + pnr;
    }

    /**
     * Fields come back in the order writeToParcel writes them, and the URIs are read as stored
     * rather than rebuilt from pnr.
     */
    protected LinePayRequest(Parcel in) {
        languageType = in.readInt();
        pnr = in.readString();
        amount = in.readInt();

        confirm_url = in.readString();
        cancel_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(languageType);
        parcel.writeString(pnr);
        parcel.writeInt(amount);
        parcel.writeString(confirm_url);
        parcel.writeString(cancel_url);
    }

    public static final Creator<LinePayRequest> CREATOR = new Creator<LinePayRequest>() {
        @Override
        public LinePayRequest createFromParcel(Parcel in) {
            return new LinePayRequest(in);
        }

        @Override
        public LinePayRequest[] newArray(int size) {
            return new LinePayRequest[size];
        }
    };
}
