/*
 * Describes how a trip is paid: a payment type, plus a card when the type is CREDIT_CARD. toString
 * turns it into display text from the string resources on AppConfiguration.CONTEXT, so that
 * context must be set before any payment is shown.
 */
package com.ixtenia.limoanywherenew.entities;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;

/**
 * @see CreditCard
 */
public class Payment {
	
	public static enum PaymentType { CASH, DIRECT_BILLING, CREDIT_CARD };
	
	private PaymentType type;
	private CreditCard creditCard;
	
	public Payment() {
		
	}
	
	public Payment(PaymentType type) {
		this.type = type;
	}
	
	/**
	 * Choosing a card always makes the type CREDIT_CARD, so the card and the type stay in step.
	 */
	public Payment(CreditCard creditCard) {
		type = PaymentType.CREDIT_CARD;
		this.creditCard = creditCard;
	}

	@Override
	public String toString() {
		// The type must be set first: a Payment built with the no-argument constructor has a null
		// type, and switching on null throws NullPointerException.
		switch (type) {
			case CASH:
				return AppConfiguration.CONTEXT.getString(R.string.payment_type_cash);
			case DIRECT_BILLING:
				return AppConfiguration.CONTEXT.getString(R.string.payment_type_direct_billing);
			case CREDIT_CARD:
				// Needs a non-null card, so calling setType(CREDIT_CARD) without setCreditCard
				// fails here.
				return AppConfiguration.CONTEXT.getString(R.string.payment_card_prefix) + creditCard.getLastFourNumbers();
			default:
				return super.toString();
		}
	}
	
	public PaymentType getType() {
		return type;
	}

	public void setType(PaymentType type) {
		this.type = type;
	}

	public CreditCard getCreditCard() {
		return creditCard;
	}

	public void setCreditCard(CreditCard creditCard) {
		this.creditCard = creditCard;
	}
}
