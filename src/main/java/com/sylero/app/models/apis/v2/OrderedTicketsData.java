/*
 * Jackson model for one flight segment of a retrieved booking, where lowercase JSON keys such as
 * "flightno" map to camel-case fields. Only getters are exposed, so an instance is read-only once
 * parsed.
 */
package com.sylero.app.models.apis.v2;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.models.apis.r3.CabinInfo;

import java.util.List;

/**
 * One flight of an order booked elsewhere (PreBookingRetrievePNR), with its passengers and fares.
 * Unknown JSON keys are ignored.
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderedTicketsData {

	@JsonProperty("airlinecode")
	private String airlineCode;
	@JsonProperty("flightno")
	private String flightNo;
	@JsonProperty("departurecity")
	private String departureCity;
	@JsonProperty("arrivalcity")
	private String arrivalCity;
	/**
	 * Date-times stay as the raw JSON strings, and nothing here parses them.
	 */
	@JsonProperty("departuredatetime")
	private String departureDateTime;
	@JsonProperty("arrivaldatetime")
	private String arrivalDateTime;
	@JsonProperty("airplanetype")
	private String airplaneType;
	/**
	 * Stays 0 when the key is absent, the Java default for int fields.
	 */
	@JsonProperty("parkingamount")
	private int parkingAmount;
	/**
	 * Also 0 when the key is missing, so a zero cannot be told apart from an absent value.
	 */
	@JsonProperty("flytime")
	private int flyTime;
	/**
	 * Null when the key is missing, so callers that iterate it need a null check.
	 */
	@JsonProperty("cabininfo")
	private List<CabinInfo> cabinInfoList;
	/**
	 * This key is camel case, unlike the lowercase keys above, and it must match the JSON exactly.
	 */
	@JsonProperty("passengerInfo")
	private PassengerInfo2 passengerInfo;

	public String getAirlineCode() {
		return airlineCode;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public String getDepartureCity() {
		return departureCity;
	}

	public String getArrivalCity() {
		return arrivalCity;
	}

	public String getDepartureDateTime() {
		return departureDateTime;
	}

	public String getArrivalDateTime() {
		return arrivalDateTime;
	}

	public String getAirplaneType() {
		return airplaneType;
	}

	public int getParkingAmount() {
		return parkingAmount;
	}

	public int getFlyTime() {
		return flyTime;
	}

	public List<CabinInfo> getCabinInfoList() {
		return cabinInfoList;
	}

	public PassengerInfo2 getPassengerInfo() {
		return passengerInfo;
	}
}
