/*
 * Result of starting a LINE Pay payment as Jackson reads it: a transaction id, an order id and two
 * payment URLs, one under a web key and one under an app key. Only getters are offered, so the
 * values come from JSON or from a parcel.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Because of ignoreUnknown, any other keys in the response are skipped and only these four are
 * read.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class LinePayResponse implements Parcelable {
    @JsonProperty("transactionid")
    String transactionId;

    @JsonProperty("orderid")
    String orderId;

    @JsonProperty("paymenturl_web")
    String paymentUrlWeb;

    @JsonProperty("paymenturl_app")
    String paymentUrlApp;

    public LinePayResponse() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; a null string round-trips as
     * null.
     */
    protected LinePayResponse(Parcel in) {
        transactionId = in.readString();
        orderId = in.readString();
        paymentUrlWeb = in.readString();
        paymentUrlApp = in.readString();
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(transactionId);
        parcel.writeString(orderId);
        parcel.writeString(paymentUrlWeb);
        parcel.writeString(paymentUrlApp);
    }

    @JsonIgnore
    public String getTransactionId() {
        return transactionId;
    }

    @JsonIgnore
    public String getOrderId() {
        return orderId;
    }

    /**
     * Both URLs are returned as received; nothing here checks them or chooses between them.
     */
    @JsonIgnore
    public String getPaymentUrlWeb() {
        return paymentUrlWeb;
    }

    @JsonIgnore
    public String getPaymentUrlApp() {
        return paymentUrlApp;
    }

    @JsonIgnore
    public static final Creator<LinePayResponse> CREATOR = new Creator<LinePayResponse>() {
        @Override
        public LinePayResponse createFromParcel(Parcel in) {
            return new LinePayResponse(in);
        }

        @Override
        public LinePayResponse[] newArray(int size) {
            return new LinePayResponse[size];
        }
    };
}
