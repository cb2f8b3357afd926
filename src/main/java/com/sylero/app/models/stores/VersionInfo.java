/*
 * Carries the version record read from JSON: device type, url, update flag, version and
 * notification text, each kept as the raw string from its key and exposed read-only.
 */
package com.sylero.app.models.stores;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VersionInfo
{
	@JsonProperty("device_type")
	String deviceType;

	@JsonProperty("url")
	String url;

	@JsonProperty("is_update")
	String isUpdate;

	@JsonProperty("version")
	String version;

	@JsonProperty("notification")
	String notification;

	public String getDeviceType()
	{
		return deviceType;
	}

	public String getVersion()
	{
		return version;
	}

	public String getNotification()
	{
		return notification;
	}

	public String getIsUpdate()
	{
		return isUpdate;
	}

	public String getUrl()
	{
		return url;
	}
}
