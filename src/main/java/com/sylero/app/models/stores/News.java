/*
 * Holds one news item as read from JSON, stored as a table row and passed between Android
 * components as a Parcelable. Jackson fills the fields from the snake_case keys named on them and
 * skips keys it does not know, while the database annotations map the same fields to columns.
 * startDate and endDate are not read from JSON and are set through their setters instead. The
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package com.sylero.app.models.stores;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import library.neetoffice.com.neetdao.DatabaseField;
import library.neetoffice.com.neetdao.DatabaseTable;
import library.neetoffice.com.neetdao.Id;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class News implements Parcelable
{
	/**
	 * Column names given to the annotated fields below, so those columns carry these names rather
	 * than the field names.
	 */
	@JsonIgnore
	public static final String LANGUAGE_TYPE = "_languageType";

	@JsonIgnore
	public static final String ID = "_id";

	@JsonIgnore
	public static final String START_DATE = "_startDate";

	@JsonIgnore
	public static final String END_DATE = "_endDate";

	@JsonProperty("language_type")
	@DatabaseField(columnName = LANGUAGE_TYPE)
	int languageType;

	/**
	 * Primary key of the table, filled from the news_id key.
	 */
	@JsonProperty("news_id")
	@Id(ID)
	int id;

	@JsonProperty("news_title")
	@DatabaseField
	String title;

	@JsonProperty("publish_date_s")
	@DatabaseField
	String publishStartDate;

	@JsonProperty("publish_date_e")
	@DatabaseField
	String publishEndDate;

	@JsonProperty("news_info")
	@DatabaseField
	String info;

	/**
	 * Integer start and end values, set by callers through setStartDate and setEndDate rather than
	 * from JSON, and stored in their own columns.
	 */
	@JsonIgnore
	@DatabaseField(columnName = START_DATE)
	int startDate;

	@JsonIgnore
	@DatabaseField(columnName = END_DATE)
	int endDate;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing either order misreads
	 * every field after the change.
	 */
	protected News(Parcel in)
	{
		id = in.readInt();
		title = in.readString();
		publishStartDate = in.readString();
		publishEndDate = in.readString();
		info = in.readString();
		startDate = in.readInt();
		endDate = in.readInt();
	}

	@JsonIgnore
	public static final Creator<News> CREATOR = new Creator<News>()
	{
		@Override
		public News createFromParcel(Parcel in)
		{
			return new News(in);
		}

		@Override
		public News[] newArray(int size)
		{
			return new News[size];
		}
	};

	public News()
	{
	}

	@JsonIgnore
	public int getId()
	{
		return id;
	}

	@JsonIgnore
	public String getTitle()
	{
		return title;
	}

	@JsonIgnore
	public String getPublishStartDate()
	{
		return this.publishStartDate;
	}

	@JsonIgnore
	public String getPublishEndDate()
	{
		return publishEndDate;
	}

	@JsonIgnore
	public void setLanguageType(int languageType)
	{
		this.languageType = languageType;
	}

	@JsonIgnore
	public void setEndDate(int endDate)
	{
		this.endDate = endDate;
	}

	@JsonIgnore
	public void setStartDate(int startDate)
	{
		this.startDate = startDate;
	}

	public int getStartDate()
	{
		return startDate;
	}

	@JsonIgnore
	public String getInfo()
	{
		return info;
	}

	@Override
	@JsonIgnore
	public int describeContents()
	{
		return 0;
	}

	@Override
	@JsonIgnore
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(id);
		out.writeString(title);
		out.writeString(publishStartDate);
		out.writeString(publishEndDate);
		out.writeString(info);
		out.writeInt(startDate);
		out.writeInt(endDate);
	}
}
