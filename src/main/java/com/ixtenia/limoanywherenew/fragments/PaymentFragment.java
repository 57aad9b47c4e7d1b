/*
 * Lists the ways to pay for a reservation: cash, direct billing and saved credit cards. Cash shows
 * when PrefsManager enables it, and direct billing shows when the logged-in account's payment
 * method is "BILL". Choosing either, or a card, stores a Payment on the reservation and moves to
 * checkout, but only inside ReservationActivity. For logged-in users a LoadCreditCards task
 * reports back to this fragment: onPreExecute shows the header progress bar, onPostExecute fills
 * the card list and hides the bar, and onStop cancels a task still running. The add button and the
 * header action open AddCreditCard in whichever activity hosts it.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.PaymentActivity;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.adapters.CreditCardsAdapter;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.entities.Account;
import com.ixtenia.limoanywherenew.entities.CreditCard;
import com.ixtenia.limoanywherenew.entities.Payment;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.logic.LoadCreditCards;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;

public class PaymentFragment extends ReservationFragment implements CustomAsyncTaskAssistant{

	ViewGroup viewGroup;

	CreditCardsAdapter ccAdapter;

	/**
	 * Stays null for logged-out users, which onStop checks before cancelling.
	 */
	LoadCreditCards loadCreditCards;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_payment,
				container, false);

		// set text
		((TextView) viewGroup
				.findViewById(R.id.fpayment_available_options_title))
				.setText(R.string.fpayment_available_options);
		((TextView) viewGroup.findViewById(R.id.fpayment_credit_cards_title))
				.setText(R.string.fpayment_credit_cards);

		// Both setups change views inside viewGroup, so they must follow inflation;
		// setupDirectBilling also reads the cash setting to decide whether the options title
		// stays.
		setupCash();

		setupDirectBilling();

		if (PrefsManager.isUserLoggedIn(getActivity())){
			loadCreditCards = new LoadCreditCards(this, getActivity());
			loadCreditCards.execute();
		}

		viewGroup.findViewById(R.id.fpayment_add_credit_card)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (getActivity() instanceof ReservationActivity)
							((ReservationActivity) getActivity())
									.changeFragment(AddCreditCard.class);
						if (getActivity() instanceof PaymentActivity)
							((PaymentActivity) getActivity())
									.changeFragment(AddCreditCard.class);
					}
				});

		if (getActivity() instanceof IxteniaHeaderActions){
			IxteniaHeaderActions act = (IxteniaHeaderActions) getActivity();
			act.header.setRightDrawable(R.drawable.ic_add);
		}

		return viewGroup;
	}

	private void setupCash() {

		if (PrefsManager.isCashEnabled(getActivity())) {

			viewGroup.findViewById(R.id.fpayment_cash).setVisibility(
					View.VISIBLE);




			// Outside ReservationActivity the cash row is visible but has no click action.
			if (getActivity() instanceof ReservationActivity) {
				viewGroup.findViewById(R.id.fpayment_cash)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								reservation.setPayment(new Payment(
										Payment.PaymentType.CASH));
								((ReservationActivity) getActivity())
										.changeFragment(CheckOutFragment.class);
							}
						});
			}
		}
		else {
			viewGroup.findViewById(R.id.fpayment_cash).setVisibility(
					View.GONE);
			viewGroup.findViewById(R.id.fpayment_cash_divider).setVisibility(
					View.GONE);
		}
	}

	private void setupDirectBilling() {

		// check if user is logged in
		Account loggedInUser = PrefsManager.getLoggedInUser( getActivity() );
		// The literal sits on the left, so a null payment method simply fails the check.
		if ( loggedInUser != null && "BILL".equals( loggedInUser.getPaymentMethod() ) ) {

			viewGroup.findViewById(R.id.fpayment_direct_billing).setVisibility(
					View.VISIBLE);

			// add onclick listener
			if ( getActivity() instanceof ReservationActivity) {
				viewGroup.findViewById(R.id.fpayment_direct_billing)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								reservation.setPayment(new Payment(Payment.PaymentType.DIRECT_BILLING));
								((ReservationActivity) getActivity()).changeFragment(CheckOutFragment.class);
							}
						});
			}

		} else {

			viewGroup.findViewById(R.id.fpayment_direct_billing).setVisibility(
					View.GONE);

			// With neither cash nor direct billing shown, the options title would head an empty
			// section, so it is hidden as well.
			if (!PrefsManager.isCashEnabled(getActivity()))
				viewGroup.findViewById(R.id.fpayment_available_options_title)
						.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSwitchingBack() {

	}

	@Override
	public void onMovingForward() {

	}

	@Override
	public void onStop() {
		// Only a task that exists and is still running is cancelled; logged-out users never create
		// one.
		if (loadCreditCards!=null && loadCreditCards.isRunning())
			loadCreditCards.cancel(true);

		super.onStop();
	}

	@Override
	public String getTitle() {
		return AppConfiguration.CONTEXT.getString(R.string.payment_title);

	}

	@Override
	public void performHeaderRightTextAction() {

		if (getActivity() instanceof ReservationActivity)
			((ReservationActivity) getActivity())
					.changeFragment(AddCreditCard.class);

		if (getActivity() instanceof PaymentActivity)
			((PaymentActivity) getActivity())
					.changeFragment(AddCreditCard.class);
	}

	@Override
	public String getHeaderRightText() {
		return null;
	}

	@Override
	public void onPreExecute(CustomAsyncTask cat) {
		if (getActivity() instanceof IxteniaHeaderActions){
			IxteniaHeaderActions act = (IxteniaHeaderActions) getActivity();
			act.header.showProgressBar(true);
		}
	}

	@Override
	public void onProgressUpdate(CustomAsyncTask cat) {
	}

	@Override
	public void onPostExecute(CustomAsyncTask cat) {

		if (cat instanceof LoadCreditCards){
			// A null or empty card list leaves the ListView without an adapter, so no card rows
			// appear.
			if (((LoadCreditCards) cat).getListCards()!=null && !((LoadCreditCards) cat).getListCards().isEmpty()){
				// The same adapter supplies the rows and handles long clicks on them.
				ccAdapter = new CreditCardsAdapter(getActivity(), ((LoadCreditCards) cat).getListCards());
				((ListView)viewGroup.findViewById(R.id.fpayment_credit_cards_list)).setAdapter(ccAdapter);
				((ListView)viewGroup.findViewById(R.id.fpayment_credit_cards_list)).setOnItemLongClickListener(ccAdapter);
				((ListView) viewGroup.findViewById(R.id.fpayment_credit_cards_list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (getActivity() instanceof ReservationActivity) {
							// Tapping a card records a payment only inside ReservationActivity;
							// elsewhere the tap does nothing.
							reservation.setPayment(new Payment((CreditCard) ccAdapter.getItem(position)));
							if (getActivity() instanceof ReservationActivity)
								((ReservationActivity) getActivity())
										.changeFragment(CheckOutFragment.class);
						}
					}
				});
			}
		}

		// The progress bar is hidden whether or not any cards were found.
		if (getActivity() instanceof IxteniaHeaderActions){
			IxteniaHeaderActions act = (IxteniaHeaderActions) getActivity();
			act.header.showProgressBar(false);
		}
	}

	@Override
	public void onCancelled(CustomAsyncTask cat) {
		// Hides the progress bar shown in onPreExecute when the task is cancelled instead of
		// finishing.
		if (getActivity() instanceof IxteniaHeaderActions){
			IxteniaHeaderActions act = (IxteniaHeaderActions) getActivity();
			act.header.showProgressBar(false);
		}
	}
}
