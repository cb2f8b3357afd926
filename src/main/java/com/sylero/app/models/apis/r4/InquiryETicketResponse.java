/*
 * Holds the result of an e-ticket inquiry: ticket number, passenger name, ticket date and
 * refundable flag, balance, refund charge and refund amount, a refund description and a list of
 * ticket segments. Jackson fills the annotated fields directly, since every getter is ignored for
 * JSON. Parceling writes the strings, the flag as an int, the four ints, the description and the
 * typed list. The Parcel constructor reads them back in that same order.
 */
package com.sylero.app.models.apis.r4;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@SuppressWarnings("unused")
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class InquiryETicketResponse implements Parcelable {
    // @formatter:off
    @JsonProperty("ticketno")           String                      ticketno            ;
    @JsonProperty("passengername")      String                      passengername       ;
    @JsonProperty("ticketdate")         String                      ticketdate          ;
    @JsonProperty("refundable")         boolean                     refundable          ;
    /**
     * Primitive ints, so each of these amounts is 0 when its key is missing from the JSON.
     */
    @JsonProperty("balance")            int                         balance             ;
    @JsonProperty("refundcharge")       int                         refundcharge        ;
    @JsonProperty("refundamt")          int                         refundamt           ;
    @JsonProperty("refunddescription")  String                      refunddescription   ;
    /**
     * Has no initializer, so it stays null when the JSON has no "ticketsegmentinfo" key.
     */
    @JsonProperty("ticketsegmentinfo")  ArrayList<TicketSegmentInfo>ticketSegmentInfos  ;
    // @formatter:on

    @JsonIgnore
    public static final Parcelable.Creator<InquiryETicketResponse> CREATOR = new Parcelable.Creator<InquiryETicketResponse>() {
        @Override
        public InquiryETicketResponse createFromParcel(Parcel in) {
            return new InquiryETicketResponse(in);
        }

        @Override
        public InquiryETicketResponse[] newArray(int size) {
            return new InquiryETicketResponse[size];
        }
    };

    public InquiryETicketResponse(){

    }

    protected InquiryETicketResponse(Parcel in) {
        ticketno = in.readString();
        passengername = in.readString();
        ticketdate = in.readString();
        // Any non-zero int reads as true, which pairs with the 1 or 0 written by writeToParcel.
        refundable = in.readInt() != 0;
        balance = in.readInt();
        refundcharge = in.readInt();
        refundamt = in.readInt();
        refunddescription = in.readString();
        // Rebuilds each segment with TicketSegmentInfo.CREATOR; a list written as null comes back
        // as null.
        ticketSegmentInfos = in.createTypedArrayList(TicketSegmentInfo.CREATOR);
    }

    @JsonIgnore
    public String getTicketno() {
        return ticketno;
    }

    @JsonIgnore
    public String getPassengername() {
        return passengername;
    }

    @JsonIgnore
    public String getTicketdate() {
        return ticketdate;
    }

    /**
     * Lets callers override the refundable flag after the object has been deserialized.
     */
    @JsonIgnore
    public void setRefundable(boolean refundable) {
        this.refundable = refundable;
    }

    @JsonIgnore
    public boolean isRefundable() {
        return refundable;
    }

    @JsonIgnore
    public int getBalance() {
        return balance;
    }

    @JsonIgnore
    public int getRefundcharge() {
        return refundcharge;
    }

    @JsonIgnore
    public int getRefundamt() {
        return refundamt;
    }

    @JsonIgnore
    public String getRefunddescription() {
        return refunddescription;
    }

    @JsonIgnore
    public ArrayList<TicketSegmentInfo> getTicketSegmentInfos() {
        // Returns the stored list itself, so changes made by callers alter this response.
        return ticketSegmentInfos;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ticketno);
        dest.writeString(passengername);
        dest.writeString(ticketdate);
        // Parcel has no plain boolean writer used here, so the flag travels as 1 for true and 0
        // for false.
        dest.writeInt(refundable?1:0);
        dest.writeInt(balance);
        dest.writeInt(refundcharge);
        dest.writeInt(refundamt);
        dest.writeString(refunddescription);
        // Written last; the Parcel constructor reads the list only after all the scalar fields.
        dest.writeTypedList(ticketSegmentInfos);
    }

    public void setPassengername(String passengername) {
        this.passengername = passengername;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }
}
