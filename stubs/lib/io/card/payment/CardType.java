/* Stand-in for card.io's CardType: the card brands the app maps, plus UNKNOWN. */
package io.card.payment;

public enum CardType {
	AMEX, DINERSCLUB, DISCOVER, JCB, MASTERCARD, VISA, MAESTRO, UNKNOWN
}
