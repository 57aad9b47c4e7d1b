package com.ixtenia.limoanywherenew.entities;

import java.io.Serializable;

/**
 * The person who rides, saved for the user in table passenger. Serializable because Reservation
 * holds it.
 */
public class Passenger implements Serializable {
	/**
	 * Changing this makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Row id in passenger; 0 until the passenger is stored.
	 */
	private long db_id;
	private String firstName;
	private String lastName;
	private String phone;
	private String email;

	/**
	 * All strings start null and the id starts at 0. Fields are filled through the setters.
	 */
	public Passenger() {
	}

	public Passenger(String firstName, String lastName, String phone, String email) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.phone = phone;
		this.email = email;
	}

	public long getDb_id() {
		return db_id;
	}

	public void setDb_id(long db_id) {
		this.db_id = db_id;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
