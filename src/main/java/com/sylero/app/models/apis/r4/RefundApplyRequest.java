/*
 * Carries a refund application as nine values: a ticket number, two integer amounts and six
 * contact, receipt and reason strings. Jackson maps each field to the lowercase JSON key on its
 * annotation, and Parcelable lets the same object move between Android components. The parcel
 * stores the fields in the order ticketNo, balance, refundCharge, contactName, contactPhone,
 * email, receiptType, unifiedNo, reason. Callers fill it through the full constructor, can adjust
 * some fields through setters, and can take a copy with clone before editing.
 */
package com.sylero.app.models.apis.r4;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 *
 *   {
 *      "ticketno": string,
 *      "balance": int,
 *      "refundcharge": int,
 *      "contactname": string,
 *      "contactphone": string,
 *      "email": string,
 *      "receipttype": string,
 *      "unifiedno": string,
 *      "reason": string
 *   }
 *
 *
 */

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class RefundApplyRequest implements Parcelable, Cloneable {

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and called
     * CREATOR; it builds each instance through the protected Parcel constructor.
     */
    @JsonIgnore
    public static final Creator<RefundApplyRequest> CREATOR = new Creator<RefundApplyRequest>() {
        @Override
        public RefundApplyRequest createFromParcel(Parcel parcel) {
            return new RefundApplyRequest(parcel);
        }

        @Override
        public RefundApplyRequest[] newArray(int i) {
            return new RefundApplyRequest[i];
        }
    };

    /**
     * Object.clone copies every field directly; the fields are ints and immutable Strings, so
     * setters called on the copy leave the original unchanged. Implementing Cloneable keeps
     * super.clone from throwing, though callers must still handle the declared exception.
     */
    @Override
    public RefundApplyRequest clone() throws CloneNotSupportedException {
        return (RefundApplyRequest) super.clone();
    }

    /**
     * Stores all nine values as given with no checks, so null strings and any int, including
     * negatives or zero, are accepted.
     */
    public RefundApplyRequest(String ticketNo, int balance, int refundCharge, String contactName,
                              String contactPhone, String email, String receiptType, String unifiedNo, String reason) {
        this.ticketNo = ticketNo;
        this.balance = balance;
        this.refundCharge = refundCharge;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.email = email;
        this.receiptType = receiptType;
        this.unifiedNo = unifiedNo;
        this.reason = reason;
    }

    @JsonProperty("ticketno")
    String ticketNo;

    @JsonProperty("balance")
    int balance;

    @JsonProperty("refundcharge")
    int refundCharge;

    @JsonProperty("contactname")
    String contactName;

    @JsonProperty("contactphone")
    String contactPhone;

    @JsonProperty("email")
    String email;

    @JsonProperty("receipttype")
    String receiptType;

    @JsonProperty("unifiedno")
    String unifiedNo;

    @JsonProperty("reason")
    String reason;

    /**
     * Reads values in exactly the order writeToParcel writes them; a parcel has no field names, so
     * adding, removing or swapping a field on only one side makes every later read take the wrong
     * value.
     */
    protected RefundApplyRequest(Parcel in) {
        ticketNo = in.readString();
        balance = in.readInt();
        refundCharge = in.readInt();
        contactName = in.readString();
        contactPhone = in.readString();
        email = in.readString();
        receiptType = in.readString();
        unifiedNo = in.readString();
        reason = in.readString();
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @JsonIgnore
    public void setRefundCharge(int refundCharge) {
        this.refundCharge = refundCharge;
    }

    @JsonIgnore
    public void setBalance(int balance) {
        this.balance = balance;
    }

    @JsonIgnore
    public void setReason(String reason) {
        this.reason = reason;
    }

    @JsonIgnore
    public void setUnifiedNo(String unifiedNo) {
        this.unifiedNo = unifiedNo;
    }

    @JsonIgnore
    public String getTicketNo() {
        return ticketNo;
    }

    @JsonIgnore
    public int getBalance() {
        return balance;
    }

    @JsonIgnore
    public int getRefundCharge() {
        return refundCharge;
    }

    @JsonIgnore
    public String getContactName() {
        return contactName;
    }

    @JsonIgnore
    public String getContactPhone() {
        return contactPhone;
    }

    @JsonIgnore
    public String getEmail() {
        return email;
    }

    @JsonIgnore
    public String getReceiptType() {
        return receiptType;
    }

    @JsonIgnore
    public String getUnifiedNo() {
        return unifiedNo;
    }

    @JsonIgnore
    public String getReason() {
        return reason;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine fields in the fixed order the Parcel constructor reads back; the flags
     * argument is not used.
     */
    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ticketNo);
        parcel.writeInt(balance);
        parcel.writeInt(refundCharge);
        parcel.writeString(contactName);
        parcel.writeString(contactPhone);
        parcel.writeString(email);
        parcel.writeString(receiptType);
        parcel.writeString(unifiedNo);
        parcel.writeString(reason);
    }
}
