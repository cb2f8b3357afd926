/*
 * Credit-card payment details for an API request, with Jackson naming each field; the object can
 * also be passed between Android components as a Parcelable. The constructor takes the card data,
 * the transaction date and an int amount. Payment mode is fixed, and currency starts as TWD. Only
 * card number, security code, expiry month and expiry year have accessors, and clone gives a copy
 * whose fields can then be changed.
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
public class PaymentProcess implements Parcelable, Cloneable {
    /**
     * Final and set at declaration, so every instance serializes the same mode. It is not parceled
     * because the initializer restores it on each construction.
     */
    @JsonProperty("paymentmode")
    final String paymentMode = "CreditCard";

    /**
     * No setter exists; apart from this default, the value changes only when it is read back from
     * a parcel.
     */
    @JsonProperty("currency")
    String currency = "TWD";

    @JsonProperty("cardtype")
    String cardType;

    @JsonProperty("cardnumber")
    String cardNumber;

    @JsonProperty("securitycode")
    String securityCode;

    @JsonProperty("expirymonth")
    String expiryMonth;

    @JsonProperty("expiryyear")
    String expiryYear;

    @JsonProperty("transactiondate")
    String transactionDate;

    //amount is string type...
    @JsonProperty("amount")
    String amount;

    /**
     * A shallow copy is enough because every field is a String.
     */
    @Override
    public PaymentProcess clone() throws CloneNotSupportedException {
        return (PaymentProcess) super.clone();
    }

    public PaymentProcess(String cardType, String cardNumber, String securityCode, String expiryMonth, String expiryYear, String transactionDate, int amount) {
        this.cardType = cardType;
        this.cardNumber = cardNumber;
        this.securityCode = securityCode;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.transactionDate = transactionDate;
        // The int becomes its decimal text; for example, an amount of 1500 is sent as the JSON
        // string "1500".
        this.amount = String.valueOf(amount);
    }

    /**
     * Field initializers run first, so paymentMode and the TWD default are set, and then currency
     * is overwritten with the parceled value. The read order matches writeToParcel, with currency
     * and amount last.
     */
    protected PaymentProcess(Parcel in) {
        cardType = in.readString();
        cardNumber = in.readString();
        securityCode = in.readString();
        expiryMonth = in.readString();
        expiryYear = in.readString();
        transactionDate = in.readString();
        currency = in.readString();
        amount = in.readString();
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cardType);
        parcel.writeString(cardNumber);
        parcel.writeString(securityCode);
        parcel.writeString(expiryMonth);
        parcel.writeString(expiryYear);
        parcel.writeString(transactionDate);
        parcel.writeString(currency);
        parcel.writeString(amount);
    }

    @JsonIgnore
    public static final Creator<PaymentProcess> CREATOR = new Creator<PaymentProcess>() {
        @Override
        public PaymentProcess createFromParcel(Parcel in) {
            return new PaymentProcess(in);
        }

        @Override
        public PaymentProcess[] newArray(int size) {
            return new PaymentProcess[size];
        }
    };

    /**
     * cardType, transactionDate and amount have no accessors; only the constructor or a parcel
     * sets them.
     */
    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }
}
