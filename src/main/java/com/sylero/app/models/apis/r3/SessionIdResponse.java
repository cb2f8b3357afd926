/*
 * Carries the session ID returned under the JSON key sessionid; Jackson fills it through the
 * no-argument constructor, and it is passed between Android components as a single parcelled
 * string.
 */
package com.sylero.app.models.apis.r3;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionIdResponse implements Parcelable {
    @JsonProperty("sessionid")
    String sessionId;

    @JsonIgnore
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Required by Jackson to create the object before setting sessionId from the JSON; if there is
     * no sessionid key, the field stays null.
     */
    public SessionIdResponse() {
    }

    protected SessionIdResponse(Parcel in) {
        // The only value in the parcel, matching the single writeString in writeToParcel.
        this.sessionId = in.readString();
    }

    public static final Creator<SessionIdResponse> CREATOR = new Creator<SessionIdResponse>() {
        @Override
        public SessionIdResponse createFromParcel(Parcel in) {
            return new SessionIdResponse(in);
        }

        @Override
        public SessionIdResponse[] newArray(int size) {
            return new SessionIdResponse[size];
        }
    };

    @JsonIgnore
    public String getSessionId() {
        return this.sessionId;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sessionId);
    }
}
