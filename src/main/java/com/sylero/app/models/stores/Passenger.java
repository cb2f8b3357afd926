/*
 * Describes one traveller's identity and contact details, loaded from JSON, stored as a table row
 * keyed by idNumber and passed through Parcels. Besides plain accessors, it derives facts from its
 * fields: isLocal compares the nationality, while getAge and isValidInfantAge parse the yyyy/MM/dd
 * birthday and measure it against a date the caller gives. replace and clone copy every field from
 * one instance to another. The Parcel constructor reads fields in the order writeToParcel writes
 * them.
 */
package com.sylero.app.models.stores;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.DateFormatter;

import java.util.Calendar;
import java.util.Date;

import library.neetoffice.com.neetdao.DatabaseField;
import library.neetoffice.com.neetdao.DatabaseTable;
import library.neetoffice.com.neetdao.Id;

@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class Passenger implements Parcelable, Cloneable
{
	@JsonIgnore
	public static final String ID_NUMBER = "_idNumber";

	@JsonProperty("surname")
	@DatabaseField
	String surname;

	@JsonProperty("name")
	@DatabaseField
	String name;

	/**
	 * A new passenger defaults to nationality TWN and region code 886, so isLocal returns true
	 * until the nationality is changed.
	 */
	@JsonProperty("nationality")
	@DatabaseField
	String nationality = "TWN";

	/**
	 * Primary key of the table, so it identifies this passenger's row.
	 */
	@JsonProperty("idNumber")
	@Id(ID_NUMBER)
	String idNumber = "";

	@JsonProperty("birthday")
	@DatabaseField
	String birthday;

	@JsonProperty("regionCode")
	@DatabaseField
	String regionCode = "886";

	@JsonProperty("mobileNumber")
	@DatabaseField
	String mobileNumber;

	@JsonProperty("email")
	@DatabaseField
	String email;

	/**
	 * Stored under the column name sex; defaults to 1.
	 */
	@JsonProperty("gender")
	@DatabaseField(columnName = "sex")
	int gender = 1;

	@DatabaseField
	int mtpsType = 1;

	@DatabaseField
	String mtps;

	@DatabaseField
	String mtpsTimes;

	@DatabaseField
	boolean encrypted = false;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; encrypted comes back from a
	 * single byte, where any nonzero value means true.
	 */
	protected Passenger(Parcel in)
	{
		surname = in.readString();
		name = in.readString();
		nationality = in.readString();
		idNumber = in.readString();
		birthday = in.readString();
		regionCode = in.readString();
		mobileNumber = in.readString();
		email = in.readString();
		gender = in.readInt();
		mtpsType = in.readInt();
		mtps = in.readString();
		mtpsTimes = in.readString();
		encrypted = in.readByte() != 0;
	}

	public Passenger()
	{
	}

	@JsonIgnore
	public static final Creator<Passenger> CREATOR = new Creator<Passenger>()
	{
		@Override
		public Passenger createFromParcel(Parcel in)
		{
			return new Passenger(in);
		}

		@Override
		public Passenger[] newArray(int size)
		{
			return new Passenger[size];
		}
	};

	/**
	 * Shallow copy from Object.clone: the copy shares the same String objects, which is enough
	 * because every field is a String or a primitive.
	 */
	@Override
	public Passenger clone() throws CloneNotSupportedException
	{
		return (Passenger) super.clone();
	}

	@JsonIgnore
	public boolean isLocal()
	{
		// The literal comes first, so a null nationality gives false instead of throwing.
		return "TWN".equals(this.nationality);
	}

	/**
	 * Looks only at whether fareCode is in AppInfo.af34FareCodes; no field of this passenger takes
	 * part.
	 */
	@JsonIgnore
	public boolean isResident(String fareCode)
	{
		return AppInfo.af34FareCodes.contains(fareCode);
	}

	@JsonIgnore
	public String getSurname()
	{
		return surname;
	}

	@JsonIgnore
	public void setSurname(String surname)
	{
		this.surname = surname;
	}

	@JsonIgnore
	public String getName()
	{
		return name;
	}

	@JsonIgnore
	public void setName(String name)
	{
		this.name = name;
	}

	@JsonIgnore
	public String getNationality()
	{
		return nationality;
	}

	@JsonIgnore
	public void setNationality(String nationality)
	{
		this.nationality = nationality;
	}

	@JsonIgnore
	public String getIdNumber()
	{
		return idNumber;
	}

	@JsonIgnore
	public void setIdNumber(String idNumber)
	{
		this.idNumber = idNumber;
	}

	@JsonIgnore
	public String getBirthday()
	{
		return birthday;
	}

	@JsonIgnore
	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}

	@JsonIgnore
	public String getRegionCode()
	{
		return regionCode;
	}

	@JsonIgnore
	public void setRegionCode(String regionCode)
	{
		this.regionCode = regionCode;
	}

	@JsonIgnore
	public String getMobileNumber()
	{
		return mobileNumber;
	}

	@JsonIgnore
	public void setMobileNumber(String mobileNumber)
	{
		this.mobileNumber = mobileNumber;
	}

	@JsonIgnore
	public String getEmail()
	{
		return email;
	}

	@JsonIgnore
	public void setEmail(String email)
	{
		this.email = email;
	}

	@JsonIgnore
	public int getGender()
	{
		return gender;
	}

	@JsonIgnore
	public void setGender(int gender)
	{
		this.gender = gender;
	}

	@JsonIgnore
	public int getMTPsType()
	{
		return mtpsType;
	}

	@JsonIgnore
	public void setMTPsType(int mtpsType)
	{
		this.mtpsType = mtpsType;
	}

	@JsonIgnore
	public String getMTPs()
	{
		return mtps;
	}

	@JsonIgnore
	public void setMTPs(String mtps)
	{
		this.mtps = mtps;
	}

	@JsonIgnore
	public String getMTPsTimes()
	{
		return mtpsTimes;
	}

	@JsonIgnore
	public void setMTPsTimes(String mtpsTimes)
	{
		this.mtpsTimes = mtpsTimes;
	}

	public boolean isEncrypted()
	{
		return encrypted;
	}

	public void setEncrypted(boolean encrypted)
	{
		this.encrypted = encrypted;
	}

	/**
	 * Returns the whole years from birthday to date, or -1 when any step throws.
	 */
	@JsonIgnore
	public int getAge(Date date)
	{
		int age = -1;

		try
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			Calendar calBirth = Calendar.getInstance();
			calBirth.setTime(DateFormatter.parseDate(birthday, "yyyy/MM/dd"));

			// Starts from the plain year difference and subtracts one below if the birthday has
			// not yet come round in date's year. For example, born in month 3 on day 15 and
			// measured in month 3 on day 10, thirty years on: the difference is 30, monthDiff is 0
			// and 10 < 15, so the age is 29.
			age = cal.get(Calendar.YEAR) - calBirth.get(Calendar.YEAR);

			int monthDiff = cal.get(Calendar.MONTH) - calBirth.get(Calendar.MONTH);
			// Birthday not yet reached in the given year
			if (monthDiff < 0 || (monthDiff == 0 && cal.get(Calendar.DAY_OF_MONTH) < calBirth.get(Calendar.DAY_OF_MONTH)))
			{
				age = age - 1;
			}
		}
		catch (Exception e)
		{
			age = -1;
		}

		return age;
	}

	/**
	 * True when date falls on or before the passenger's second birthday, comparing whole days
	 * only; false if date is later or any step throws.
	 */
	@JsonIgnore
	public boolean isValidInfantAge(Date date)
	{
		boolean isValidInfantAge = false;

		try
		{
			// Both calendars are cut to midnight, so the time of day in date cannot tip a same-day
			// comparison either way.
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);

			Calendar calBirth = Calendar.getInstance();
			calBirth.setTime(DateFormatter.parseDate(birthday, "yyyy/MM/dd"));
			// Moves the birth date forward two years to get the last day that still counts.
			calBirth.add(Calendar.YEAR, 2);
			calBirth.set(Calendar.HOUR_OF_DAY, 0);
			calBirth.set(Calendar.MINUTE, 0);
			calBirth.set(Calendar.SECOND, 0);
			calBirth.set(Calendar.MILLISECOND, 0);

			// Calendar.compareTo gives 1 only when date is later, so equal days pass: on the
			// second birthday itself the result is true, and one day later it is false.
			if (cal.compareTo(calBirth) != 1)
			{
				isValidInfantAge = true;
			}
		}
		catch (Exception e)
		{
			isValidInfantAge = false;
		}

		return isValidInfantAge;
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
		// The write order must match the Parcel constructor's read order; encrypted goes out as
		// one byte, 1 for true and 0 for false.
		out.writeString(surname);
		out.writeString(name);
		out.writeString(nationality);
		out.writeString(idNumber);
		out.writeString(birthday);
		out.writeString(regionCode);
		out.writeString(mobileNumber);
		out.writeString(email);
		out.writeInt(gender);
		out.writeInt(mtpsType);
		out.writeString(mtps);
		out.writeString(mtpsTimes);
		out.writeByte((byte) (encrypted ? 1 : 0));
	}

	/**
	 * Overwrites every field of this instance, including the idNumber key, with the values of
	 * passenger, so every holder of this reference sees the new data; passenger must not be null.
	 */
	@JsonIgnore
	public void replace(Passenger passenger)
	{
		this.surname = passenger.surname;
		this.name = passenger.name;
		this.nationality = passenger.nationality;
		this.idNumber = passenger.idNumber;
		this.birthday = passenger.birthday;
		this.regionCode = passenger.regionCode;
		this.mobileNumber = passenger.mobileNumber;
		this.email = passenger.email;
		this.gender = passenger.gender;
		this.mtpsType = passenger.mtpsType;
		this.mtps = passenger.mtps;
		this.mtpsTimes = passenger.mtpsTimes;
		this.encrypted = passenger.encrypted;
	}
}
