/*
 * Maps the app configuration JSON, a set of arrays keyed by snake_case or mixed-case names, onto
 * fifteen typed lists of store models. Jackson fills the fields through their @JsonProperty names
 * because the class has no setters, and it skips unknown keys. Each getter hands back the field's
 * own list, not a copy, so a caller that changes that list changes what later calls return. Any
 * list whose key is missing from the JSON stays null, so callers must check for null before
 * iterating.
 */
package com.sylero.app.models.apis.r1;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.ArrivalCityInfo;
import com.sylero.app.models.stores.BinCodeInfo;
import com.sylero.app.models.stores.BookingTerm;
import com.sylero.app.models.stores.CardPayInfo;
import com.sylero.app.models.stores.ConfigInfo;
import com.sylero.app.models.stores.CouponInfo;
import com.sylero.app.models.stores.CreditCardInfo;
import com.sylero.app.models.stores.FareBasisInfo;
import com.sylero.app.models.stores.FareBasisXmnInfo;
import com.sylero.app.models.stores.FareSpecification;
import com.sylero.app.models.stores.LaunchImage;
import com.sylero.app.models.stores.LinePayInfo;
import com.sylero.app.models.stores.NationalityInfo;
import com.sylero.app.models.stores.VersionInfo;

import java.util.ArrayList;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigResponse {
    @JsonProperty("version_info")
    ArrayList<VersionInfo> versionInfo;
    @JsonProperty("coupon_info")
    ArrayList<CouponInfo> couponInfo;
    /**
     * Keys such as "linePay_info" and "cardPay_info" use mixed case, and Jackson matches them
     * case-sensitively by default, so the annotation text must match the server exactly.
     */
    @JsonProperty("linePay_info")
    ArrayList<LinePayInfo> linePayInfo;
    @JsonProperty("cardPay_info")
    ArrayList<CardPayInfo> cardPayInfo;
    @JsonProperty("airport_info")
    ArrayList<AirportInfo> airportInfo;
    /**
     * The key "arrivalcity_info" is all lower case although the field name is camel case.
     */
    @JsonProperty("arrivalcity_info")
    ArrayList<ArrivalCityInfo> arrivalCityInfo;
    @JsonProperty("farebasis_info")
    ArrayList<FareBasisInfo> fareBasisInfo;
    @JsonProperty("farebasis_xmn_info")
    ArrayList<FareBasisXmnInfo> fareBasisXmnInfo;
    @JsonProperty("booking_terms")
    ArrayList<BookingTerm> bookingTerms;
    @JsonProperty("fare_specifications")
    ArrayList<FareSpecification> fareSpecifications;
    /**
     * From this key on, the field names switch to a plural "Infos" suffix while the JSON keys stay
     * singular.
     */
    @JsonProperty("creditcard_info")
    ArrayList<CreditCardInfo> creditCardInfos;
    @JsonProperty("bincode_info")
    ArrayList<BinCodeInfo> binCodeInfos;
    @JsonProperty("config_info")
    ArrayList<ConfigInfo> configInfos;
    @JsonProperty("nationality_info")
    ArrayList<NationalityInfo> nationalityInfos;
    /**
     * The JSON key "welcome_info" fills a field of a different name, launchImages, so a search by
     * key will not find the field by name.
     */
    @JsonProperty("welcome_info")
    ArrayList<LaunchImage> launchImages;

    @JsonIgnore
    public ArrayList<VersionInfo> getVersionInfo() {
        return versionInfo;
    }

    @JsonIgnore
    public ArrayList<CouponInfo> getCouponInfo() {
        return couponInfo;
    }

    @JsonIgnore
    public ArrayList<LinePayInfo> getLinePayInfo() {
        return linePayInfo;
    }

    @JsonIgnore
    public ArrayList<CardPayInfo> getCardPayInfo() {
        return cardPayInfo;
    }

    @JsonIgnore
    public ArrayList<AirportInfo> getAirportInfo() {
        return airportInfo;
    }

    @JsonIgnore
    public ArrayList<ArrivalCityInfo> getArrivalCityInfo() {
        return arrivalCityInfo;
    }

    @JsonIgnore
    public ArrayList<FareBasisInfo> getFareBasisInfo() {
        return fareBasisInfo;
    }

    @JsonIgnore
    public ArrayList<FareBasisXmnInfo> getFareBasisXmnInfo() {
        return fareBasisXmnInfo;
    }

    @JsonIgnore
    public ArrayList<FareSpecification> getFareSpecifications() {
        return fareSpecifications;
    }

    @JsonIgnore
    public ArrayList<BookingTerm> getBookingTerms() {
        return bookingTerms;
    }

    @JsonIgnore
    public ArrayList<CreditCardInfo> getCreditCardInfos() {
        return creditCardInfos;
    }

    @JsonIgnore
    public ArrayList<BinCodeInfo> getBinCodeInfos() {
        return binCodeInfos;
    }

    @JsonIgnore
    public ArrayList<ConfigInfo> getConfigInfos() {
        return configInfos;
    }

    @JsonIgnore
    public ArrayList<NationalityInfo> getNationalityInfos() {
        return nationalityInfos;
    }

    @JsonIgnore
    public ArrayList<LaunchImage> getLaunchImages() {
        return launchImages;
    }
}
