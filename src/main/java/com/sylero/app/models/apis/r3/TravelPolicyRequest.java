/*
 * Extends the quote request with communication, data-extension and payment-process parts, and
 * moves the whole request both to JSON, through the annotated fields, and through Android Parcels.
 * The Parcel constructor first lets the superclass read its fields and then reads these three.
 * That is the same order writeToParcel writes them, so the two methods must change together. clone
 * deep-copies the three extra parts on top of the superclass clone.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelPolicyRequest extends TravelQuoteRequest {
    // @formatter:off
    @JsonProperty("communication")   Communication     communication  ;
    /**
     * Filled by Jackson from the "dataextensions" key, which is a different key and field from the
     * superclass's "dataextensionsquote".
     */
    @JsonProperty("dataextensions")  DataExtensions    dataExtensions ;
    @JsonProperty("paymentprocess")  PaymentProcess    paymentProcess ;
    // @formatter:on

    @JacksonInject
    public static final Parcelable.Creator<TravelPolicyRequest> CREATOR = new Parcelable.Creator<TravelPolicyRequest>() {
        @Override
        public TravelPolicyRequest createFromParcel(Parcel in) {
            return new TravelPolicyRequest(in);
        }

        @Override
        public TravelPolicyRequest[] newArray(int size) {
            return new TravelPolicyRequest[size];
        }
    };

    @Override
    public TravelPolicyRequest clone() throws CloneNotSupportedException {
        TravelPolicyRequest cloneObj = (TravelPolicyRequest) super.clone();
        // Each part's own clone is called, so a null part here throws NullPointerException; clone
        // needs all three parts set.
        cloneObj.communication = communication.clone();
        cloneObj.dataExtensions = dataExtensions.clone();
        cloneObj.paymentProcess = paymentProcess.clone();
        return cloneObj;
    }

    /**
     * Holders, insured list and policy details are taken by reference from quoteRequest, so the
     * new request and quoteRequest share those objects, including the same insured list.
     * dataExtensionsQuote is not carried over and stays null.
     */
    public TravelPolicyRequest(AuthenticationInfo authenticationInfo, TravelQuoteRequest quoteRequest, Communication communication, DataExtensions dataExtensions, PaymentProcess paymentProcess){
        this.authenticationInfo = authenticationInfo;
        this.policyHoldersInfo = quoteRequest.policyHoldersInfo;
        this.insuredInfo = quoteRequest.insuredInfo;
        this.policyDetails = quoteRequest.policyDetails;
        this.communication = communication;
        this.dataExtensions = dataExtensions;
        this.paymentProcess = paymentProcess;
    }

    public TravelPolicyRequest(Parcel in) {
        super(in);
        // Read after super(in) has consumed the superclass fields, in exactly the order
        // writeToParcel writes these three.
        communication = in.readParcelable(Communication.class.getClassLoader());
        dataExtensions = in.readParcelable(DataExtensions.class.getClassLoader());
        paymentProcess = in.readParcelable(PaymentProcess.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Written after the superclass fields so the Parcel constructor can read them back in the
        // same sequence.
        dest.writeParcelable(communication, flags);
        dest.writeParcelable(dataExtensions, flags);
        dest.writeParcelable(paymentProcess, flags);
    }

    public Communication getCommunication() {
        return communication;
    }

    public PaymentProcess getPaymentProcess() {
        return paymentProcess;
    }

}
