/*
 * The contact details are read from and written to JSON under the keys given on the fields and
 * saved as one table row through the neetdao annotations. New instances start with nationality
 * TWN, region code 886, gender 1 and mtps type 1. Every field is a String, Long, int or boolean,
 * so the shallow copy from clone shares no mutable state with the source.
 */
package com.sylero.app.models.stores;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import library.neetoffice.com.neetdao.DatabaseField;
import library.neetoffice.com.neetdao.DatabaseTable;
import library.neetoffice.com.neetdao.Id;

/**
 * The booking contact, stored like Passenger but keyed by a row id (1 or 2, see
 * ContactPassengerDao).
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable
public class ContactPassenger implements Cloneable
{
	@JsonIgnore
	public static final String ID = "_id";

	/**
	 * Left out of JSON and null until the long constructor or setId sets it.
	 */
	@JsonIgnore
	@Id(ID)
	Long id;

	@JsonProperty("surname")
	@DatabaseField
	String surname;

	@JsonProperty("name")
	@DatabaseField
	String name;

	@JsonProperty("nationality")
	@DatabaseField
	String nationality = "TWN";

	@JsonProperty("idNumber")
	@DatabaseField
	String idNumber;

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
	 * Stored in a column named "sex" while the JSON key is "gender".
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

	public ContactPassenger()
	{
	}

	public ContactPassenger(long id)
	{
		this.id = id;
	}

	@JsonIgnore
	public void setId(long id)
	{
		this.id = id;
	}

	/**
	 * The covariant return type spares callers a cast.
	 */
	@Override
	public ContactPassenger clone() throws CloneNotSupportedException
	{
		return (ContactPassenger) super.clone();
	}

	/**
	 * True only for nationality "TWN". A null nationality gives false rather than throwing,
	 * because the literal is the receiver of equals.
	 */
	@JsonIgnore
	public boolean isLocal()
	{
		return "TWN".equals(this.nationality);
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

	/**
	 * idNumber has no setter here, so it changes only through direct field access such as
	 * Jackson's binding.
	 */
	@JsonIgnore
	public String getIdNumber()
	{
		return idNumber;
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
}
