/*
 * Collects a passenger's first name, last name, phone and email in four fields and writes them
 * into the shared reservation. Each time the screen resumes, the fields are refilled from the
 * reservation's current passenger. The confirm button and the header's right action run the same
 * path: collectAndValidateData, then a switch to PassengerFragment when the host is a
 * ReservationActivity. Validation stops at the first bad field, so the user sees one toast and one
 * wrong-value icon per attempt.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.customviews.SimpleEditText;
import com.ixtenia.limoanywherenew.entities.Passenger;
import com.ixtenia.limoanywherenew.util.Util;

/**
 * Allows the user to manually add a passenger by entering the passenger's details.
 */
public class AddNewPassengerFragment extends ReservationFragment
{

	/**
	 * Bound in onCreateView; onResume and collectAndValidateData read them, so they rely on the
	 * view having been created first.
	 */
	SimpleEditText etFirstName;
	SimpleEditText etLastName;
	SimpleEditText etPhone;
	SimpleEditText etEmail;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		ViewGroup viewGroup = (ViewGroup) inflater.inflate( R.layout.fragment_add_new_passenger, container, false );
		etFirstName = (SimpleEditText) viewGroup.findViewById( R.id.fanp_first_name_et );
		etLastName = (SimpleEditText) viewGroup.findViewById( R.id.fanp_last_name_et );
		etPhone = (SimpleEditText) viewGroup.findViewById( R.id.fanp_phone_et );
		etEmail = (SimpleEditText) viewGroup.findViewById( R.id.fanp_email_et );
		viewGroup.findViewById( R.id.fanp_confirm ).setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				// On failure the validator has already shown its toast and icon, so the click does
				// nothing more and the user stays on this screen.
				if( collectAndValidateData() )
				{
					// In any other host the passenger data is still saved, but the screen does not
					// change.
					if( getActivity() instanceof ReservationActivity )
					{
						((ReservationActivity) getActivity()).changeFragment( PassengerFragment.class, true );
					}
				}
			}
		} );
		return viewGroup;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Empty defaults clear the fields when the reservation has no passenger yet, instead of
		// leaving text from an earlier visit.
		String firstName = "";
		String lastName = "";
		String phone = "";
		String email = "";

		// reservation comes from ReservationFragment and is the same object this fragment writes
		// back to on confirm.
		if( reservation.getPassenger() != null )
		{
			firstName = reservation.getPassenger().getFirstName();
			lastName = reservation.getPassenger().getLastName();
			phone = reservation.getPassenger().getPhone();
			email = reservation.getPassenger().getEmail();
		}

		etFirstName.setText( firstName );
		etLastName.setText( lastName );
		etPhone.setText( phone );
		etEmail.setText( email );
	}

	/**
	 * Checks run in a fixed order: first name, last name, phone, email, then email format; the
	 * first failure returns false. The passenger is only written after every check passes, so a
	 * failed attempt leaves the reservation unchanged.
	 */
	private boolean collectAndValidateData()
	{
		String firstName = etFirstName.getText().toString();
		if( firstName == null || firstName.length() == 0 )
		{
			Toast.makeText( getActivity(), R.string.firstname_cannot_be_empty, Toast.LENGTH_LONG ).show();
			etFirstName.showWrongValueIcon();
			return false;
		}

		String lastName = etLastName.getText().toString();
		if( lastName == null || lastName.length() == 0 )
		{
			Toast.makeText( getActivity(), R.string.lastname_cannot_be_empty, Toast.LENGTH_LONG ).show();
			etLastName.showWrongValueIcon();
			return false;
		}

		String phone = etPhone.getText().toString();
		if( phone == null || phone.length() == 0 )
		{
			Toast.makeText( getActivity(), R.string.phone_cannot_be_empty, Toast.LENGTH_LONG ).show();
			etPhone.showWrongValueIcon();
			return false;
		}

		String email = etEmail.getText().toString();
		if( email == null || email.length() == 0 )
		{
			Toast.makeText( getActivity(), R.string.email_cannot_be_empty, Toast.LENGTH_LONG ).show();
			etEmail.showWrongValueIcon();
			return false;
		}

		// The format check runs only once the email is known to be non-empty.
		if( !Util.isValidEmail( email ) )
		{
			Toast.makeText( getActivity(), R.string.email_not_valid, Toast.LENGTH_LONG ).show();
			etEmail.showWrongValueIcon();
			return false;
		}

		// An existing passenger is updated in place, so any other values it holds are kept; a new
		// one is created only when none exists.
		if( reservation.getPassenger() == null )
		{
			reservation.setPassenger( new Passenger() );
		}

		reservation.getPassenger().setFirstName( firstName );
		reservation.getPassenger().setLastName( lastName );
		reservation.getPassenger().setPhone( phone );
		reservation.getPassenger().setEmail( email );

		return true;
	}

	@Override
	public String getTitle()
	{
		return AppConfiguration.CONTEXT.getString( R.string.fanp_title );
	}

	@Override
	public String getHeaderRightText()
	{
		return AppConfiguration.CONTEXT.getString( R.string.fanp_right_header_action );
	}

	@Override
	public void performHeaderRightTextAction()
	{
		// The soft keyboard is hidden before validation, whether or not the data is accepted;
		// getView() must be non-null, so this runs only while the view exists.
		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
		inputManager.hideSoftInputFromWindow( getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
		
		if( collectAndValidateData() )
		{
			if( getActivity() instanceof ReservationActivity )
			{
				((ReservationActivity) getActivity()).changeFragment( PassengerFragment.class, true );
			}
		}
	}

	/**
	 * No extra work is needed when navigating back to or past this screen.
	 */
	@Override
	public void onSwitchingBack()
	{
	}

	@Override
	public void onMovingForward()
	{
	}

}
