/*
 * Holds a booking: a passenger, an outbound FareInput and an optional return FareInput, filled by
 * Jackson through the three annotated fields or carried through an Android Parcel. Most queries
 * test the fare basis of one or both legs against code sets in AppInfo, with a missing leg
 * counting as no match; getPassengerType, onlyLocalCanBuy and isInfantFare look at the outbound
 * leg alone. Fare names come from the local AppDatabase per language, with the FareInput's own
 * name as fallback. Every getter is @JsonIgnore, so JSON goes through the fields only.
 */
package com.sylero.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.r3.FareInput;
import com.sylero.app.models.stores.FareBasisInfo;
import com.sylero.app.models.stores.FareBasisXmnInfo;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.PassengerCipher;

import library.neetoffice.com.neetdao.Where;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class IssueTicket implements Parcelable {

    @JsonProperty("passenger") //訂位人資訊
    private Passenger passenger;
    @JsonProperty("goFareInput") //去程單次航班資訊
    private FareInput goFareInput;
    @JsonProperty("returnFareInput") //回程單次航班資訊
    private FareInput returnFareInput;

    //Constructor
    public IssueTicket() {
    }

    /**
     * One-way booking: starts with an empty Passenger and no return leg, a state isSame reports as
     * true.
     */
    public IssueTicket(FareInput goFareInput) {
        this.passenger = new Passenger();
        this.goFareInput = goFareInput;
        this.returnFareInput = null;
    }

    public IssueTicket(FareInput goFareInput, FareInput returnFareInput) {
        this.passenger = new Passenger();
        this.goFareInput = goFareInput;
        this.returnFareInput = returnFareInput;
    }

    /**
     * Reads passenger, outbound leg and return leg in the order writeToParcel writes them; a null
     * return leg comes back as null.
     */
    protected IssueTicket(Parcel in) {
        passenger = in.readParcelable(Passenger.class.getClassLoader());
        goFareInput = in.readParcelable(FareInput.class.getClassLoader());
        returnFareInput = in.readParcelable(FareInput.class.getClassLoader());
    }

    @JsonIgnore
    public static final Creator<IssueTicket> CREATOR = new Creator<IssueTicket>() {
        @Override
        public IssueTicket createFromParcel(Parcel in) {
            return new IssueTicket(in);
        }

        @Override
        public IssueTicket[] newArray(int size) {
            return new IssueTicket[size];
        }
    };

    @JsonIgnore
    public void setPassenger(Passenger passenger) {
        this.passenger = passenger;
    }

    @JsonIgnore
    public void setReturnFareInput(FareInput fareInput) {
        this.returnFareInput = fareInput;
    }

    /**
     * Runs PassengerCipher.decryptPassenger on the held passenger on every call before returning
     * that same object; getIdNoType reads the field directly and skips this step.
     */
    @JsonIgnore
    public Passenger getPassenger() {
        PassengerCipher.decryptPassenger(this.passenger);
        return this.passenger;
    }

    @JsonIgnore
    public String getGoFareName(AppDatabase appDatabase, int languageType) {
        return geFareName(appDatabase, languageType, goFareInput);
    }

    @JsonIgnore
    public String getReturnFareName(AppDatabase appDatabase, int languageType) {
        return geFareName(appDatabase, languageType, returnFareInput);
    }

    /**
     * Uses the FareBasisXmnInfo table when the leg's own isXmn() is true and FareBasisInfo
     * otherwise, taking the one row whose _languageType and _fareBasis match. With no row it falls
     * back to the FareInput's fare name; with a null leg, such as the return of a one-way booking,
     * it returns an empty string.
     */
    @JsonIgnore
    private static String geFareName(AppDatabase appDatabase, int languageType, FareInput fareInput) {
        String fareName = "";
        if (fareInput != null) {
            if (fareInput.isXmn()) {
                FareBasisXmnInfo fareBasisXmnInfo = appDatabase
                        .getDao(FareBasisXmnInfo.class)
                        .queryBuilder()
                        .where(
                                Where
                                        .eq("_languageType", languageType)
                                        .AND(Where.eq("_fareBasis", fareInput.getFareBasis()))
                        )
                        .one();
                if (fareBasisXmnInfo != null) {
                    fareName = fareBasisXmnInfo.getFareName();
                } else {
                    fareName = fareInput.getFareName();
                }
            } else {
                FareBasisInfo fareBasisInfo = appDatabase
                        .getDao(FareBasisInfo.class)
                        .queryBuilder()
                        .where(
                                Where
                                        .eq("_languageType", languageType)
                                        .AND(Where.eq("_fareBasis", fareInput.getFareBasis()))
                        )
                        .one();
                if (fareBasisInfo != null) {
                    fareName = fareBasisInfo.getFareName();
                } else {
                    fareName = fareInput.getFareName();
                }
            }
        }
        return fareName;
    }

    /**
     * Returning an empty string rather than null lets the set lookups in getPassengerType and
     * onlyLocalCanBuy run when the leg is missing.
     */
    @JsonIgnore
    public String getGoFareBasis() {
        return goFareInput != null ? goFareInput.getFareBasis() : "";
    }

    @JsonIgnore
    public String getReturnFareBasis() {
        return returnFareInput != null ? returnFareInput.getFareBasis() : "";
    }

    @JsonIgnore
    public FareInput getGoFareInput() {
        return goFareInput;
    }

    @JsonIgnore
    public FareInput getReturnFareInput() {
        return returnFareInput;
    }

    /**
     * Checked in order: outbound present with no return gives true; otherwise any missing leg
     * gives false, so two null legs give false; else both fare bases must be equal.
     */
    @JsonIgnore
    public boolean isSame() {
        if (goFareInput != null && returnFareInput == null) {
            return true;
        }
        if (goFareInput == null || returnFareInput == null) {
            return false;
        }
        return goFareInput.getFareBasis().equals(returnFareInput.getFareBasis());
    }

    /**
     * Ors the two legs: true when either present leg's fare basis is in AppInfo.bpFareCodes.
     */
    @JsonIgnore
    public boolean isMemberFare() {
        boolean isMemberFare = false;
        if (goFareInput != null) {
            isMemberFare |= AppInfo.bpFareCodes.contains(goFareInput.getFareBasis());
        }
        if (returnFareInput != null) {
            isMemberFare |= AppInfo.bpFareCodes.contains(returnFareInput.getFareBasis());
        }
        return isMemberFare;
    }

    /**
     * True when either present leg is in AppInfo.cdFareCodes; the next three methods apply the
     * same either-leg rule to their own code sets.
     */
    @JsonIgnore
    public boolean isOldFare() {
        boolean isGoOldFare = goFareInput != null ? AppInfo.cdFareCodes.contains(goFareInput.getFareBasis()) : false;
        if (returnFareInput != null) {
            return isGoOldFare || AppInfo.cdFareCodes.contains(returnFareInput.getFareBasis());
        } else {
            return isGoOldFare;
        }
    }

    @JsonIgnore
    public boolean isChildFare() {
        boolean isGoCHFare = goFareInput != null ? AppInfo.chFareCodes.contains(goFareInput.getFareBasis()) : false;
        if (returnFareInput != null) {
            return isGoCHFare || AppInfo.chFareCodes.contains(returnFareInput.getFareBasis());
        } else {
            return isGoCHFare;
        }
    }

    @JsonIgnore
    public boolean isOldFare4Birthday() {
        boolean isGoCDBaseFare = goFareInput != null ? AppInfo.cdBaseFareCodes.contains(goFareInput.getFareBasis()) : false;
        if (returnFareInput != null) {
            return isGoCDBaseFare || AppInfo.cdBaseFareCodes.contains(returnFareInput.getFareBasis());
        } else {
            return isGoCDBaseFare;
        }
    }

    @JsonIgnore
    public boolean isChildFare4Birthday() {
        boolean isGoCHBaseFare = goFareInput != null ? AppInfo.chBaseFareCodes.contains(goFareInput.getFareBasis()) : false;
        if (returnFareInput != null) {
            return isGoCHBaseFare || AppInfo.chBaseFareCodes.contains(returnFareInput.getFareBasis());
        } else {
            return isGoCHBaseFare;
        }
    }

    /**
     * Compares only the outbound fare basis with the exact string "INFANT"; goFareInput must be
     * non-null here.
     */
    @JsonIgnore
    public boolean isInfantFare() {
        return goFareInput.getFareBasis().equals("INFANT");
    }

    /**
     * True when any present leg departs from or arrives at "XMN"; putting the constant first keeps
     * a null city from throwing.
     */
    @JsonIgnore
    public boolean isXmn() {
        boolean isGoXmn = false;
        if (goFareInput != null) {
            isGoXmn = "XMN".equals(goFareInput.getArrivalCity()) || "XMN".equals(goFareInput.getDepartureCity());
        }
        if (returnFareInput != null) {
            return isGoXmn || "XMN".equals(returnFareInput.getArrivalCity()) || "XMN".equals(returnFareInput.getDepartureCity());
        } else {
            return isGoXmn;
        }
    }

    /**
     * Needs a non-null passenger. On trips touching "XMN", TWN or CHN nationality gives 0 and
     * anything else 1; on other trips TWN gives 0, CHN gives 2 and any other value, null included,
     * gives 1.
     */
    @JsonIgnore
    public int getIdNoType() {
        String nationality = passenger.getNationality();
        if (isXmn()) {
            if ("TWN".equals(nationality)) {
                return 0;
            } else if ("CHN".equals(nationality)) {
                return 0;
            } else {
                return 1;
            }
        }
        if ("TWN".equals(nationality)) {
            return 0;
        } else if ("CHN".equals(nationality)) {
            return 2;
        }
        return 1;
    }

    /**
     * Tests the outbound fare basis against the sets in fixed order, ch, cd, sb, at, returning 2,
     * 3, 5 or 6 for the first hit and 1 when none match; a code found in two sets takes the
     * earlier value.
     */
    @JsonIgnore
    public int getPassengerType() {
        if (AppInfo.chFareCodes.contains(getGoFareBasis())) {
            return 2; //兒童
        } else if (AppInfo.cdFareCodes.contains(getGoFareBasis())) {
            return 3;
        } else if (AppInfo.sbFareCodes.contains(getGoFareBasis())) {
            return 5;
        } else if (AppInfo.atFareCodes.contains(getGoFareBasis())) {
            return 6;
        }
        return 1;
    }

    /**
     * Outbound leg only: true for codes in cdFareCodes or sbFareCodes, for af34FareCodes except
     * "YAF34AT", and for exactly "Y/MA05"; any other basis gives false.
     */
    @JsonIgnore
    public boolean onlyLocalCanBuy() {
        if (AppInfo.cdFareCodes.contains(getGoFareBasis())) {
            return true;
        } else if (AppInfo.sbFareCodes.contains(getGoFareBasis())) {
            return true;
        } else if (AppInfo.af34FareCodes.contains(getGoFareBasis())) {
            if ("YAF34AT".equals(getGoFareBasis())) {
                return false;
            } else {
                return true;
            }
        } else if ("Y/MA05".equals(getGoFareBasis())) {
            return true;
        }
        return false;
    }


    @JsonIgnore
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes passenger, outbound leg, then return leg; keep this order in step with the Parcel
     * constructor.
     */
    @JsonIgnore
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(passenger, i);
        parcel.writeParcelable(goFareInput, i);
        parcel.writeParcelable(returnFareInput, i);
    }
}
