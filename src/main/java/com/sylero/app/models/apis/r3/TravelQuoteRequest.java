/*
 * Holds the parts of a quote request: authentication, policy holders, insured persons and policy
 * details, plus quote data extensions. Each is mapped to a lowercase JSON key and can be parceled
 * and cloned. Parceling covers only the first four fields; dataExtensionsQuote is neither written
 * nor read, so it comes back null after a Parcel round trip. A subclass, TravelPolicyRequest,
 * appends its own fields after these four, so their write order is part of that subclass's format
 * as well.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@SuppressWarnings("unused")
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelQuoteRequest implements Parcelable, Cloneable {
    // @formatter:off
    @JsonProperty("authenticationinfo")             AuthenticationInfo          authenticationInfo          ;
    @JsonProperty("policyholdersinfo")              PolicyHoldersInfo           policyHoldersInfo           ;
    /**
     * Starts as an empty list for objects built with the no-argument constructor; the Parcel
     * constructor and the setter replace it.
     */
    @JsonProperty("insuredinfo")                    ArrayList<InsuredInfo>      insuredInfo = new ArrayList<>()       ;
    @JsonProperty("policydetails")                  PolicyDetails               policyDetails               ;
    @JsonProperty("dataextensionsquote")            DataExtensions              dataExtensionsQuote         ;
    // @formatter:on

    @JacksonInject
    public static final Parcelable.Creator<TravelQuoteRequest> CREATOR = new Parcelable.Creator<TravelQuoteRequest>() {
        @Override
        public TravelQuoteRequest createFromParcel(Parcel in) {
            return new TravelQuoteRequest(in);
        }

        @Override
        public TravelQuoteRequest[] newArray(int size) {
            return new TravelQuoteRequest[size];
        }
    };

    @Override
    public TravelQuoteRequest clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference, so dataExtensionsQuote stays shared with
        // the original while the parts below are replaced by clones.
        TravelQuoteRequest cloneObj = (TravelQuoteRequest) super.clone();
        cloneObj.authenticationInfo = this.authenticationInfo.clone();
        cloneObj.policyHoldersInfo = this.policyHoldersInfo.clone();
        // Builds a new list sized to the original and clones each InsuredInfo, so changing the
        // copy's list or its entries leaves the original alone. A null list or null part throws
        // NullPointerException.
        cloneObj.insuredInfo = new ArrayList<>(this.insuredInfo.size());
        for (InsuredInfo insured:this.insuredInfo) {
            cloneObj.insuredInfo.add(insured.clone());
        }
        cloneObj.policyDetails = this.policyDetails.clone();
        return cloneObj;
    }

    public TravelQuoteRequest(){

    }

    /**
     * Protected so that subclasses can call it through super(in); it reads fields in the order
     * writeToParcel writes them.
     */
    protected TravelQuoteRequest(Parcel in) {
        authenticationInfo = in.readParcelable(AuthenticationInfo.class.getClassLoader());
        policyHoldersInfo = in.readParcelable(PolicyHoldersInfo.class.getClassLoader());
        // Paired with writeTypedList and uses InsuredInfo.CREATOR for each entry; a list written
        // as null comes back as null, not empty.
        insuredInfo = in.createTypedArrayList(InsuredInfo.CREATOR);
        policyDetails = in.readParcelable(PolicyDetails.class.getClassLoader());
    }

    @JacksonInject
    public AuthenticationInfo getAuthenticationInfo() {
        return authenticationInfo;
    }

    @JacksonInject
    public void setAuthenticationInfo(AuthenticationInfo authenticationInfo) {
        this.authenticationInfo = authenticationInfo;
    }

    @JacksonInject
    public PolicyHoldersInfo getPolicyHoldersInfo() {
        return policyHoldersInfo;
    }

    @JacksonInject
    public void setPolicyHoldersInfo(PolicyHoldersInfo policyHoldersInfo) {
        this.policyHoldersInfo = policyHoldersInfo;
    }

    @JacksonInject
    public ArrayList<InsuredInfo> getInsuredInfo() {
        return insuredInfo;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up in this
     * request.
     */
    @JacksonInject
    public void setInsuredInfo(ArrayList<InsuredInfo> insuredInfo) {
        this.insuredInfo = insuredInfo;
    }

    @JacksonInject
    public PolicyDetails getPolicyDetails() {
        return policyDetails;
    }

    @JacksonInject
    public void setPolicyDetails(PolicyDetails policyDetails) {
        this.policyDetails = policyDetails;
    }

    @JacksonInject
    public DataExtensions getDataExtensionsQuote() {
        return dataExtensionsQuote;
    }

    @JacksonInject
    public void setDataExtensionsQuote(DataExtensions dataExtensionsQuote) {
        this.dataExtensionsQuote = dataExtensionsQuote;
    }

    @JacksonInject
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @JacksonInject
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four fields in a fixed order; dataExtensionsQuote is not included.
        dest.writeParcelable(authenticationInfo, flags);
        dest.writeParcelable(policyHoldersInfo, flags);
        dest.writeTypedList(insuredInfo);
        dest.writeParcelable(policyDetails, flags);
    }

}
