/* Stand-in for card.io's CreditCard: a scanned card's number, expiry and zip, passed back as a Parcelable extra. */
package io.card.payment;

import java.util.Calendar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike card.io's CreditCard, this one has no cvv field, so no CVV is carried or parcelled with
 * the card.
 */
public class CreditCard implements Parcelable {
	public String cardNumber;
	public int expiryMonth; // 1-based
	public int expiryYear;
	public String zip;

	public CreditCard() {
	}

	public CreditCard(String cardNumber, int expiryMonth, int expiryYear, String zip) {
		this.cardNumber = cardNumber;
		this.expiryMonth = expiryMonth;
		this.expiryYear = expiryYear;
		this.zip = zip;
	}

	private CreditCard(Parcel in) {
		cardNumber = in.readString();
		expiryMonth = in.readInt();
		expiryYear = in.readInt();
		zip = in.readString();
	}

	/* A month 1..12, not before the current month. */
	public boolean isExpiryValid() {
		if (expiryMonth < 1 || expiryMonth > 12) {
			return false;
		}
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		return expiryYear > year || (expiryYear == year && expiryMonth >= month);
	}

	/* The brand from the number's prefix. */
	public CardType getCardType() {
		String n = cardNumber == null ? "" : cardNumber.replaceAll("[^0-9]", "");
		if (n.matches("3[47].*")) {
			return CardType.AMEX;
		}
		if (n.matches("(3[68]|30[0-5]).*")) {
			return CardType.DINERSCLUB;
		}
		if (n.matches("(6011|65).*")) {
			return CardType.DISCOVER;
		}
		if (n.startsWith("35")) {
			return CardType.JCB;
		}
		if (n.matches("5[1-5].*")) {
			return CardType.MASTERCARD;
		}
		if (n.startsWith("4")) {
			return CardType.VISA;
		}
		if (n.matches("(50|5[6-8]|6).*")) {
			return CardType.MAESTRO;
		}
		return CardType.UNKNOWN;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(cardNumber);
		out.writeInt(expiryMonth);
		out.writeInt(expiryYear);
		out.writeString(zip);
	}

	public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
		@Override
		public CreditCard createFromParcel(Parcel in) {
			return new CreditCard(in);
		}

		@Override
		public CreditCard[] newArray(int size) {
			return new CreditCard[size];
		}
	};
}
