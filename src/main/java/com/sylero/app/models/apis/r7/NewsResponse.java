/*
 * Pairs a language code with a list of News items read from the JSON key "News", and moves both
 * through a Parcel. Unknown JSON keys are ignored. Each item is written by News's own
 * writeToParcel and rebuilt with News.CREATOR, so the list content depends on that class keeping
 * its own write and read order consistent.
 */
package com.sylero.app.models.apis.r7;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.models.stores.News;

import java.util.ArrayList;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("WeakerAccess")
public class NewsResponse implements Parcelable {

    @JsonProperty("language_type")
    int languageType;
    @JsonProperty("News")
    ArrayList<News> news;

    @Override
    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(languageType);
        // The int must stay ahead of the list, because the constructor reads them positionally in
        // this order. A null list is written as a null marker and comes back as null, not as an
        // empty list.
        dest.writeTypedList(news);
    }

    @JsonIgnore
    public static final Parcelable.Creator<NewsResponse> CREATOR = new Parcelable.Creator<NewsResponse>() {
        @Override
        public NewsResponse createFromParcel(Parcel in) {
            return new NewsResponse(in);
        }

        @Override
        public NewsResponse[] newArray(int size) {
            return new NewsResponse[size];
        }
    };

    protected NewsResponse(Parcel in) {
        this.languageType = in.readInt();
        this.news = in.createTypedArrayList(News.CREATOR);
    }

    /**
     * Jackson needs this no-argument constructor; the fields stay at 0 and null until the JSON is
     * applied.
     */
    public NewsResponse() {}

    @JsonIgnore
    public int getLanguageType() {
        return languageType;
    }

    @JsonIgnore
    public ArrayList<News> getNews() {
        return news;
    }
}
