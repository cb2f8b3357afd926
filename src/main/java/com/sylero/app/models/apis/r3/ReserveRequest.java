/*
 * Wraps a list of ReserveInfo entries sent under the single JSON key reserveinfo, built up one
 * entry at a time through add and parcelled as a whole list.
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
public class ReserveRequest implements Parcelable {
    @JsonProperty("reserveinfo")
    ArrayList<ReserveInfo> reserveInfos = new ArrayList<>();

    public ReserveRequest() {
    }

    protected ReserveRequest(Parcel in) {
        // ReserveInfo's class loader lets readArrayList find that class and its CREATOR when it
        // rebuilds each element written by writeList.
        this.reserveInfos = in.readArrayList(ReserveInfo.class.getClassLoader());
    }

    @JsonIgnore
    public void add(ReserveInfo reserveInfo) {
        reserveInfos.add(reserveInfo);
    }

    @JsonIgnore
    public ArrayList<ReserveInfo> getReserveInfos() {
        // Returns the held list itself, so any change made through it changes this request.
        return this.reserveInfos;
    }

    public static final Creator<ReserveRequest> CREATOR = new Creator<ReserveRequest>() {
        @Override
        public ReserveRequest createFromParcel(Parcel in) {
            return new ReserveRequest(in);
        }

        @Override
        public ReserveRequest[] newArray(int size) {
            return new ReserveRequest[size];
        }
    };

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.reserveInfos);
    }
}
