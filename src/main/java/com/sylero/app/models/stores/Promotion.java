/*
 * Holds one promotion as read from JSON, stored as a table row keyed by id and passed through
 * Parcels. Jackson fills most fields from snake_case keys and skips unknown ones. languageType,
 * startDate and endDate are set only through their setters and kept in columns named by the
 * constants. The accessors expose the stored values, with isBooking turning the raw flag string
 * into a boolean.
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
public class Promotion implements Parcelable
{
	/**
	 * Column names used by the database annotations on the fields below.
	 */
	@JsonIgnore
	public static final String LANGUAGE_TYPE = "_languageType";

	@JsonIgnore
	public static final String ID = "_id";

	@JsonIgnore
	public static final String START_DATE = "_startDate";

	@JsonIgnore
	public static final String END_DATE = "_endDate";

	@JsonIgnore
	public static final String SORT = "_sort";

	@DatabaseField(columnName = LANGUAGE_TYPE)
	int languageType;

	@JsonProperty("promo_id")
	@Id(ID)
	int id;

	@JsonProperty("promo_title")
	@DatabaseField
	String title;

	@JsonProperty("promo_info")
	@DatabaseField
	String info;

	@JsonProperty("publish_date_s")
	@DatabaseField
	String publishStartDate;

	@JsonProperty("publish_date_e")
	@DatabaseField
	String publishEndDate;

	@JsonProperty("img_url")
	@DatabaseField
	String imgUrl;

	/**
	 * Raw flag string from is_booking, read through isBooking(), which treats only Y as true.
	 */
	@JsonProperty("is_booking")
	@DatabaseField
	String isBooking;

	@JsonProperty("tag_type")
	@DatabaseField
	int tagType;

	@JsonProperty("tag_name")
	@DatabaseField
	String tagName;

	@JsonIgnore
	@DatabaseField(columnName = START_DATE)
	int startDate;

	@JsonIgnore
	@DatabaseField(columnName = END_DATE)
	int endDate;

	/**
	 * Ordering value, filled from the sort key or through setSort.
	 */
	@JsonProperty("sort")
	@DatabaseField
	int sort;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; the two methods must change
	 * together, or every later field is misread.
	 */
	protected Promotion(Parcel in)
	{
		id = in.readInt();
		title = in.readString();
		info = in.readString();
		publishStartDate = in.readString();
		publishEndDate = in.readString();
		imgUrl = in.readString();
		isBooking = in.readString();
		tagType = in.readInt();
		tagName = in.readString();
		sort = in.readInt();
	}

	@JsonIgnore
	public static final Creator<Promotion> CREATOR = new Creator<Promotion>()
	{
		@Override
		public Promotion createFromParcel(Parcel source)
		{
			return new Promotion(source);
		}

		@Override
		public Promotion[] newArray(int size)
		{
			return new Promotion[size];
		}
	};

	public Promotion()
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
	public String getInfo()
	{
		return info;
	}

	@JsonIgnore
	public String getPublishStartDate()
	{
		return publishStartDate;
	}

	@JsonIgnore
	public String getPublishEndDate()
	{
		return publishEndDate;
	}

	@JsonIgnore
	public String getImgUrl()
	{
		return imgUrl;
	}

	@JsonIgnore
	public boolean isBooking()
	{
		// An exact, case-sensitive match on Y: null, a lowercase y or any other value gives false,
		// and the literal comes first so null cannot throw.
		return "Y".equals(this.isBooking);
	}

	@JsonIgnore
	public int getTagType()
	{
		return tagType;
	}

	@JsonIgnore
	public String getTagName()
	{
		return tagName;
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

	@JsonIgnore
	public int getSort()
	{
		return sort;
	}

	@JsonIgnore
	public void setSort(int sort)
	{
		this.sort = sort;
	}

	@Override
	@JsonIgnore
	public int describeContents()
	{
		return 0;
	}

	@Override
	@JsonIgnore
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(info);
		dest.writeString(publishStartDate);
		dest.writeString(publishEndDate);
		dest.writeString(imgUrl);
		dest.writeString(isBooking);
		dest.writeInt(tagType);
		dest.writeString(tagName);
		dest.writeInt(sort);
	}

	@JsonIgnore
	public void refreshDate()
	{
	}
}
