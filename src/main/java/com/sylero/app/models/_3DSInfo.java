/*
 * Holds an ACS URL, a PaReq string, a card company and one or more fpt numbers, mapped from the
 * JSON keys acs, paReq, creditCardCompany, fptNumber and fptNumbers. Jackson fills it through the
 * annotated fields and ignores unknown keys, while the parcel form carries the four single String
 * fields.
 */
package com.sylero.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class _3DSInfo implements Parcelable {

    @JsonProperty("acs")
    private String aCSUrl; //PA 跳轉的網址

    @JsonProperty("paReq")
    private String pAReq; //PareQ 字串

    @JsonProperty("creditCardCompany")
    private String creditDS;

    @JsonProperty("fptNumber")
    private String fPTattoo;

    @JsonProperty("fptNumbers")
    private List<String> fPTattoos;

    //Constructor
    public _3DSInfo() {
    }

    /**
     * Reads aCSUrl, pAReq, creditDS and fPTattoo in that order, mirroring writeToParcel; a change
     * to one side must be made on the other.
     */
    protected _3DSInfo(Parcel in) {
        aCSUrl = in.readString();
        pAReq = in.readString();
        creditDS = in.readString();
        fPTattoo = in.readString();
    }

    @JsonIgnore
    public static final Creator<_3DSInfo> CREATOR = new Creator<_3DSInfo>() {
        @Override
        public _3DSInfo createFromParcel(Parcel in) {
            return new _3DSInfo(in);
        }

        @Override
        public _3DSInfo[] newArray(int size) {
            return new _3DSInfo[size];
        }
    };

    /**
     * Writes the four String fields in the order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(aCSUrl);
        parcel.writeString(pAReq);
        parcel.writeString(creditDS);
        parcel.writeString(fPTattoo);
    }

    public String getACSUrl() {
        return this.aCSUrl;
    }

    public void setACSUrl(String aCSUrl) {
        this.aCSUrl = aCSUrl;
    }

    public String getPAReq() {
        return this.pAReq;
    }

    public void setPAReq(String pAReq) {
        this.pAReq = pAReq;
    }

    public String getCreditDS() {
        return this.creditDS;
    }

    public void setCreditDS(String creditDS) {
        this.creditDS = creditDS;
    }

    public String getFPTattoo() {
        return this.fPTattoo;
    }

    public void setFPTattoo(String fPTattoo) {
        this.fPTattoo = fPTattoo;
    }

    public List<String> getfPTattoos() {
        return fPTattoos;
    }

    public void setfPTattoos(List<String> fPTattoos) {
        this.fPTattoos = fPTattoos;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
