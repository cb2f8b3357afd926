/*
 * Holds the token string from an authentication reply. It can be built by Jackson from the "token"
 * key or rebuilt from an Android Parcel, so it can travel between components.
 */
package com.sylero.app.models.apis.r2;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect()
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenResponse implements Parcelable {
    @JsonProperty("token")
    String token;

    public TokenResponse() {
    }

    /**
     * Reads the one string that writeToParcel writes; both sides must change together if a field
     * is added.
     */
    protected TokenResponse(Parcel in) {
        token = in.readString();
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    @Override
    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    public static final Creator<TokenResponse> CREATOR = new Creator<TokenResponse>() {
        @Override
        public TokenResponse createFromParcel(Parcel in) {
            return new TokenResponse(in);
        }

        @Override
        public TokenResponse[] newArray(int size) {
            return new TokenResponse[size];
        }
    };

    @JsonIgnore
    public String getToken() {
        return token;
    }
}
