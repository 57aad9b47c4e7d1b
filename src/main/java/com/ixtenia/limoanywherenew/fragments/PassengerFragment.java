/*
 * Collects who rides and how much they carry. A logged-in user sees the reservation's passenger
 * name and a link to the contacts list. Otherwise four editable fields appear, prefilled from the
 * reservation's passenger. Plus and minus buttons change the additional-passenger and luggage
 * counts directly on the reservation, capped by the vehicle's capacities, and updateAdditional and
 * updateLuggage redraw them. Confirm goes to checkout, but a logged-out user must first pass
 * collectAndValidateData, which copies the fields into the passenger only when every check
 * succeeds.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.customviews.SimpleEditText;
import com.ixtenia.limoanywherenew.entities.Passenger;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.Util;

public class PassengerFragment extends ReservationFragment{

	/**
	 * Used only by the logged-out layout.
	 */
	SimpleEditText etFirstName, etLastName, etPhone, etEmail;

	LinearLayout llLoggedIn, llLoggedOut;

	TextView tvChangePassenger, tvPassengerName, tvAdditional, tvLuggage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.fragment_passenger, container, false);

		tvAdditional = ((TextView) viewGroup.findViewById(R.id.fpass_additional_value));
		tvLuggage = ((TextView) viewGroup.findViewById(R.id.fpass_luggage_value));

		tvPassengerName = (TextView) viewGroup
				.findViewById(R.id.fpass_name);

		tvChangePassenger = (TextView) viewGroup
				.findViewById(R.id.fpass_change);

		etFirstName = (SimpleEditText) viewGroup
				.findViewById(R.id.fpass_first_name_et);

		etLastName = (SimpleEditText) viewGroup
				.findViewById(R.id.fpass_last_name_et);

		etPhone = (SimpleEditText) viewGroup
				.findViewById(R.id.fpass_phone_et);

		etEmail = (SimpleEditText) viewGroup
				.findViewById(R.id.fpass_email_et);

		llLoggedIn = (LinearLayout) viewGroup
				.findViewById(R.id.fpass_logged_in_container);
		llLoggedOut = (LinearLayout) viewGroup
				.findViewById(R.id.fpass_logged_out_container);

		// Must come after the findViewById calls above, since both branches write to these views.
		setupLogedIn(PrefsManager.isUserLoggedIn(getActivity()));

		viewGroup.findViewById(R.id.fpass_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Short-circuit: a logged-in user skips validation, so the passenger
						// chosen from contacts is kept as it is.
						if ((PrefsManager.isUserLoggedIn(getActivity()) || collectAndValidateData()) && getActivity() instanceof ReservationActivity)
							((ReservationActivity) getActivity())
									.changeFragment(CheckOutFragment.class);

					}
				});
		// Shows the reservation's current counts before any button is pressed.
		updateAdditional();
		updateLuggage();

		viewGroup.findViewById(R.id.fpass_additional_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at zero, so this button never drives the count negative.
				if (reservation.getAdditionalPassengers()>0){
					reservation.setAdditionalPassengers(reservation.getAdditionalPassengers()-1);
					updateAdditional();
				}
			}
		});

		viewGroup.findViewById(R.id.fpass_additional_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The upper bound is the vehicle's passenger capacity, less the main passenger's
				// seat. With no vehicle set, pressing plus does nothing.
				if (reservation.getVehicle() != null && reservation.getAdditionalPassengers() < reservation.getVehicle().getPaxCapacity() - 1){
					reservation.setAdditionalPassengers(reservation.getAdditionalPassengers()+1);
					updateAdditional();
				}
			}
		});

		viewGroup.findViewById(R.id.fpass_luggage_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (reservation.getLuggage()>0){
					reservation.setLuggage(reservation.getLuggage() - 1);
					updateLuggage();
				}
			}
		});

		viewGroup.findViewById(R.id.fpass_luggage_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike passengers, luggage may reach the full capacity: a vehicle taking 4 bags
				// allows 0 to 4.
				if (reservation.getVehicle() != null && reservation.getLuggage() < reservation.getVehicle().getLugCapacity()){
					reservation.setLuggage(reservation.getLuggage() + 1);
					updateLuggage();
				}
			}
		});

		return viewGroup;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Shows exactly one of the two containers and sets the other to GONE.
	 */
	private void setupLogedIn(boolean isLoggedIn) {
		if (isLoggedIn)
			setupLogedIn();
		else
			setupLogedOut();
	}

	private void setupLogedIn() {

		llLoggedIn.setVisibility(View.VISIBLE);
		llLoggedOut.setVisibility(View.GONE);

		// set up logged in user
		if ( reservation.getPassenger() != null )
			tvPassengerName.setText( reservation.getPassenger().getFirstName() + ' ' + reservation.getPassenger().getLastName() );

		// The name above is read from the reservation only when this view is built.
		tvChangePassenger.setOnClickListener( new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (getActivity() instanceof ReservationActivity)
					((ReservationActivity) getActivity())
							.changeFragment(ContactsListFragment.class);
			}
		});
	}

	private void setupLogedOut() {

		llLoggedIn.setVisibility(View.GONE);
		llLoggedOut.setVisibility(View.VISIBLE);

		if ( reservation.getPassenger() != null ) {
			etFirstName.setText(reservation.getPassenger().getFirstName());
			etLastName.setText(reservation.getPassenger().getLastName());
			etPhone.setText(reservation.getPassenger().getPhone());
			etEmail.setText(reservation.getPassenger().getEmail());
		}
	}

	/**
	 * Checks run in order: first name, last name, phone, email present, email format. The first
	 * failure shows a toast, marks that field and returns false without checking the rest, so an
	 * empty last name plus a bad email reports only the last name.
	 */
	private boolean collectAndValidateData() {
		String firstName = etFirstName.getText().toString();

		if (firstName == null || firstName.length() == 0) {
			Toast.makeText(getActivity(), R.string.firstname_cannot_be_empty,
					Toast.LENGTH_LONG).show();
			etFirstName.showWrongValueIcon();
			return false;
		}

		String lastName = etLastName.getText().toString();
		if (lastName == null || lastName.length() == 0) {
			Toast.makeText(getActivity(), R.string.lastname_cannot_be_empty,
					Toast.LENGTH_LONG).show();
			etLastName.showWrongValueIcon();
			return false;
		}

		String phone = etPhone.getText().toString();
		if (phone == null || phone.length() == 0) {
			Toast.makeText(getActivity(), R.string.phone_cannot_be_empty,
					Toast.LENGTH_LONG).show();
			etPhone.showWrongValueIcon();
			return false;
		}

		String email = etEmail.getText().toString();
		if (email == null || email.length() == 0) {
			Toast.makeText(getActivity(), R.string.email_cannot_be_empty,
					Toast.LENGTH_LONG).show();
			etEmail.showWrongValueIcon();
			return false;
		}

		if (!Util.isValidEmail(email)) {
			Toast.makeText(getActivity(), R.string.email_not_valid,
					Toast.LENGTH_LONG).show();
			etEmail.showWrongValueIcon();
			return false;
		}

		// Reached only after every check passes, so a failed attempt never changes the
		// reservation. A missing passenger is created here so the setters below have a target.
		if ( reservation.getPassenger() == null )
			reservation.setPassenger(new Passenger());

		reservation.getPassenger().setFirstName(firstName);
		reservation.getPassenger().setLastName(lastName);
		reservation.getPassenger().setPhone(phone);
		reservation.getPassenger().setEmail(email);

		return true;
	}

	@Override
	public String getTitle() {
		return AppConfiguration.CONTEXT.getString(R.string.fpass_title);
	}

	@Override
	public void performHeaderRightTextAction() {

	}

	@Override
	public String getHeaderRightText() {
		return null;
	}

	private void updateAdditional(){
		// A null reservation, or a count of zero or below, displays "0".
		if (reservation!=null && reservation.getAdditionalPassengers()>0)
			tvAdditional.setText(String.valueOf(reservation.getAdditionalPassengers()));
		else
			tvAdditional.setText("0");
	}

	private void updateLuggage(){
		if (reservation!=null && reservation.getLuggage()>0)
			tvLuggage.setText(String.valueOf(reservation.getLuggage()));
		else
			tvLuggage.setText("0");
	}

	@Override
	public void onMovingForward() {

	}

	@Override
	public void onSwitchingBack() {

	}
}
