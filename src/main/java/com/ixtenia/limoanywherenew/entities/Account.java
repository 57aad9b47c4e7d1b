package com.ixtenia.limoanywherenew.entities;

import java.io.Serializable;

/**
 * The user's account as stored in the preferences and sent to the SOAP service. accountId is a
 * long because PrefsManager stores it with a long reader; the two email ids are ints and
 * emailNotification a boolean for the same reason.
 */
public class Account implements Serializable {
	/**
	 * Changing this makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private long accountId;
	private String accountNumber;
	private String firstName;
	private String lastName;
	private String username;
	private String email;
	private int emailIdAccountEmail;
	private int emailIdCont;
	private String emailType;
	private boolean emailNotification;
	private String phone;
	private String address;
	private String city;
	private String state;
	private String zip;
	private String country;
	private String password;
	private String confirmedPassword;
	private String paymentMethod;

	/**
	 * All strings start null and numbers start at 0. Fields are filled through the setters.
	 */
	public Account() {
	}

	/**
	 * Holds only what a login returns. The other fields stay null until filled.
	 */
	public Account(long accountId, String accountNumber) {
		this.accountId = accountId;
		this.accountNumber = accountNumber;
	}

	/**
	 * A new account, before it is created on the server. The username is the email, since the
	 * service logs in by user name or email and the form asks for no separate user name.
	 */
	public Account(String firstName, String lastName, String address, String city, String state,
			String zip, String country, String phone, String email, String password,
			String confirmedPassword) {
		this.firstName = firstName;
		this.lastName = lastName;
		this.address = address;
		this.city = city;
		this.state = state;
		this.zip = zip;
		this.country = country;
		this.phone = phone;
		this.email = email;
		this.username = email;
		this.password = password;
		this.confirmedPassword = confirmedPassword;
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getEmailIdAccountEmail() {
		return emailIdAccountEmail;
	}

	public void setEmailIdAccountEmail(int emailIdAccountEmail) {
		this.emailIdAccountEmail = emailIdAccountEmail;
	}

	public int getEmailIdCont() {
		return emailIdCont;
	}

	public void setEmailIdCont(int emailIdCont) {
		this.emailIdCont = emailIdCont;
	}

	public String getEmailType() {
		return emailType;
	}

	public void setEmailType(String emailType) {
		this.emailType = emailType;
	}

	public boolean isEmailNotification() {
		return emailNotification;
	}

	public void setEmailNotification(boolean emailNotification) {
		this.emailNotification = emailNotification;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getConfirmedPassword() {
		return confirmedPassword;
	}

	public void setConfirmedPassword(String confirmedPassword) {
		this.confirmedPassword = confirmedPassword;
	}

	/**
	 * The service's payment method code, e.g. "BILL" for direct billing.
	 */
	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
}
