package com.sylero.app.models.stores;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Whether credit card payment is offered on one device type ("01" = this app), read from the config
 * JSON. It is neither stored nor parcelled.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardPayInfo
{
	@JsonProperty("device_type")
	String deviceType;

	/**
	 * "Y" when offered.
	 */
	@JsonProperty("is_open")
	String isOpen;

	public String getDeviceType()
	{
		return deviceType;
	}

	public String getIsOpen()
	{
		return isOpen;
	}
}
