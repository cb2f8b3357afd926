/*
 * Read-only Jackson model of one booked adult: "passengerNo" maps to id and "withBaby" to the
 * infant flag, and each is exposed through a getter.
 */
package com.sylero.app.models.apis.v2;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An adult of an order booked elsewhere. The name reads "SURNAME/GIVEN".
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class Passenger2 {

	@JsonProperty("passengerNo")
	private int id;
	@JsonProperty("name")
	private String name;
	@JsonProperty("withBaby")
	private boolean withInfant;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * False when the JSON omits withBaby, the default for boolean.
	 */
	public boolean hasInfant() {
		return withInfant;
	}
}
