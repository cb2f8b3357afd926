/*
 * Pairs a language code with a list of Promotion items and moves both between JSON and a Parcel.
 * Unknown JSON keys are ignored, so any extra server fields are dropped silently. The list is
 * parcelled as a typed list using Promotion.CREATOR, and the int is written and read before it.
 */
package com.sylero.app.models.apis.r7;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.models.stores.Promotion;

import java.util.ArrayList;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("WeakerAccess")
public class PromotionResponse implements Parcelable {

    @JsonProperty("language_type")
    int languageType;
    /**
     * The list is bound to the JSON key "display_method", not to a key named after promotions.
     * Renaming the Java field keeps the mapping, but changing this annotation changes which JSON
     * array fills the list.
     */
    @JsonProperty("display_method")
    ArrayList<Promotion> promotions;

    @Override
    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(languageType);
        // A null list is written as a null marker and read back as null by createTypedArrayList.
        dest.writeTypedList(promotions);
    }

    @JsonIgnore
    public static final Parcelable.Creator<PromotionResponse> CREATOR = new Parcelable.Creator<PromotionResponse>() {
        @Override
        public PromotionResponse createFromParcel(Parcel in) {
            return new PromotionResponse(in);
        }

        @Override
        public PromotionResponse[] newArray(int size) {
            return new PromotionResponse[size];
        }
    };

    protected PromotionResponse(Parcel in) {
        this.languageType = in.readInt();
        this.promotions = in.createTypedArrayList(Promotion.CREATOR);
    }

    public PromotionResponse() {}

    @JsonIgnore
    public int getLanguageType() {
        return languageType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    @JsonIgnore
    public ArrayList<Promotion> getPromotions() {
        return promotions;
    }
}
