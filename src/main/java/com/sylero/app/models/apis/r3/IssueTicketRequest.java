/*
 * Wraps a PNR, a travel-card flag string and a list of IssueTicketInput entries into one request
 * for JSON and Parcel transfer. clone copies the list and each entry, so the copy can be changed
 * without touching the original.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueTicketRequest implements Parcelable, Cloneable {

    /**
     * Requires issueTicketInputs to be non-null; each entry's own clone also copies its fare list,
     * so the result shares no lists with the original.
     */
    @Override
    public IssueTicketRequest clone() throws CloneNotSupportedException {
        IssueTicketRequest clone = (IssueTicketRequest) super.clone();
        clone.issueTicketInputs = new ArrayList<>(issueTicketInputs.size());
        for (IssueTicketInput input : issueTicketInputs) {
            clone.issueTicketInputs.add(input.clone());
        }
        return clone;
    }

    @JsonProperty("pnr")
    String pnr;

    @JsonProperty("isusetravelcard")
    String isusetravelCard;

    @JsonProperty("issueticketinput")
    ArrayList<IssueTicketInput> issueTicketInputs;

    public IssueTicketRequest() {
    }

    /**
     * The list is stored by reference, so add also appends to the caller's list.
     */
    public IssueTicketRequest(String pnr,
                              String isusetravelCard,
                              ArrayList<IssueTicketInput> issueTicketInputs) {
        this.pnr = pnr;
        this.isusetravelCard = isusetravelCard;
        this.issueTicketInputs = issueTicketInputs;
    }

    protected IssueTicketRequest(Parcel in) {
        pnr = in.readString();
        isusetravelCard = in.readString();
        issueTicketInputs = in.createTypedArrayList(IssueTicketInput.CREATOR);
    }

    @JsonIgnore
    public static final Creator<IssueTicketRequest> CREATOR = new Creator<IssueTicketRequest>() {
        @Override
        public IssueTicketRequest createFromParcel(Parcel in) {
            return new IssueTicketRequest(in);
        }

        @Override
        public IssueTicketRequest[] newArray(int size) {
            return new IssueTicketRequest[size];
        }
    };

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Appends to the current list; the no-argument constructor leaves that list null, so a list
     * must be supplied first.
     */
    @JsonIgnore
    public void add(IssueTicketInput input) {
        issueTicketInputs.add(input);
    }

    @JsonIgnore
    public ArrayList<IssueTicketInput> getIssueTicketInputs() {
        return issueTicketInputs;
    }

    /**
     * The write order matches the Parcel constructor; writeTypedList hands each entry to
     * IssueTicketInput.writeToParcel.
     */
    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pnr);
        parcel.writeString(isusetravelCard);
        parcel.writeTypedList(issueTicketInputs);
    }
}
