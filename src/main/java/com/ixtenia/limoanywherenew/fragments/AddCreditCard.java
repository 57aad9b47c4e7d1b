/*
 * Shows a form for a new credit card and its billing details. The form is checked field by field,
 * and a valid card takes one of two paths. For a logged-in user, a SaveCreditCard background task
 * saves it. For a guest inside ReservationActivity, it goes straight into the reservation's
 * payment. The expiry date is picked in a month/year dialog or filled in, together with the number
 * and zip, by a card.io camera scan that the header's right action starts. The creditCard field is
 * shared by the picker, the scan, validation, the save task and the reservation. As the task's
 * assistant, the fragment shows the header progress bar and, after a successful save, moves on to
 * checkout or the payment screen.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.PaymentActivity;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.SimpleEditText;
import com.ixtenia.limoanywherenew.entities.FullCreditCard;
import com.ixtenia.limoanywherenew.entities.Payment;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.logic.SaveCreditCard;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.StringUtil;
import com.ixtenia.limoanywherenew.util.Util;

import io.card.payment.CardIOActivity;
import io.card.payment.CardType;
import io.card.payment.CreditCard;

import java.lang.reflect.Field;
import java.util.Calendar;

public class AddCreditCard extends ReservationFragment implements CustomAsyncTaskAssistant {

	/**
	 * Request code passed to startActivityForResult when the card scanner is launched.
	 */
	private static final int START_SCAN = 7226;

	private ViewGroup viewGroup;
	private TextView tvExpDate;
	private SimpleEditText etNumber;
	private SimpleEditText etName;
	private SimpleEditText etAddress;
	private SimpleEditText etCity;
	private SimpleEditText etZip;
	private SimpleEditText etState;
	private SimpleEditText etCountry;
	/**
	 * Created fresh in each onCreateView. The picker and the scan write the expiry date and card
	 * type into it directly. The typed fields are copied in only after validation passes.
	 */
	private FullCreditCard creditCard;
	/**
	 * Kept so that onStop can cancel a save that is still running.
	 */
	private SaveCreditCard saveCard;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_add_credit_card, container, false);
		creditCard = new FullCreditCard();

		// Billing Information header
		((TextView) viewGroup.findViewById(R.id.facc_billing_info)).setText(R.string.facc_billing_info);

		// Payment detail header
		((TextView) viewGroup.findViewById(R.id.facc_payment_detail)).setText(R.string.facc_payment_detail);

		// Credit card number
		etNumber = (SimpleEditText) viewGroup.findViewById(R.id.facc_credit_card_number);

		// Credit card name
		etName = (SimpleEditText) viewGroup.findViewById(R.id.facc_name);

		// Credit card address
		etAddress = (SimpleEditText) viewGroup.findViewById(R.id.facc_address);

		// Credit card city
		etCity = (SimpleEditText) viewGroup.findViewById(R.id.facc_city);

		// Credit card zipCode
		etZip = (SimpleEditText) viewGroup.findViewById(R.id.facc_zip);

		// Credit card state
		etState = (SimpleEditText) viewGroup.findViewById(R.id.facc_state);

		// Credit card country
		etCountry = (SimpleEditText) viewGroup.findViewById(R.id.facc_country);

		// Credit card expiration date
		tvExpDate = (TextView) viewGroup.findViewById(R.id.facc_exp_date);
		tvExpDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// clear first the errorIcon
				viewGroup.findViewById(R.id.facc_exp_date_error_icon).setVisibility(View.GONE);
				showCreditCardDateDialog();
			}
		});

		// Save button
		viewGroup.findViewById(R.id.facc_save_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing happens unless every field is valid. A logged-in user's card is handed
				// to SaveCreditCard, and onPostExecute handles the outcome. A guest outside
				// ReservationActivity gets no action at all.
				if (collectAndValidateData()) {

					if (PrefsManager.isUserLoggedIn(getActivity())) {

						saveCard = new SaveCreditCard(AddCreditCard.this, getActivity(), creditCard);

						saveCard.execute();
					}
					// Not logged user
					else if ((getActivity() instanceof ReservationActivity)) {
						// Guests skip saving: the card becomes the reservation's payment right
						// away, and the flow moves to checkout.
						reservation.setPayment(new Payment(creditCard));

						((ReservationActivity) getActivity()).changeFragment(CheckOutFragment.class, true);
					}
				}
			}
		});

		return viewGroup;
	}

	@Override
	public void onStop() {
		// Cancels a save that is still running when the fragment stops, so its result is not
		// handled for a screen that is no longer visible.
		if (saveCard != null && saveCard.isRunning()) {
			saveCard.cancel(true);
		}
		super.onStop();
	}

	/**
	 * Checks the fields in a fixed order and stops at the first problem. It shows a single toast
	 * and marks only that field. The expiry is read from creditCard rather than from a text field,
	 * because the picker or the scan stores it there. Only when every check passes are the inputs
	 * copied into creditCard, and only then does it return true.
	 */
	private boolean collectAndValidateData() {
		// CARD NUMBER
		String creditCardNumber = etNumber.getText().toString();

		// card number not empty
		if (StringUtil.isStringEmpty(creditCardNumber)) {
			Toast.makeText(getActivity(), R.string.facc_credit_card_number_cannot_be_empty, Toast.LENGTH_LONG).show();
			etNumber.showWrongValueIcon();
		}

		else if (!Util.isCreditCardValid(creditCardNumber)) {
			Toast.makeText(getActivity(), R.string.facc_credit_card_number_not_valid, Toast.LENGTH_LONG).show();
			etNumber.showWrongValueIcon();
		}

		// EXPIRATION DATE
		// expDate not empty
		else if (StringUtil.isStringEmpty(creditCard.getExpDate())) {
			Toast.makeText(getActivity(), R.string.facc_exp_date_cannot_be_empty, Toast.LENGTH_LONG).show();
			viewGroup.findViewById(R.id.facc_exp_date_error_icon).setVisibility(View.VISIBLE);
		}

		// NAME
		// name not empty
		else {
			if (StringUtil.isStringEmpty(etName.getText().toString())) {

				Toast.makeText(getActivity(), R.string.facc_name_cannot_be_empty, Toast.LENGTH_LONG).show();
				etName.showWrongValueIcon();
			}

			// ADDRESS
			// address not empty
			else if (StringUtil.isStringEmpty(etAddress.getText().toString())) {
				Toast.makeText(getActivity(), R.string.facc_address_cannot_be_empty, Toast.LENGTH_LONG).show();
				etAddress.showWrongValueIcon();
			}

			// CITY not empty
			else if (StringUtil.isStringEmpty(etCity.getText().toString())) {
				Toast.makeText(getActivity(), R.string.facc_city_cannot_be_empty, Toast.LENGTH_LONG).show();
				etCity.showWrongValueIcon();
			}

			// ZIP not empty
			else if (StringUtil.isStringEmpty(etZip.getText().toString())) {
				Toast.makeText(getActivity(), R.string.facc_zip_cannot_be_empty, Toast.LENGTH_LONG).show();
				etZip.showWrongValueIcon();
			}

			// STATE not empty
			else if (StringUtil.isStringEmpty(etState.getText().toString())) {
				Toast.makeText(getActivity(), R.string.facc_state_cannot_be_empty, Toast.LENGTH_LONG).show();
				etState.showWrongValueIcon();
			}

			// COUNTRY not empty
			else if (StringUtil.isStringEmpty(etCountry.getText().toString())) {
				Toast.makeText(getActivity(), R.string.facc_country_cannot_be_empty, Toast.LENGTH_LONG).show();
				etCountry.showWrongValueIcon();
			} else {

				// add data to credit card
				creditCard.setCardId(-1);
				creditCard.setFullCardNumber(creditCardNumber);
				creditCard.setName(etName.getText().toString());
				creditCard.setBillingAddress(etAddress.getText().toString());
				creditCard.setCity(etCity.getText().toString());
				creditCard.setZipCode(etZip.getText().toString());
				creditCard.setState(etState.getText().toString());
				creditCard.setCountry(etCountry.getText().toString());
				// Keeps the last four characters of the typed number. Example: "4111111111111111"
				// gives "1111".
				creditCard.setLastFourNumbers(creditCardNumber.substring(creditCardNumber.length() - 4, creditCardNumber.length()));

				return true;
			}
		}
		return false;
	}

	/**
	 * Opens a date picker that starts at today and blocks earlier dates. It tries to hide the day
	 * spinner so that only month and year can be chosen. The chosen month and year become the
	 * expiry date, and the label is refreshed.
	 */
	private void showCreditCardDateDialog() {
		final Calendar c = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener listener =

		new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				// DatePicker months are zero-based, so 1 is added. For example, monthOfYear 2
				// becomes month 3, which is formatted as "03".
				creditCard.setExpDate(getDateString(year, monthOfYear + 1));
				updateDateField();
			}
		};

		DatePickerDialog dpd = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, listener,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

		// The minimum is set 2000 ms before now, so the current day is still within the allowed
		// range.
		dpd.getDatePicker().setMinDate(c.getTimeInMillis() - 2000);

		// Hide the day spinner so only month and year can be picked
		try {
			// Uses reflection to find the dialog's mDatePicker field, then that picker's
			// mDaySpinner view, and hides it. Any failure is swallowed, which leaves the full
			// day/month/year picker visible.
			Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();

			for (Field datePickerDialogField : datePickerDialogFields) {
				if (datePickerDialogField.getName().equals("mDatePicker")) {
					datePickerDialogField.setAccessible(true);
					DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
					Field datePickerFields[] = datePickerDialogField.getType().getDeclaredFields();
					for (Field datePickerField : datePickerFields) {
						if ("mDaySpinner".equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							Object dayPicker = datePickerField.get(datePicker);
							((View) dayPicker).setVisibility(View.GONE);
							break;
						}
					}
				}
			}

		} catch (Exception ex) {
		}
		// An empty title replaces the dialog's default title.
		dpd.setTitle("");
		dpd.show();
	}

	private void updateDateField() {
		// The label is changed only once an expiry date has been stored.
		if (creditCard != null && !StringUtil.isStringEmpty(creditCard.getExpDate())) {
			TextView expDate = (TextView) viewGroup.findViewById(R.id.facc_exp_date);
			expDate.setText(creditCard.getExpDate());
		}
	}

	protected String getDateString(int year, int month) {
		// Formats the date as month/year. Months below 10 get a leading zero, and only the last
		// two digits of the year are kept. Example: (2030, 4) gives "04/30".
		return (month > 9 ? month : "0" + month) + "/" + year % 100;
	}

	@Override
	public String getTitle() {

		return AppConfiguration.CONTEXT.getString(R.string.facc_title);
	}

	@Override
	public void performHeaderRightTextAction() {
		// The scanner opens only when scanning is enabled in preferences and the device reports a
		// camera. getHeaderRightText uses the same test before it shows the action.
		PackageManager pm = AppConfiguration.CONTEXT.getPackageManager();

		if (PrefsManager.isScanCreditCardEnabled(AppConfiguration.CONTEXT) && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
			// The scan must capture an expiry date, but not a CVV or postal code. Manual entry
			// inside the scanner is turned off.
			scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
			scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
			scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
			scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
			startActivityForResult(scanIntent, START_SCAN);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results without a scan extra are ignored, so the form stays as it was.
		if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
			CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

			if (!StringUtil.isStringEmpty(scanResult.cardNumber)) {
				etNumber.setText(scanResult.cardNumber);
			}

			// The expiry is stored only if card.io reports it valid. It is written to creditCard
			// as well as to the label, because validation reads creditCard.
			if (scanResult.isExpiryValid()) {
				creditCard.setExpDate(getDateString(scanResult.expiryYear, scanResult.expiryMonth));
				tvExpDate.setText(getDateString(scanResult.expiryYear, scanResult.expiryMonth));
			}

			if (!StringUtil.isStringEmpty(scanResult.zip)) {
				etZip.setText(scanResult.zip);
			}

			// Maps card.io's card type onto the app's own enum, and any type not listed becomes
			// UNKNOWN. Only a scan sets the card type here; a number typed by hand leaves
			// creditCard with whatever type it already had.
			CardType type = scanResult.getCardType();
			switch (type) {
			case AMEX:
				creditCard.setCardType(FullCreditCard.CardType.AMERICAN_EXPRESS);
				break;

			case DINERSCLUB:
				creditCard.setCardType(FullCreditCard.CardType.DINERS_CLUB);
				break;

			case DISCOVER:
				creditCard.setCardType(FullCreditCard.CardType.DISCOVER);
				break;

			case JCB:
				creditCard.setCardType(FullCreditCard.CardType.JCB);
				break;

			case MASTERCARD:
				creditCard.setCardType(FullCreditCard.CardType.MASTER_CARD);
				break;

			case VISA:
				creditCard.setCardType(FullCreditCard.CardType.VISA);
				break;

			case MAESTRO:
				creditCard.setCardType(FullCreditCard.CardType.MAESTRO);
				break;

			default:
				creditCard.setCardType(FullCreditCard.CardType.UNKNOWN);
				break;
			}
		}
	}

	@Override
	public String getHeaderRightText() {
		PackageManager pm = AppConfiguration.CONTEXT.getPackageManager();

		// Returns null when scanning is disabled or the device has no camera.
		if (PrefsManager.isScanCreditCardEnabled(AppConfiguration.CONTEXT) && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			return AppConfiguration.CONTEXT.getString(R.string.facc_right_action);
		}
		return null;
	}

	@Override
	public void onSwitchingBack() {
	}

	@Override
	public void onMovingForward() {
	}

	@Override
	public void onPreExecute(CustomAsyncTask cat) {
		// The progress bar appears only when the host implements IxteniaHeaderActions.
		if (!(getActivity() instanceof IxteniaHeaderActions))
			return;
		// The progress bar lives on the static header, not on this fragment's own view.
		IxteniaHeaderActions.header.showProgressBar(true);

	}

	@Override
	public void onProgressUpdate(CustomAsyncTask cat) {
	}

	@Override
	public void onPostExecute(CustomAsyncTask cat) {
		if (getActivity() instanceof IxteniaHeaderActions) {
			IxteniaHeaderActions.header.showProgressBar(false);
		}

		// Only SaveCreditCard results are handled. On success in ReservationActivity, the card
		// becomes the reservation's payment and the flow moves to checkout. On success in
		// PaymentActivity, the flow returns to PaymentFragment. On failure, any payment already on
		// the reservation is cleared.
		if (cat instanceof SaveCreditCard) {

			if (((SaveCreditCard) cat).isSuccess()) {
				if (getActivity() instanceof ReservationActivity) {
					reservation.setPayment(new Payment(creditCard));

					Toast.makeText(getActivity(), R.string.facc_credit_card_saved, Toast.LENGTH_SHORT).show();
					((ReservationActivity) getActivity()).changeFragment(CheckOutFragment.class, true);
				}

				if (getActivity() instanceof PaymentActivity) {
					Toast.makeText(getActivity(), R.string.facc_credit_card_saved, Toast.LENGTH_SHORT).show();
					((PaymentActivity) getActivity()).changeFragment(PaymentFragment.class);
				}
			} else {
				// reservation is checked for null before its payment is cleared; only an existing
				// reservation is touched.
				if (reservation != null) {
					reservation.setPayment(null);
				}
				Toast.makeText(getActivity(), R.string.facc_credit_card_not_saved, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onCancelled(CustomAsyncTask cat) {
		if (!(getActivity() instanceof IxteniaHeaderActions))
			return;
		// Hides the progress bar when the save is cancelled, undoing what onPreExecute showed.
		IxteniaHeaderActions.header.showProgressBar(false);
	}
}
