/*
 * Shows the details of one ride taken from the activity's intent extras and lets the user cancel
 * an upcoming ride or go on to rate the driver of a completed one. onAttach reads the ride,
 * onCreateView fills the layout through setupView, and onActivityCreated puts the trip
 * confirmation number in the shared header. The main button's label and its click action both
 * branch on the ride status. When a cancel is confirmed in the dialog, a CancelRideTask starts
 * with this fragment as its assistant. onPostExecute then updates the stored upcoming-ride count
 * and the menu badge, and changes the screen.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.RidesActivity;
import com.ixtenia.limoanywherenew.adapters.StopRideDetailsListAdapter;
import com.ixtenia.limoanywherenew.customviews.IxteniaHeaderActions;
import com.ixtenia.limoanywherenew.customviews.MainButton;
import com.ixtenia.limoanywherenew.customviews.MainMenu;
import com.ixtenia.limoanywherenew.entities.Ride;
import com.ixtenia.limoanywherenew.entities.RoutingItem;
import com.ixtenia.limoanywherenew.logic.CancelRideTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTask;
import com.ixtenia.limoanywherenew.logic.CustomAsyncTaskAssistant;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.StringUtil;

/**
 * This fragment displays information about a specific <code>Ride</code>. Also, this fragment contains a button that can perform 2
 * actions: if the <code>Ride</code> is <code>Upcoming</code> this button can be used to cancel the ride, the is completed, the button
 * can be used to rate the driver. This fragment also supports multiple stops for the <code>Ride</code>.
 *
 */
public class RideDetailsFragment extends SwitchFragment implements CustomAsyncTaskAssistant {

	/**
	 * Ride read from the intent in onAttach. setupView, the cancel dialog and the task callbacks
	 * all read it, and it is null when the extra is missing.
	 */
	Ride ride;
	/**
	 * Root view from onCreateView; setupView and the later dialog and task callbacks find the main
	 * button through it.
	 */
	ViewGroup viewGroup;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity's intent must carry extras. RidesFragment.onItemClick stores the ride under
		// "ride_bundle"; if that key is absent, ride stays null and setupView and the title are
		// skipped.
		ride = activity.getIntent().getExtras().getParcelable("ride_bundle");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_ride_details, container, false);
		if (ride != null) {
			setupView();
		}

		return viewGroup;
	}

	private void setupView() {
		// Pickup helper text is city and state for an address stop, or the two misc fields joined
		// by a dash for an airport stop. It is empty when no pickup item matches either case.
		String secondaryFromAddress = secondaryInfo(ride, "PU");
		((TextView) viewGroup.findViewById(R.id.frd_from)).setText(StringUtil.stringAppender("", 1, ride.getRoutingItems().get(0).getRiName(), ride
				.getRoutingItems().get(0).getRiAddr1()));
		// The helper row is made visible only when there is secondary text; otherwise it keeps the
		// visibility the layout gives it.
		if (!"".equals(secondaryFromAddress)) {
			TextView fromHelper = ((TextView) viewGroup.findViewById(R.id.frd_from_helper));
			fromHelper.setVisibility(View.VISIBLE);
			fromHelper.setText(secondaryFromAddress);
		}

		// The first routing item is shown as the start and the last as the end, so only the items
		// in between form the stops list. With 4 items, subList(1, 3) passes items 1 and 2.
		if (ride.getRoutingItems().size() > 2) {
			((RelativeLayout) viewGroup.findViewById(R.id.layoutStops)).setVisibility(View.VISIBLE);
			((ListView) viewGroup.findViewById(R.id.listStops)).setAdapter(new StopRideDetailsListAdapter(ride.getRoutingItems().subList(1, ride.getRoutingItems().size() - 1), getActivity()));
		}

		// Hourly rides show a duration in place of a destination, so their drop-off helper stays
		// empty and hidden.
		String toRiName = "";
		String secondaryToAddress = "";
		if (PrefsManager.ServiceTypes.getHourly(getActivity()).equals(ride.getServiceType())) {
			// Cast to int for the format argument; any fractional part of the duration is dropped.
			int hours = (int) ride.getRideDuration();
			toRiName = String.format(getActivity().getString(R.string.irl_hours), hours);
		} else {
			// The last routing item is used as the drop-off.
			int index = ride.getRoutingItems().size() - 1;
			toRiName = StringUtil.stringAppender("", 1, ride.getRoutingItems().get(index).getRiName(), ride.getRoutingItems().get(index).getRiAddr1());
			secondaryToAddress = secondaryInfo(ride, "DO");
		}

		((TextView) viewGroup.findViewById(R.id.frd_to)).setText(toRiName);
		if (!"".equals(secondaryToAddress)) {
			TextView toHelper = ((TextView) viewGroup.findViewById(R.id.frd_to_helper));
			toHelper.setVisibility(View.VISIBLE);
			toHelper.setText(secondaryToAddress);
		}

		String patternTime;

		// The time pattern follows the device's 12- or 24-hour setting.
		if (DateFormat.is24HourFormat(getActivity())) {
			patternTime = getString(R.string.time_pattern_24);
		} else {
			patternTime = getString(R.string.time_pattern_12);
		}

		((TextView) viewGroup.findViewById(R.id.frd_when)).setText(StringUtil.getDateAndTimeAsText(getActivity(), ride.getPickupDate(),
				getString(R.string.date_pattern_ride_details), patternTime));

		((TextView) viewGroup.findViewById(R.id.frd_who_name)).setText(StringUtil.stringAppender(" ", 2, ride.getPassengerFirstName(),
				ride.getPassengerLastName()));

		((TextView) viewGroup.findViewById(R.id.frd_vehicle)).setText(ride.getVehicleType());

		// Extra passengers are shown as "+N" only when positive, so 2 gives "+2"; zero or less
		// hides the view.
		if (ride.getAdditionalPassenger() > 0) {
			((TextView) viewGroup.findViewById(R.id.frd_who_adittional_pass)).setText("+" + ride.getAdditionalPassenger());
			viewGroup.findViewById(R.id.frd_who_adittional_pass).setVisibility(View.VISIBLE);
		} else {
			viewGroup.findViewById(R.id.frd_who_adittional_pass).setVisibility(View.GONE);
		}

		// Luggage count is shown only when positive; zero or less hides it.
		if (ride.getLuggage() > 0) {
			((TextView) viewGroup.findViewById(R.id.frd_who_luggage)).setText(String.valueOf(ride.getLuggage()));
			viewGroup.findViewById(R.id.frd_who_luggage).setVisibility(View.VISIBLE);
		} else {
			viewGroup.findViewById(R.id.frd_who_luggage).setVisibility(View.GONE);
		}

		String total;
		// A total of zero or less shows the to-be-determined string. A positive total is prefixed
		// with AppConfiguration.VALUTE, so 85.0 becomes VALUTE followed by "85.0".
		if (ride.getTotal() > 0) {
			total = new StringBuilder().append(AppConfiguration.VALUTE).append(ride.getTotal()).toString();
		} else {
			total = getString(R.string.tbd);
		}
		((TextView) viewGroup.findViewById(R.id.frd_total_cost)).setText(total);

		// setup button
		switch (ride.getRideStatus()) {
		// Upcoming rides get the cancel label. A status other than UPCOMING or COMPLETED leaves
		// the button as the layout defines it.
		case UPCOMING:
			((MainButton) viewGroup.findViewById(R.id.frd_main_button)).setText(R.string.frd_cancel);
			break;
		case COMPLETED:
			// Rating is offered only when the preference allows it and the ride has a driver; in
			// every other completed case the button is hidden.
			if (PrefsManager.RateYourDriver.isEnabled(getActivity())) {
				if (ride.getDriver() != null) {
					((MainButton) viewGroup.findViewById(R.id.frd_main_button)).setText(R.string.frd_rate);
				} else {
					viewGroup.findViewById(R.id.frd_main_button).setVisibility(View.GONE);
				}
			} else {
				// hide button
				viewGroup.findViewById(R.id.frd_main_button).setVisibility(View.GONE);
			}
			break;
		}

		// The click action switches on the status again, so it matches the label chosen above.
		viewGroup.findViewById(R.id.frd_main_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (ride.getRideStatus()) {
				case UPCOMING:
					showCancelDialog();
					break;
				case COMPLETED:
					// Moving to the rating screen happens only when the host is a RidesActivity.
					if (getActivity() instanceof RidesActivity) {
						((RidesActivity) getActivity()).changeFragment(RateDriverFragment.class);
					}
					break;
				}
			}
		});
	}

	/**
	 * Walks the routing items in order and returns text for the first item of the given type ("PU"
	 * or "DO" here) that yields any. An item of that type whose location type fits neither rule is
	 * skipped, and the search goes on. Returns an empty string when nothing matches.
	 */
	private String secondaryInfo(Ride ride2, String type) {
		String secText = "";
		for (int i = 0; i < ride2.getRoutingItems().size(); i++) {
			RoutingItem routingItem = ride2.getRoutingItems().get(i);
			if (routingItem.getRiType().equals(type)) {
				if (routingItem.getLocationType().equals("ADDR")) {
					secText = routingItem.getRiCity() + ", " + routingItem.getRiState();
					break;
				} else if (routingItem.getLocationType().equals("AIR") && routingItem.riMisc2 != null && routingItem.riMisc3 != null
						&& !routingItem.riMisc2.isEmpty() && !routingItem.riMisc3.isEmpty()) {
					// Airport text needs both misc fields to be non-null and non-empty.
					secText = routingItem.getRiMisc2() + "-" + routingItem.riMisc3;
					break;
				}
			}
		}
		return secText;
	}

	/**
	 * Asks for confirmation first; only the positive button starts the cancel task, and the
	 * negative one just closes the dialog.
	 */
	private void showCancelDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle("")
				.setMessage(R.string.reservation_delete_alert_dialog_msg)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						CancelRideTask cRT = new CancelRideTask(RideDetailsFragment.this, ride);
						cRT.execute();
						// The button is hidden while the task runs so it cannot be tapped again.
						// INVISIBLE keeps its space, and onPostExecute shows it again.
						viewGroup.findViewById(R.id.frd_main_button).setVisibility(View.INVISIBLE);
					}
				}).setNegativeButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create();

		dialog.show();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title goes to the header held in the static field of IxteniaHeaderActions, and only
		// when the activity implements that interface.
		if (ride != null && getActivity() instanceof IxteniaHeaderActions) {
			IxteniaHeaderActions.header.setTitle("#" + ride.getTripConfNumber());
		}
	}

	@Override
	public void onSwitchingBack() {
	}

	@Override
	public String getHeaderRightText() {
		return null;
	}

	@Override
	public void performHeaderRightTextAction() {
	}

	@Override
	public void onPreExecute(CustomAsyncTask cat) {
		// Turns on the header spinner for the cancel task; onPostExecute and onCancelled turn it
		// off.
		if (getActivity() instanceof IxteniaHeaderActions) {
			IxteniaHeaderActions.header.showProgressBar(true);
		}
	}

	@Override
	public void onProgressUpdate(CustomAsyncTask cat) {
	}

	@Override
	public void onPostExecute(CustomAsyncTask cat) {
		if (getActivity() instanceof IxteniaHeaderActions) {
			IxteniaHeaderActions.header.showProgressBar(false);
		}
		// The user may have left this screen before the answer came.
		if (!isAdded()) {
			return;
		}
		if (cat instanceof CancelRideTask) {
			// The button comes back whether the cancel succeeded or failed.
			viewGroup.findViewById(R.id.frd_main_button).setVisibility(View.VISIBLE);

			if (((CancelRideTask) cat).isSuccess()) {
				Toast.makeText(
						getActivity(),
						new StringBuilder().append(getString(R.string.frd_ride_canceled_prefix)).append(ride.getTripConfNumber())
								.append(getString(R.string.frd_ride_canceled_sufix)).toString(), Toast.LENGTH_LONG).show();
				// The stored count of upcoming rides drops by one (3 becomes 2), and the same
				// value goes to the menu badge.
				int newNumberOfRides = PrefsManager.getUpcomingRides(getActivity()) - 1;
				PrefsManager.setUpcomingRides(getActivity(), newNumberOfRides);
				if (getActivity() instanceof MainMenu.MainMenuHelper) {
					((MainMenu.MainMenuHelper) getActivity()).updateNumberOfReservations(newNumberOfRides);
				}
				if (getActivity() instanceof RidesActivity) {
					// When the extras mark the screen as opened with "ride_action_open", the
					// activity closes. Otherwise it goes back to the rides list. The intent must
					// carry extras at this point.
					if (!"ride_action_open".equals(getActivity().getIntent().getExtras().getString("ride_action_key"))) {
						((RidesActivity) getActivity()).changeFragment(RidesFragment.class);
					} else {
						getActivity().finish();
					}
				}
			} else {
				// On failure the ride is kept and the user only gets a short notice.
				Toast.makeText(getActivity(), R.string.frd_ride_not_canceled, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onCancelled(CustomAsyncTask cat) {
		// Turns the spinner off on cancellation as well, so it does not stay visible.
		if (getActivity() instanceof IxteniaHeaderActions) {
			IxteniaHeaderActions.header.showProgressBar(false);
		}
	}

	@Override
	public void onMovingForward() {
	}

	@Override
	public String getTitle() {
		// Empty, because onActivityCreated sets the header title itself.
		return "";
	}

}
