/*
 * Holds one question-and-answer entry with its category and sort values, filled from JSON through
 * Jackson and passed between Android components as a Parcelable. Jackson writes straight into the
 * package-private fields named by @JsonProperty, while every getter is marked @JsonIgnore so it
 * adds no JSON property of its own. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, because a Parcel stores values by position rather than by name.
 */
package com.sylero.app.models.apis.r7;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("WeakerAccess")
public class Faq implements Parcelable {

    @JsonProperty("category_id")
    int categoryId;
    @JsonProperty("category_name")
    String categoryName;
    @JsonProperty("category_sort")
    int categorySort;
    @JsonProperty("Question")
    String question;
    @JsonProperty("Answer")
    String answer;
    @JsonProperty("Sort")
    int sort;

    @Override
    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is int, String, int, String, String, int, and the constructor below
        // reads in exactly that sequence. Adding or moving a field means changing both places
        // together, or every later value is read from the wrong slot.
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(categorySort);
        dest.writeString(question);
        dest.writeString(answer);
        dest.writeInt(sort);
    }

    @JsonIgnore
    public static final Parcelable.Creator<Faq> CREATOR = new Parcelable.Creator<Faq>() {
        @Override
        public Faq createFromParcel(Parcel in) {
            return new Faq(in);
        }

        @Override
        public Faq[] newArray(int size) {
            return new Faq[size];
        }
    };

    /**
     * Used only by CREATOR to rebuild an instance from a Parcel; the reads mirror writeToParcel
     * one for one.
     */
    protected Faq(Parcel in) {
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.categorySort = in.readInt();
        this.question = in.readString();
        this.answer = in.readString();
        this.sort = in.readInt();
    }

    /**
     * Jackson uses this no-argument constructor to create the object before it sets the annotated
     * fields.
     */
    public Faq() {}

    @JsonIgnore
    public int getCategoryId() {
        return categoryId;
    }

    @JsonIgnore
    public String getCategoryName() {
        return categoryName;
    }

    @JsonIgnore
    public int getCategorySort() {
        return categorySort;
    }

    @JsonIgnore
    public String getQuestion() {
        return question;
    }

    @JsonIgnore
    public String getAnswer() {
        return answer;
    }

    @JsonIgnore
    public int getSort() {
        return sort;
    }
}
