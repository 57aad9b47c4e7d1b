package com.ixtenia.limoanywherenew.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtenia.limoanywherenew.util.StringUtil;

import java.io.Serializable;

/**
 * The driver assigned to a ride. Ride writes it to a parcel and is itself Serializable, so it
 * supports both paths, and they are independent of each other.
 */
public class Driver implements Serializable, Parcelable {
	/**
	 * Changing this makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The service's DriverId, also the key for the driver's location.
	 */
	private long id;
	private String firstName;
	private String lastName;
	/**
	 * The display name the service sends as DriverName. It may be empty.
	 */
	private String name;
	private String phone;

	/**
	 * All strings start null and the id starts at 0. Fields are filled through the setters.
	 */
	public Driver() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * The name shown for the driver: the name set by setName, or else first and last name.
	 */
	@Override
	public String toString() {
		if (!StringUtil.isStringEmpty(name)) {
			return name.trim();
		}
		return StringUtil.stringAppender(" ", null, firstName, lastName);
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * Method to save the object via parcel
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(this.id);
		out.writeString(this.firstName);
		out.writeString(this.lastName);
		out.writeString(this.name);
		out.writeString(this.phone);
	}

	//For persisting the object via parcel
	public static final Parcelable.Creator<Driver> CREATOR = new Parcelable.Creator<Driver>() {
		@Override
		public Driver createFromParcel(Parcel in) {
			return new Driver(in);
		}

		@Override
		public Driver[] newArray(int size) {
			return new Driver[size];
		}
	};

	/**
	 * Reads the fields in the same order writeToParcel wrote them.
	 */
	private Driver(Parcel in) {
		this.id = in.readLong();
		this.firstName = in.readString();
		this.lastName = in.readString();
		this.name = in.readString();
		this.phone = in.readString();
	}
}
