/*
 * Holds the three values of a 3-D Secure session (session id, sequence number and security token),
 * filled by Jackson from JSON and passed between Android components as a Parcelable. Jackson maps
 * the JSON keys onto differently named fields, and the parcel constructor rebuilds an instance by
 * reading the same three strings in the order writeToParcel wrote them.
 */
package com.sylero.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect()
@JsonIgnoreProperties(ignoreUnknown = true)
public class _3DSSession implements Parcelable {
    /**
     * 會話代碼
     */
    @JsonProperty("sessionId")
    private String seId;

    /**
     * 會話流水號
     */
    @JsonProperty("sequenceNumber")
    private String seNo;

    /**
     * 安全性
     */
    @JsonProperty("securityToken")
    private String token;

    public _3DSSession() {
    }

    /**
     * Reads seId, seNo, token in exactly the order writeToParcel writes them; if either side is
     * reordered, the values land in the wrong fields.
     */
    protected _3DSSession(Parcel in) {
        seId = in.readString();
        seNo = in.readString();
        token = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seId);
        dest.writeString(seNo);
        dest.writeString(token);
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android framework uses this static factory to rebuild instances, and arrays of
     * instances, from a Parcel.
     */
    @JsonIgnore
    public static final Creator<_3DSSession> CREATOR = new Creator<_3DSSession>() {
        @Override
        public _3DSSession createFromParcel(Parcel in) {
            return new _3DSSession(in);
        }

        @Override
        public _3DSSession[] newArray(int size) {
            return new _3DSSession[size];
        }
    };

    public String getSeId() {
        return seId;
    }

    public void setSeId(String seId) {
        this.seId = seId;
    }

    public String getSeNo() {
        return seNo;
    }

    public void setSeNo(String seNo) {
        this.seNo = seNo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
