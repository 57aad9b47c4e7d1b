/*
 * Carries a stored card's display details: an id, the last four digits, expiry, billing address,
 * zip code, a preferred marker and notes. It is Serializable, so it can be written to a Java
 * object stream. It has a no-argument constructor and a second one that sets every field except
 * notes.
 */
package com.ixtenia.limoanywherenew.entities;

import java.io.Serializable;

public class CreditCard implements Serializable{
	/**
	 * Fixed version id; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int cardId;
	private String lastFourNumbers;
	private String expDate;
	private String billingAddress;
	private String zipCode;
	/**
	 * Kept as text rather than a boolean; this class does not interpret its value.
	 */
	private String preferred;
	private String notes;	
	
	public CreditCard(){}
	
	public CreditCard(int cardId, String lastFourNumbers, String expDate, String billingAddress, String zipCode, String preferred){
		super();
		this.cardId = cardId;
		this.lastFourNumbers = lastFourNumbers;
		this.expDate = expDate;
		this.billingAddress = billingAddress;
		this.zipCode = zipCode;
		this.preferred = preferred;
	}
	
	public int getCardId() {
		return cardId;
	}
	public void setCardId(int cardId) {
		this.cardId = cardId;
	}
	public String getLastFourNumbers() {
		return lastFourNumbers;
	}
	public void setLastFourNumbers(String lastFourNumbers) {
		this.lastFourNumbers = lastFourNumbers;
	}
	public String getExpDate() {
		return expDate;
	}
	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}
	public String getBillingAddress() {
		return billingAddress;
	}
	public void setBillingAddress(String billingAddress) {
		this.billingAddress = billingAddress;
	}
	public String getZipCode() {
		return zipCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	public String getPreferred() {
		return preferred;
	}
	public void setPreferred(String preferred) {
		this.preferred = preferred;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
