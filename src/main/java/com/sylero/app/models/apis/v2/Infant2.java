package com.sylero.app.models.apis.v2;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An infant of an order booked elsewhere. The name reads "SURNAME/GIVEN".
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class Infant2 {

	@JsonProperty("fullName")
	private String fullName;

	public String getFullName() {
		return fullName;
	}
}
