/*
 * Carries a push notification's content text, badge number and target page id. Jackson fills it
 * through the annotated package-private fields and ignores unknown keys, and the same three values
 * travel through an Android Parcel.
 */
package com.sylero.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushModel implements Parcelable {

    @JsonProperty("content")
    String content; //推播內容

    @JsonProperty("badge")
    int badge;

    @JsonProperty("pageId")
    String pageId;

    /**
     * No-argument constructor that Jackson uses to create the object before setting its fields.
     */
    public PushModel() {
    }

    /**
     * Argument order is (pageId, badge, content), unlike the parcel order, so callers must match
     * values by name.
     */
    public PushModel(String pageId, int badge, String content) {
        this.pageId = pageId;
        this.badge = badge;
        this.content = content;
    }


    /**
     * Reads content, badge and pageId in the order writeToParcel writes them.
     */
    protected PushModel(Parcel in) {
        content = in.readString();
        badge = in.readInt();
        pageId = in.readString();
    }

    @JsonIgnore
    public static final Creator<PushModel> CREATOR = new Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel in) {
            return new PushModel(in);
        }

        @Override
        public PushModel[] newArray(int size) {
            return new PushModel[size];
        }
    };

    @JsonIgnore
    public String getContent() {
        return this.content;
    }

    @JsonIgnore
    public int getBadge() {
        return this.badge;
    }

    @JsonIgnore
    public String getPageId() {
        return pageId;
    }

    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(content);
        parcel.writeInt(badge);
        parcel.writeString(pageId);
    }
}
