/*
 * Shows the checkout step of a reservation: a summary of pickup, drop-off or hourly booking, time,
 * meet and greet, promo code, payment, price and passenger, plus a note field and the place-order
 * button. onCreateView fills every row from the reservation inherited from ReservationFragment and
 * wires listeners that write the user's edits back into that same object. Promo codes are checked
 * locally against stored codes when the reservation has no rate, or sent to LoadPriceFromLA when
 * it has one. Placing the order runs ImportReservationTask. Both tasks report back through the
 * CustomAsyncTaskAssistant callbacks, which toggle the header progress bar and apply the results.
 * onResume measures the collapsible overview details once so the overview toggle can animate its
 * height.
 */
package com.ixtenia.limoanywherenew.fragments;

import static com.ixtenia.limoanywherenew.util.StringUtil.isStringEmpty;
import static com.ixtenia.limoanywherenew.util.StringUtil.stringAppender;
import static com.ixtenia.limoanywherenew.util.Util.convertDateToString;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.SimpleEditText;
import com.ixtenia.limoanywherenew.db.DbManager;
import com.ixtenia.limoanywherenew.entities.ImportReservationResponse;
import com.ixtenia.limoanywherenew.entities.PromoCode;
import com.ixtenia.limoanywherenew.entities.Reservation.PointType;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.logic.ImportReservationTask;
import com.ixtenia.limoanywherenew.logic.LoadPriceFromLA;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.Util;

import java.math.RoundingMode;
import java.util.List;

/**
 * Acts as the assistant for both of its async tasks, so onPostExecute tells them apart by
 * comparing the finished task with the two task fields.
 */
@SuppressLint("NewApi")
public class CheckOutFragment extends ReservationFragment implements CustomAsyncTaskAssistant {

	/**
	 * Promo price request made only when the reservation already has a rate. It is cancelled and
	 * cleared in onStop if still running.
	 */
	private LoadPriceFromLA			loadPriceFromLA;

	/**
	 * Stored promo codes, loaded only when the reservation has neither a rate nor a promo rate.
	 * The local promo check walks this list.
	 */
	private List<PromoCode>			listPromoCodes;
	/**
	 * Discount in currency units, rounded to two decimals and never below 0. showPromo prints it
	 * only when it is above 0.
	 */
	private double					promoCodeDiscount;
	private ViewGroup				viewGroup;

	/**
	 * Natural height of the overview details container, measured in the first onResume. It stays 0
	 * until the first layout has run.
	 */
	private int						odcHeight	= 0;
	/**
	 * Whether the details container is expanded. The click handler flips it after starting the
	 * animation, and the layout listener resets it to false.
	 */
	private boolean					odcOpened	= false;
	private LinearLayout			overviewDetailsContainer;

	/**
	 * Reservation submission started by the place-order button. onPostExecute reads its response.
	 */
	private ImportReservationTask	importReservationTask;

	/**
	 * Animator for the latest expand or collapse. A new one is built on every tap.
	 */
	private ValueAnimator			va;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Not attached here, because the fragment system adds the returned view to the container
		// itself.
		viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_check_out, container, false);

		overviewDetailsContainer = (LinearLayout) viewGroup.findViewById(R.id.fco_overview_details_container);

		// Tapping the overview header animates the details container between 0 and the measured
		// odcHeight over 700 ms and swaps the plus and minus icons.
		viewGroup.findViewById(R.id.fco_overview_container).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// odcOpened still holds the state from before this tap, because it is flipped only
				// after va.start(). Open means collapse, for example from 300 down to 0.
				if (odcOpened) {

					va = ValueAnimator.ofInt(odcHeight, 0);
					((ImageView) viewGroup.findViewById(R.id.fco_overview_icon)).setImageResource(R.drawable.ic_plus);
				}
				else {

					// Made visible first because the layout listener left it GONE, and a GONE view
					// would not show the growing height.
					overviewDetailsContainer.setVisibility(View.VISIBLE);
					va = ValueAnimator.ofInt(0, odcHeight);
					((ImageView) viewGroup.findViewById(R.id.fco_overview_icon)).setImageResource(R.drawable.ic_minus);
				}
				va.setDuration(700);
				va.addUpdateListener(new AnimatorUpdateListener() {

					public void onAnimationUpdate(ValueAnimator animation) {

						// Each frame writes the animated value as an explicit height and asks for
						// a new layout. That is what makes the container grow or shrink.
						Integer value = (Integer) animation.getAnimatedValue();

						if (odcOpened)
							overviewDetailsContainer.setVisibility(View.VISIBLE);

						overviewDetailsContainer.getLayoutParams().height = value.intValue();
						overviewDetailsContainer.requestLayout();
					}
				});
				va.start();
				odcOpened = !odcOpened;
			}
		});
		// Fills the summary rows from the reservation. setupPromo runs before showPrice, so the
		// promo row is ready when the price is first shown.
		showFromContainer();
		showToContainer();
		showTimeContainer();
		showMeetAndGreet();

		setupPromo();
		showPayment();
		showPrice();
		showPassenger();

		// Restores a saved note. The watcher below then copies every edit back into the
		// reservation as the user types.
		if (!isStringEmpty(reservation.getNote()))
			((EditText) viewGroup.findViewById(R.id.fco_note_edit)).setText(reservation.getNote());

		((EditText) viewGroup.findViewById(R.id.fco_note_edit)).addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				reservation.setNote(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Opens the passenger editor only when the host is a ReservationActivity. Under any other
		// host the tap does nothing.
		viewGroup.findViewById(R.id.fco_passenger_container).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (getActivity() instanceof ReservationActivity) {

					((ReservationActivity) getActivity()).changeFragment(PassengerFragment.class);
				}
			}
		});
		viewGroup.findViewById(R.id.fco_place_order_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The note is saved once more before the checks, so the submitted reservation
				// carries the field's current text.
				reservation.setNote(((EditText) viewGroup.findViewById(R.id.fco_note_edit)).getText().toString());
				// A passenger passes when at least one of first or last name is non-empty. For
				// example, "Ann" with an empty last name passes, while both empty shows the
				// insert-passenger toast.
				if (reservation.getPassenger() != null && !(isStringEmpty(reservation.getPassenger().getFirstName()) && isStringEmpty(reservation.getPassenger().getLastName()))) {

					// A payment must be chosen before an order can be sent.
					if (reservation.getPayment() == null) {

						Toast.makeText(getActivity(), R.string.fco_select_payment, Toast.LENGTH_LONG).show();
					}
					else {

						// Passes this fragment as the assistant, so the result comes back through
						// onPostExecute.
						importReservationTask = new ImportReservationTask(CheckOutFragment.this, reservation, getActivity());
						importReservationTask.execute();
						// Hidden so the order cannot be submitted twice while the import runs. It
						// is shown again in onPostExecute whether the import succeeded or failed,
						// and in onStop if the import is cancelled.
						viewGroup.findViewById(R.id.fco_place_order_button).setVisibility(View.GONE);
					}
				}
				else {

					Toast.makeText(getActivity(), R.string.fco_insert_passenger, Toast.LENGTH_LONG).show();
				}
			}
		});
		return viewGroup;
	}

	@Override
	public void onResume() {

		super.onResume();

		// Measured once: on a later resume the container may be collapsed and hidden, with no height.
		if (odcHeight > 0)
			return;
		// Waits for a global layout pass, when the container has its natural height. It records
		// that height, then collapses the container to GONE and height 0.
		ViewTreeObserver vto = overviewDetailsContainer.getViewTreeObserver();

		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {

				odcHeight = overviewDetailsContainer.getHeight();
				overviewDetailsContainer.setVisibility(View.GONE);
				overviewDetailsContainer.getLayoutParams().height = 0;
				overviewDetailsContainer.requestLayout();

				ViewTreeObserver obs = overviewDetailsContainer.getViewTreeObserver();
				// The container now starts collapsed, so the next overview tap expands it.
				odcOpened = false;
				// Before API 16 only the older removal method exists. Removing the listener here
				// makes the measurement run once.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					obs.removeGlobalOnLayoutListener(this);
				else
					obs.removeOnGlobalLayoutListener(this);

			}
		});
	}

	/**
	 * Fills the pickup row. An address shows address1 as the main line, with city, state, country,
	 * zip, name and address2 joined by ", " below it. An airport shows its name and hides the sub
	 * line. Any other pickup type, or a null address or airport, leaves the row as inflated.
	 */
	private void showFromContainer() {

		if (reservation != null) {

			switch (reservation.getPickupType()) {

			case ADDRESS:

				if (reservation.getPickupAddressLimo() != null) {

					((TextView) viewGroup.findViewById(R.id.fco_from_main)).setText(reservation.getPickupAddressLimo().getAddress1());
					((TextView) viewGroup.findViewById(R.id.fco_from_sub_main)).setText(stringAppender(", ", null, reservation.getPickupAddressLimo().getCity(), reservation.getPickupAddressLimo().getState(), reservation.getPickupAddressLimo()
							.getCountry(), reservation.getPickupAddressLimo().getZip(), reservation.getPickupAddressLimo().getName(), reservation.getPickupAddressLimo().getAddress2()));
				}
				break;

			case AIRPORT:

				if (reservation.getPickupAirport() != null) {

					((TextView) viewGroup.findViewById(R.id.fco_from_main)).setText(reservation.getPickupAirport().toString());
					viewGroup.findViewById(R.id.fco_from_sub_main).setVisibility(View.GONE);

					String airline = null;

					if (reservation.getPickupAirline() != null) {

						// Airline and flight number are joined with a space. With no airline the
						// value stays null, and the helper row is hidden.
						airline = stringAppender(" ", null, reservation.getPickupAirline().toString(), String.valueOf(reservation.getPickupFlightNumber()));
					}

					if (!isStringEmpty(airline)) {

						((TextView) viewGroup.findViewById(R.id.fco_from_helper)).setText(airline);
						viewGroup.findViewById(R.id.fco_from_helper_container).setVisibility(View.VISIBLE);
					}
					else {

						viewGroup.findViewById(R.id.fco_from_helper_container).setVisibility(View.GONE);
					}
				}
				break;
			}
		}
	}

	/**
	 * Fills the drop-off part. res records which row ended up with data, and then exactly one of
	 * the to row and the hourly row is shown.
	 */
	private void showToContainer() {

		if (reservation != null) {

			int res = -1;

			switch (reservation.getDropoffType()) {
			case ADDRESS:

				if (reservation.getDropoffAddressLimo() != null) {

					((TextView) viewGroup.findViewById(R.id.fco_to_main)).setText(reservation.getDropoffAddressLimo().getAddress1());
					((TextView) viewGroup.findViewById(R.id.fco_to_sub_main)).setText(stringAppender(", ", null, reservation.getDropoffAddressLimo().getCity(), reservation.getDropoffAddressLimo().getState(), reservation.getDropoffAddressLimo()
							.getCountry(), reservation.getDropoffAddressLimo().getZip(), reservation.getDropoffAddressLimo().getName(), reservation.getDropoffAddressLimo().getAddress2()));
					res = R.id.fco_to_container;
				}
				break;

			case AIRPORT:

				if (reservation.getDropoffAirport() != null) {

					((TextView) viewGroup.findViewById(R.id.fco_to_main)).setText(reservation.getDropoffAirport().toString());
					viewGroup.findViewById(R.id.fco_to_sub_main).setVisibility(View.GONE);

					String airline = null;

					if (reservation.getDropoffAirline() != null) {

						airline = stringAppender(" ", null, reservation.getDropoffAirline().toString(), String.valueOf(reservation.getDropoffFlightNumber()));
					}

					if (!isStringEmpty(airline)) {

						((TextView) viewGroup.findViewById(R.id.fco_to_helper)).setText(airline);
						viewGroup.findViewById(R.id.fco_to_helper_container).setVisibility(View.VISIBLE);
					}
					else {

						viewGroup.findViewById(R.id.fco_to_helper_container).setVisibility(View.GONE);
					}
					res = R.id.fco_to_container;
				}
				break;

			case HOURLY:

				// An hourly booking shows its hour count only when it is above 0. For example, 3
				// hours sets the text "3".
				if (reservation.getNumberOfHours() > 0) {

					((TextView) viewGroup.findViewById(R.id.fco_hourly_number_of_h)).setText(String.valueOf(reservation.getNumberOfHours()));
					res = R.id.fco_hourly_container;
				}
				break;
			}
			// Any outcome other than the to row shows the hourly row. That includes res still -1,
			// for example an address drop-off whose address is null.
			if (res == R.id.fco_to_container) {

				viewGroup.findViewById(R.id.fco_hourly_container).setVisibility(View.GONE);
				viewGroup.findViewById(R.id.fco_to_container).setVisibility(View.VISIBLE);
			}
			else {
				viewGroup.findViewById(R.id.fco_hourly_container).setVisibility(View.VISIBLE);
				viewGroup.findViewById(R.id.fco_to_container).setVisibility(View.GONE);
			}
		}
	}

	private void showTimeContainer() {

		if (reservation != null) {

			if (reservation.getTime() != null) {

				// The time pattern follows the device's 24-hour setting. The time row is shown
				// only when a time is set.
				String s = DateFormat.is24HourFormat(getActivity()) ? getString(R.string.ftd_time_pattern_24) : getString(R.string.ftd_time_pattern_12);

				((TextView) viewGroup.findViewById(R.id.fco_time)).setText(convertDateToString(reservation.getTime().getTime(), s));
				viewGroup.findViewById(R.id.fco_time_container).setVisibility(View.VISIBLE);
			}
		}
	}

	private void showMeetAndGreet() {

		// Meet and greet is offered only when it is enabled in preferences, its price is above 0,
		// and the pickup is an airport. The label appends the currency symbol and the price in
		// parentheses.
		if (PrefsManager.MeetAndGreet.isEnabled(getActivity()) && PrefsManager.MeetAndGreet.getPrice(getActivity()) > 0 && reservation.getPickupType() == PointType.AIRPORT) {

			((TextView) viewGroup.findViewById(R.id.fco_meet_and_greet_text)).setText(getActivity().getString(R.string.fco_meet_and_greet) + "(" + AppConfiguration.VALUTE + PrefsManager.MeetAndGreet.getPrice(getActivity()) + ")");

			((CheckBox) viewGroup.findViewById(R.id.fco_meet_and_greet_check)).setChecked(reservation.isMeetAndGreetSelected());
			((CheckBox) viewGroup.findViewById(R.id.fco_meet_and_greet_check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					// The fee is added or removed only when a price already exists. A zero price
					// therefore stays zero and keeps showing the no-rate text. For example, with a
					// price of 100 and a fee of 20, checking gives 120 and unchecking gives 100.
					// The selection flag is stored either way.
					if (reservation.getPrice() > 0) {

						if (isChecked)
							reservation.setPrice(reservation.getPrice() + PrefsManager.MeetAndGreet.getPrice(getActivity()));
						else
							reservation.setPrice(reservation.getPrice() - PrefsManager.MeetAndGreet.getPrice(getActivity()));

						showPrice();
					}
					reservation.setMeetAndGreetSelected(isChecked);
				}
			});
			// Tapping anywhere on the row clicks the checkbox, which toggles it and runs the
			// listener above.
			viewGroup.findViewById(R.id.fco_meet_and_greet_container).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					((CheckBox) viewGroup.findViewById(R.id.fco_meet_and_greet_check)).performClick();
				}
			});
			viewGroup.findViewById(R.id.fco_meet_and_greet_container).setVisibility(View.VISIBLE);
			viewGroup.findViewById(R.id.fco_meet_and_greet_devider).setVisibility(View.VISIBLE);
		}
		else {

			viewGroup.findViewById(R.id.fco_meet_and_greet_container).setVisibility(View.GONE);
			viewGroup.findViewById(R.id.fco_meet_and_greet_devider).setVisibility(View.GONE);
		}
	}

	@SuppressLint("DefaultLocale")
	private void setupPromo() {

		// Codes are loaded from the database only for reservations priced without a rate.
		if (reservation.getRate() == null && reservation.getPromoRate() == null) {

			listPromoCodes = DbManager.getInstance(getActivity()).getAllPromoCodes();
		}

		if (!isStringEmpty(reservation.getPromoCode()))
			((SimpleEditText) viewGroup.findViewById(R.id.fco_promo_edit)).setText(reservation.getPromoCode());

		((SimpleEditText) viewGroup.findViewById(R.id.fco_promo_edit)).setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Only the keyboard's done action applies a code. Returning false leaves the event
				// unconsumed, so the editor's default done handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {

					// Without a rate, the code is checked locally. The typed text is lowercased
					// and must equal a stored code exactly, and the first match wins.
					if (reservation.getRate() == null) {

						boolean valid = false;
						int discount = 0;

						for (int i = 0; i < listPromoCodes.size(); i++) {

							if (v.getText().toString().toLowerCase().equals(listPromoCodes.get(i).getCode())) {

								discount = listPromoCodes.get(i).getValue();
								valid = true;
								break;
							}
						}
						if (valid) {

							reservation.setPromoCode(v.getText().toString());
							// The discount is a percentage of pricePPM. For example, pricePPM 80
							// with value 15 gives 12.00 off, so the price becomes 68.00, plus the
							// fee if meet and greet is chosen. The price is always rebuilt from
							// pricePPM, so repeated codes do not stack.
							promoCodeDiscount = ((reservation.getPricePPM() * discount) / 100.0);

							if (promoCodeDiscount < 0)
								promoCodeDiscount = 0;
							else
								promoCodeDiscount = Util.round(promoCodeDiscount, 2, RoundingMode.HALF_UP);

							reservation.setPrice(reservation.getPricePPM() - promoCodeDiscount);

							if (reservation.isMeetAndGreetSelected())
								reservation.setPrice(reservation.getPrice() + PrefsManager.MeetAndGreet.getPrice(getActivity()));
						}
						else {

							// An unknown code restores pricePPM plus any meet and greet fee, then
							// clears the discount and the code.
							reservation.setPrice(reservation.getPricePPM());

							if (reservation.isMeetAndGreetSelected())
								reservation.setPrice(reservation.getPrice() + PrefsManager.MeetAndGreet.getPrice(getActivity()));

							promoCodeDiscount = 0;
							reservation.setPromoCode(null);
							Toast.makeText(getActivity(), R.string.fco_promo_invalid, Toast.LENGTH_LONG).show();
						}

						showPrice();
						showPromo(valid);
					}
					else {

						// With a rate, the lowercased code is stored and a promo quote is
						// requested. The outcome is applied in onPostExecute.
						v.setText(v.getText().toString().toLowerCase());
						reservation.setPromoCode(v.getText().toString());
						loadPriceFromLA = new LoadPriceFromLA(getActivity(), CheckOutFragment.this, reservation);
						loadPriceFromLA.execute();
					}
				}
				return false;
			}
		});
		// The promo row is always shown. Its selected marker appears when the reservation already
		// holds a code, for example on returning to this screen.
		viewGroup.findViewById(R.id.fco_promo_container).setVisibility(View.VISIBLE);
		viewGroup.findViewById(R.id.fco_promo_border).setVisibility(View.VISIBLE);
		showPromo(!isStringEmpty(reservation.getPromoCode()));
	}

	/**
	 * Shows or hides the promo marker. The discount line is shown only for a valid code with a
	 * positive discount.
	 */
	private void showPromo(boolean promoCodeValid) {

		if (promoCodeValid) {

			viewGroup.findViewById(R.id.fco_promo_selected).setVisibility(View.VISIBLE);
			if (promoCodeDiscount > 0) {

				((TextView) viewGroup.findViewById(R.id.fco_promo_discount)).setText(getActivity().getString(R.string.fco_promo_discount) + AppConfiguration.VALUTE + promoCodeDiscount);
				viewGroup.findViewById(R.id.fco_promo_discount).setVisibility(View.VISIBLE);
			}
		}
		else {

			viewGroup.findViewById(R.id.fco_promo_selected).setVisibility(View.GONE);
			viewGroup.findViewById(R.id.fco_promo_discount).setVisibility(View.GONE);
		}
	}

	/**
	 * A positive price is shown with the currency symbol and two decimals, so 68 becomes "68.00".
	 * Zero or less shows the configured no-rate text.
	 */
	private void showPrice() {

		if (reservation.getPrice() > 0)
			((TextView) viewGroup.findViewById(R.id.fco_price)).setText(AppConfiguration.VALUTE + String.format("%.2f", reservation.getPrice()));
		else
			((TextView) viewGroup.findViewById(R.id.fco_price)).setText(PrefsManager.getNoRateText(getActivity()));

		String textWithPrice = PrefsManager.getTextWithPrice(getActivity());
		((TextView) viewGroup.findViewById(R.id.fco_price_text)).setText(textWithPrice);
	}

	/**
	 * Extra passengers show as "+N" and luggage as a count. Each is hidden when 0. The name is set
	 * only when a passenger exists.
	 */
	private void showPassenger() {

		if (reservation.getAdditionalPassengers() > 0) {

			((TextView) viewGroup.findViewById(R.id.fco_passenger_adittional_pass)).setText("+" + reservation.getAdditionalPassengers());
			viewGroup.findViewById(R.id.fco_passenger_adittional_pass).setVisibility(View.VISIBLE);
		}
		else {

			viewGroup.findViewById(R.id.fco_passenger_adittional_pass).setVisibility(View.GONE);
		}

		if (reservation.getLuggage() > 0) {

			((TextView) viewGroup.findViewById(R.id.fco_passenger_luggage)).setText(String.valueOf(reservation.getLuggage()));
			viewGroup.findViewById(R.id.fco_passenger_luggage).setVisibility(View.VISIBLE);
		}
		else {

			viewGroup.findViewById(R.id.fco_passenger_luggage).setVisibility(View.GONE);
		}
		if (reservation.getPassenger() != null) {

			((TextView) viewGroup.findViewById(R.id.fco_passenger_name)).setText(reservation.getPassenger().getFirstName() + " " + reservation.getPassenger().getLastName());
		}
	}

	/**
	 * Without a login and with cash disabled, the tap goes straight to adding a credit card.
	 * Otherwise it opens the payment list. This too happens only under a ReservationActivity.
	 */
	private void showPayment() {

		viewGroup.findViewById(R.id.fco_payment_container).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (getActivity() instanceof ReservationActivity) {

					if (!PrefsManager.isUserLoggedIn(getActivity()) && !PrefsManager.isCashEnabled(getActivity())) {

						((ReservationActivity) getActivity()).changeFragment(AddCreditCard.class);
					}
					else {

						((ReservationActivity) getActivity()).changeFragment(PaymentFragment.class);
					}
				}
			}
		});
		// The row shows the chosen payment's text, or the tap-to-choose prompt when none is set.
		if (reservation.getPayment() != null) {

			((TextView) viewGroup.findViewById(R.id.fco_payment_name)).setText(reservation.getPayment().toString());
		}
		else {

			((TextView) viewGroup.findViewById(R.id.fco_payment_name)).setText(R.string.fco_payment_tap);
		}
	}

	/**
	 * Cancels whichever task is still running and clears its field. After a cancelled import, the
	 * place-order button is shown again so the order can be retried.
	 */
	@Override
	public void onStop() {

		if (loadPriceFromLA != null && loadPriceFromLA.isRunning()) {

			loadPriceFromLA.cancel(true);
			loadPriceFromLA = null;
		}
		if (importReservationTask != null && importReservationTask.isRunning()) {

			importReservationTask.cancel(true);
			importReservationTask = null;
			viewGroup.findViewById(R.id.fco_place_order_button).setVisibility(View.VISIBLE);
		}
		super.onStop();
	}

	@Override
	public String getTitle() {

		// The title comes from the application-wide context, so it can be read without this
		// fragment's activity.
		return AppConfiguration.CONTEXT.getString(R.string.fco_title);
	}

	@Override
	public void performHeaderRightTextAction() {

	}

	/**
	 * Returns null for the right header text, and the matching action does nothing.
	 */
	@Override
	public String getHeaderRightText() {

		return null;
	}

	@Override
	public void onSwitchingBack() {

		// Going back drops the chosen vehicle and promo code, so both are chosen again on return.
		// The promo quote goes too: it belongs to the dropped vehicle and code.
		reservation.setVehicle(null);
		reservation.setPromoCode(null);
		reservation.setPromoRate(null);
	}

	/**
	 * Moving forward leaves the reservation unchanged.
	 */
	@Override
	public void onMovingForward() {

	}

	/**
	 * Either task shows the header progress bar, when the host supports header actions.
	 */
	@Override
	public void onPreExecute(CustomAsyncTask cat) {

		if (getActivity() instanceof IxteniaHeaderActions) {

			IxteniaHeaderActions activity = (IxteniaHeaderActions) getActivity();
			activity.header.showProgressBar(true);
		}
	}

	@Override
	public void onProgressUpdate(CustomAsyncTask cat) {

	}

	@Override
	public void onPostExecute(CustomAsyncTask cat) {

		// A quote is accepted only when the load succeeded and the promo total is above 0 and
		// below the rate total. For example, a rate of 120 and a promo of 100 gives a 20.00
		// discount. The current price then gets the meet and greet fee added if it is chosen.
		if (cat.equals(loadPriceFromLA)) {

			if (loadPriceFromLA.isSuccess() && reservation.getPromoRate().getTotal() < reservation.getRate().getTotal() && reservation.getPromoRate().getTotal() > 0) {

				promoCodeDiscount = reservation.getRate().getTotal() - reservation.getPromoRate().getTotal();

				if (promoCodeDiscount < 0)
					promoCodeDiscount = 0;
				else
					promoCodeDiscount = Util.round(promoCodeDiscount, 2, RoundingMode.HALF_UP);

				if (reservation.isMeetAndGreetSelected())
					reservation.setPrice(reservation.getPrice() + PrefsManager.MeetAndGreet.getPrice(getActivity()));

				showPromo(true);
				showPrice();
			}
			else {

				// A rejected promo clears both the code and the promo rate, so a later submit
				// carries neither. The price is the vehicle's rate again, with meet and greet when
				// it is chosen, since the refused quote or an earlier promo replaced it.
				promoCodeDiscount = 0;
				reservation.setPromoCode(null);
				reservation.setPromoRate(null);
				reservation.setPrice(reservation.getRate().getTotal());
				if (reservation.isMeetAndGreetSelected())
					reservation.setPrice(reservation.getPrice() + PrefsManager.MeetAndGreet.getPrice(getActivity()));
				showPromo(false);
				showPrice();
				Toast.makeText(getActivity(), R.string.fco_promo_invalid, Toast.LENGTH_LONG).show();

			}
		}
		// A non-null response is stored on the reservation and leads to the finish screen. A null
		// response shows the order-failed toast.
		if (cat.equals(importReservationTask)) {

			ImportReservationResponse irr = importReservationTask.getResponse();

			if (irr != null) {

				reservation.setImportResponse(irr);

				if (getActivity() instanceof ReservationActivity) {

					((ReservationActivity) getActivity()).changeFragment(FinishFragment.class);
				}
			}
			else {

				Toast.makeText(getActivity(), R.string.fco_order_failed, Toast.LENGTH_LONG).show();
			}
			viewGroup.findViewById(R.id.fco_place_order_button).setVisibility(View.VISIBLE);
		}
		// Runs after either task, so the progress bar is hidden in every case.
		if (getActivity() instanceof IxteniaHeaderActions) {

			IxteniaHeaderActions activity = (IxteniaHeaderActions) getActivity();
			activity.header.showProgressBar(false);
		}
	}

	/**
	 * A cancelled task only hides the progress bar. onStop restores the place-order button.
	 */
	@Override
	public void onCancelled(CustomAsyncTask cat) {

		if (getActivity() instanceof IxteniaHeaderActions) {

			IxteniaHeaderActions activity = (IxteniaHeaderActions) getActivity();
			activity.header.showProgressBar(false);
		}
	}
}
