/*
 * Adds a policy number and a creation timestamp to the quote response. Both arrive from JSON as
 * raw strings and are parceled after the superclass's three ints, with the constructor reading
 * them back in the same order.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.utils.DateFormatter;

import java.text.ParseException;
import java.util.Date;

@SuppressWarnings("unused")
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelPolicyResponse extends TravelQuoteResponse {
    // @formatter:off
    @JsonProperty("policynumber")           String  policyNumber        ;
    /**
     * Kept as the server's text; it is only turned into a Date when getPolicyCreateDate is called.
     */
    @JsonProperty("policycreatedate")       String  policyCreateDate    ;
    // @formatter:on

    @JacksonInject
    public static final Parcelable.Creator<TravelPolicyResponse> CREATOR = new Parcelable.Creator<TravelPolicyResponse>() {
        @Override
        public TravelPolicyResponse createFromParcel(Parcel in) {
            return new TravelPolicyResponse(in);
        }

        @Override
        public TravelPolicyResponse[] newArray(int size) {
            return new TravelPolicyResponse[size];
        }
    };

    /**
     * Gives Jackson a no-argument constructor to build the object with before it fills the
     * annotated fields.
     */
    public TravelPolicyResponse(){

    }

    public TravelPolicyResponse(Parcel in) {
        super(in);
        policyNumber = in.readString();
        policyCreateDate = in.readString();
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    /**
     * Parses on each call through DateFormatter with a year/month/day then 24-hour hour:minute
     * pattern; the checked ParseException goes to the caller.
     */
    public Date getPolicyCreateDate() throws ParseException {
        return DateFormatter.parseDate(policyCreateDate, "yyyy/MM/dd HH:mm");
    }

    @JacksonInject
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass ints go first so that the Parcel constructor's super(in) lines up before
        // the two strings are read.
        super.writeToParcel(dest, flags);
        dest.writeString(policyNumber);
        dest.writeString(policyCreateDate);
    }
}
