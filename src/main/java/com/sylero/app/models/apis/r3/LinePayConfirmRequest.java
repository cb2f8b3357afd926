/*
 * Request body for confirming a LINE Pay transaction. Jackson writes the transaction id, order id,
 * pnr and amount under lowercase keys, and the Parcelable side lets the request be handed between
 * Android components.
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
public class LinePayConfirmRequest implements Parcelable {
    @JsonProperty("transactionid")
    String transactionID;

    @JsonProperty("orderid")
    String orderID;

    @JsonProperty("pnr")
    String pnr;

    @JsonProperty("amount")
    int amount;

    public LinePayConfirmRequest() {
    }

    /**
     * Sets all four values at once. Apart from Jackson and the parcel, this is the only way to
     * fill them, since the class has no setters.
     */
    public LinePayConfirmRequest(String transactionID, String orderID, String pnr, int amount) {
        this.transactionID = transactionID;
        this.orderID = orderID;
        this.pnr = pnr;
        this.amount = amount;
    }

    /**
     * Reads transaction id, order id, pnr and amount in the exact order writeToParcel writes them;
     * a new field must go at the same position in both.
     */
    protected LinePayConfirmRequest(Parcel in) {
        transactionID = in.readString();
        orderID = in.readString();
        pnr = in.readString();
        amount = in.readInt();
    }

    /**
     * Only pnr is exposed to app code; the other values are reachable only through JSON or the
     * parcel.
     */
    @JsonIgnore
    public String getPnr() {
        return pnr;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(transactionID);
        parcel.writeString(orderID);
        parcel.writeString(pnr);
        parcel.writeInt(amount);
    }

    @JsonIgnore
    public static final Creator<LinePayConfirmRequest> CREATOR = new Creator<LinePayConfirmRequest>() {
        @Override
        public LinePayConfirmRequest createFromParcel(Parcel in) {
            return new LinePayConfirmRequest(in);
        }

        @Override
        public LinePayConfirmRequest[] newArray(int size) {
            return new LinePayConfirmRequest[size];
        }
    };
}
