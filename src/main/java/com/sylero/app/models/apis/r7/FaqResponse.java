/*
 * Wraps a list of Faq entries together with a language code, as read from JSON and passed through
 * a Parcel. Because ignoreUnknown is set, JSON keys other than the two mapped here are skipped
 * instead of failing the read. The list is parcelled as a typed list, so each element goes through
 * Faq's own writeToParcel and is rebuilt with Faq.CREATOR.
 */
package com.sylero.app.models.apis.r7;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("WeakerAccess")
public class FaqResponse implements Parcelable {

    @JsonProperty("language_type")
    int languageType;
    @JsonProperty("Faq")
    ArrayList<Faq> faqs;

    @Override
    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(languageType);
        // writeTypedList stores the list length, or a null marker, before the elements.
        // createTypedArrayList in the constructor reads that back and returns null when a null
        // list was written.
        dest.writeTypedList(faqs);
    }

    @JsonIgnore
    public static final Parcelable.Creator<FaqResponse> CREATOR = new Parcelable.Creator<FaqResponse>() {
        @Override
        public FaqResponse createFromParcel(Parcel in) {
            return new FaqResponse(in);
        }

        @Override
        public FaqResponse[] newArray(int size) {
            return new FaqResponse[size];
        }
    };

    /**
     * The reads follow the write order: the language int comes first, then the list.
     */
    protected FaqResponse(Parcel in) {
        this.languageType = in.readInt();
        this.faqs = in.createTypedArrayList(Faq.CREATOR);
    }

    public FaqResponse() {}

    @JsonIgnore
    public int getLanguageType() {
        return languageType;
    }

    @JsonIgnore
    public ArrayList<Faq> getFaqs() {
        return faqs;
    }
}
