/*
 * Jackson-bound summary of a booking's travellers: a booking reference, adult and infant counts,
 * and separate name lists of Passenger2 and Infant2. Unknown JSON keys are ignored. Each JSON key
 * is tied to its field by @JsonProperty rather than by the accessor names.
 */
package com.sylero.app.models.apis.v2;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class PassengerInfo2 {

	/**
	 * The JSON key "pnr" fills this field through the annotation. That matters because the
	 * matching setter is spelled setpNR and does not follow the field name.
	 */
	@JsonProperty("pnr")
    private String PNR;
	/**
	 * The counts are separate ints read from "passengers" and "infants". Nothing here checks them
	 * against the sizes of the two name lists, and they stay 0 when the keys are absent.
	 */
	@JsonProperty("passengers")
	private int passengerCount;
	@JsonProperty("infants")
	private int infantCount;
	/**
	 * The list comes from "passengerNameList". It stays null if that key is missing from the JSON.
	 */
	@JsonProperty("passengerNameList")
    private List<Passenger2> passengers;
	@JsonProperty("infantNameList")
    private List<Infant2> infants;

	public String getPNR() {
		return PNR;
	}

	public void setpNR(String pNR) {
		this.PNR = pNR;
	}

	public int getPassengerCount() {
		return passengerCount;
	}

	public void setPassengerCount(int passengerCount) {
		this.passengerCount = passengerCount;
	}

	public int getInfantCount() {
		return infantCount;
	}

	public void setInfantCount(int infantCount) {
		this.infantCount = infantCount;
	}

	public List<Passenger2> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<Passenger2> passengers) {
		this.passengers = passengers;
	}

	public List<Infant2> getInfants() {
		return infants;
	}

	public void setInfants(List<Infant2> infants) {
		this.infants = infants;
	}

}
