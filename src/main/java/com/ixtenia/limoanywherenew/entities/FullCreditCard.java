package com.ixtenia.limoanywherenew.entities;

/**
 * A card entered in the app, holding the full number and the billing details that are sent
 * with it. Stored cards read from the service are plain CreditCards.
 */
public class FullCreditCard extends CreditCard {
	/**
	 * Changing this makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The card types the app tells apart. getName is the CardType text sent to the service.
	 */
	public enum CardType {
		AMERICAN_EXPRESS("American Express"),
		DINERS_CLUB("Diners Club"),
		DISCOVER("Discover"),
		JCB("JCB"),
		MASTER_CARD("MasterCard"),
		VISA("Visa"),
		VISA_ELECTRON("Visa Electron"),
		MAESTRO("Maestro"),
		UNKNOWN("Unknown");

		private String name;

		CardType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private String fullCardNumber;
	/**
	 * The cardholder's name.
	 */
	private String name;
	private String city;
	private String state;
	private String country;
	/**
	 * Set only when the card is scanned, so a card typed in by hand stays UNKNOWN. Never null
	 * unless set to null, because the service call and the card list read it unchecked.
	 */
	private CardType cardType = CardType.UNKNOWN;

	public FullCreditCard() {
	}

	public String getFullCardNumber() {
		return fullCardNumber;
	}

	public void setFullCardNumber(String fullCardNumber) {
		this.fullCardNumber = fullCardNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public CardType getCardType() {
		return cardType;
	}

	public void setCardType(CardType cardType) {
		this.cardType = cardType;
	}
}
