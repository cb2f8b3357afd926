/*
 * Describes one passenger's ticket issue request: passenger type, reformatted birthday, ID number,
 * payment data, optional travel-policy details, language, and the outbound and return fares. Two
 * booking constructors pull these from an IssueTicket and from a policy request and response, and
 * they differ only in payment: one stores a transaction ID with payment 3, the other stores card
 * fields with payment 2. The object goes out as JSON and passes between components as a
 * Parcelable, and showBirthday stays out of the JSON but is carried in the Parcel.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.DateFormatter;

import java.text.ParseException;
import java.util.ArrayList;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueTicketInput implements Parcelable, Cloneable {

    /**
     * super.clone would leave the copy sharing the same fareInputs list and FareInput objects, so
     * the list is rebuilt with a clone of each fare; changing a discount on the copy then leaves
     * the original untouched. Requires fareInputs to be non-null.
     */
    @Override
    public IssueTicketInput clone() throws CloneNotSupportedException {
        IssueTicketInput clone = (IssueTicketInput) super.clone();
        clone.fareInputs = new ArrayList<>(fareInputs.size());
        for (FareInput input : fareInputs) {
            clone.fareInputs.add(input.clone());
        }
        return clone;
    }

    /**
     * Derived in the booking constructors from the booking's two birthday flags and kept out of
     * the JSON; it crosses a Parcel as the last int written.
     */
    @JsonIgnore
    private boolean showBirthday;

    @JsonProperty("passengerType")
    int passengertype;

    @JsonProperty("birthday")
    String birthday;

    @JsonProperty("idno")
    String idNo;

    @JsonProperty("payment")
    int payment;

    @JsonProperty("creditcardtype")
    String creditCardType;

    @JsonProperty("creditcardno")
    String creditCardNo;

    @JsonProperty("creditcarddate")
    String creditCardDate;

    @JsonProperty("creditcardbackno")
    String creditCardBackNo;

    /**
     * Starts as an empty string in every constructed instance because no constructor here sets it;
     * a Parcel copy carries whatever value was written.
     */
    @JsonProperty("approvecode")
    String approveCode = "";

    @JsonProperty("transactionid")
    String transactionID;

    @JsonProperty("policynumber")
    String policyNumber;

    @JsonProperty("policystart")
    String policyStart;

    @JsonProperty("policyend")
    String policyEnd;

    @JsonProperty("amount")
    int amount;

    @JsonProperty("policycreatedate")
    String policyCreateDate;

    @JsonProperty("language")
    String language;

    /**
     * Initialized empty so the booking constructors can append to it directly; they add up to two
     * fares, the go fare first and then the return fare.
     */
    @JsonProperty("fareinput")
    ArrayList<FareInput> fareInputs = new ArrayList<>();

    public IssueTicketInput() {
        showBirthday = false;
    }

    /**
     * The read order mirrors writeToParcel exactly, with showBirthday last; the first assignment
     * of false is overwritten by that final read.
     */
    protected IssueTicketInput(Parcel in) {
        showBirthday = false;
        passengertype = in.readInt();
        birthday = in.readString();
        idNo = in.readString();
        payment = in.readInt();
        creditCardType = in.readString();
        creditCardNo = in.readString();
        creditCardDate = in.readString();
        creditCardBackNo = in.readString();
        approveCode = in.readString();
        transactionID = in.readString();
        policyNumber = in.readString();
        policyStart = in.readString();
        policyEnd = in.readString();
        amount = in.readInt();
        policyCreateDate = in.readString();
        language = in.readString();
        // Read as a typed list with each element rebuilt by FareInput.CREATOR, so FareInput's own
        // read order must match its write order as well.
        fareInputs = in.createTypedArrayList(FareInput.CREATOR);
        showBirthday = in.readInt() == 1;
    }

    /**
     * Builds the transaction-ID variant: payment is 3 and the credit card fields stay null. Policy
     * start and end come from the request's policy details, and policy number, amount and creation
     * date come from the response, each group only when its source is non-null; otherwise those
     * strings stay null and amount stays 0.
     */
    public IssueTicketInput(IssueTicket booking,
                            String transactionID,
                            TravelPolicyRequest policyRequest,
                            TravelPolicyResponse policyResponse,
                            String language) {
        showBirthday = false;
        this.passengertype = booking.getPassengerType();
        Passenger passenger = booking.getPassenger();
        // A birthday that is missing or cannot be parsed is dropped without error and leaves
        // birthday null, unlike InfantInput.createByDomestic, which throws.
        try {
            this.birthday = passenger.getBirthday() == null ? null : DateFormatter.reformatDate(passenger.getBirthday(),
                    "yyyy/MM/dd", "yyyy-MM-dd");
        } catch (ParseException ignored) {
        }
        this.idNo = passenger.getIdNumber();
        this.payment = 3;
        this.transactionID = transactionID;
        if (policyRequest != null) {
            this.policyStart = policyRequest.policyDetails.effectiveDateTime;
            this.policyEnd = policyRequest.policyDetails.expirationDateTime;
        }
        if (policyResponse != null) {
            this.policyNumber = policyResponse.policyNumber;
            this.amount = policyResponse.amt;
            this.policyCreateDate = policyResponse.policyCreateDate;
        }
        this.language = language;
        // The booking's FareInput objects are added as they are, not copied, so changes to them
        // show through both objects; a null fare is skipped, so a booking with no return fare
        // yields a one-element list.
        if (booking.getGoFareInput() != null) {
            fareInputs.add(booking.getGoFareInput());
        }
        if (booking.getReturnFareInput() != null) {
            fareInputs.add(booking.getReturnFareInput());
        }
        // True when either of the booking's birthday flags is true, replacing the false assigned
        // at the start.
        showBirthday = booking.isOldFare4Birthday() || booking.isChildFare4Birthday();
    }

    /**
     * Builds the credit card variant: payment is 2, the four card fields are stored and
     * transactionID stays null. Passenger data, policy fields and fares are gathered exactly as in
     * the transaction-ID constructor.
     */
    public IssueTicketInput(IssueTicket booking,
                            String creditCardType,
                            String creditCardNo,
                            String creditCardDate,
                            String creditCardBackNo,
                            TravelPolicyRequest policyRequest,
                            TravelPolicyResponse policyResponse,
                            String language) {
        showBirthday = false;
        this.passengertype = booking.getPassengerType();
        Passenger passenger = booking.getPassenger();
        try {
            this.birthday = passenger.getBirthday() == null ? null : DateFormatter.reformatDate(passenger.getBirthday(),
                    "yyyy/MM/dd", "yyyy-MM-dd");
        } catch (ParseException ignored) {
        }
        this.idNo = passenger.getIdNumber();
        this.payment = 2;
        this.creditCardType = creditCardType;
        this.creditCardNo = creditCardNo;
        this.creditCardDate = creditCardDate;
        this.creditCardBackNo = creditCardBackNo;
        if (policyRequest != null) {
            this.policyStart = policyRequest.policyDetails.effectiveDateTime;
            this.policyEnd = policyRequest.policyDetails.expirationDateTime;
        }
        if (policyResponse != null) {
            this.policyNumber = policyResponse.policyNumber;
            this.amount = policyResponse.amt;
            this.policyCreateDate = policyResponse.policyCreateDate;
        }
        this.language = language;
        if (booking.getGoFareInput() != null) {
            fareInputs.add(booking.getGoFareInput());
        }
        if (booking.getReturnFareInput() != null) {
            fareInputs.add(booking.getReturnFareInput());
        }
        showBirthday = booking.isOldFare4Birthday() || booking.isChildFare4Birthday();
    }

    @JsonIgnore
    public boolean showBirthday() {
        return showBirthday;
    }

    @JsonIgnore
    public void setShowBirthday(boolean showBirthday) {
        this.showBirthday = showBirthday;
    }

    /**
     * Returns the live list rather than a copy, so callers that edit it change what gets
     * serialized.
     */
    @JsonIgnore
    public ArrayList<FareInput> getFareInputs() {
        return fareInputs;
    }

    @JsonIgnore
    public static final Creator<IssueTicketInput> CREATOR = new Creator<IssueTicketInput>() {
        @Override
        public IssueTicketInput createFromParcel(Parcel in) {
            return new IssueTicketInput(in);
        }

        @Override
        public IssueTicketInput[] newArray(int size) {
            return new IssueTicketInput[size];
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
        parcel.writeInt(passengertype);
        parcel.writeString(birthday);
        parcel.writeString(idNo);
        parcel.writeInt(payment);
        parcel.writeString(creditCardType);
        parcel.writeString(creditCardNo);
        parcel.writeString(creditCardDate);
        parcel.writeString(creditCardBackNo);
        // Written even though the constructors leave it empty, so a value set through
        // setApproveCode survives parceling.
        parcel.writeString(approveCode);
        parcel.writeString(transactionID);
        parcel.writeString(policyNumber);
        parcel.writeString(policyStart);
        parcel.writeString(policyEnd);
        parcel.writeInt(amount);
        parcel.writeString(policyCreateDate);
        parcel.writeString(language);
        parcel.writeTypedList(fareInputs);
        parcel.writeInt(showBirthday ? 1 : 0);
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getCreditCardDate() {
        return creditCardDate;
    }

    public void setCreditCardDate(String creditCardDate) {
        this.creditCardDate = creditCardDate;
    }

    public String getCreditCardBackNo() {
        return creditCardBackNo;
    }

    public void setCreditCardBackNo(String creditCardBackNo) {
        this.creditCardBackNo = creditCardBackNo;
    }

    public int getPassengertype() {
        return passengertype;
    }

    public void setPassengertype(int passengertype) {
        this.passengertype = passengertype;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public String getCreditCardType() {
        return creditCardType;
    }

    public void setCreditCardType(String creditCardType) {
        this.creditCardType = creditCardType;
    }

    public String getCreditCardNo() {
        return creditCardNo;
    }

    public void setCreditCardNo(String creditCardNo) {
        this.creditCardNo = creditCardNo;
    }

    public String getApproveCode() {
        return approveCode;
    }

    public void setApproveCode(String approveCode) {
        this.approveCode = approveCode;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getPolicyStart() {
        return policyStart;
    }

    public void setPolicyStart(String policyStart) {
        this.policyStart = policyStart;
    }

    public String getPolicyEnd() {
        return policyEnd;
    }

    public void setPolicyEnd(String policyEnd) {
        this.policyEnd = policyEnd;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPolicyCreateDate() {
        return policyCreateDate;
    }

    public void setPolicyCreateDate(String policyCreateDate) {
        this.policyCreateDate = policyCreateDate;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Replaces the list reference without copying, so clone and writeToParcel then work on the
     * caller's list.
     */
    public void setFareInputs(ArrayList<FareInput> fareInputs) {
        this.fareInputs = fareInputs;
    }
}
