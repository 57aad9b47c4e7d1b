/*
 * Lets the user choose how many hours an hourly booking lasts and shows the drop-off time that
 * follows from it. onCreateView reads the minimum, maximum and step from PrefsManager and maps
 * them onto a SeekBar whose progress counts steps. Each SeekBar change recomputes numberOfHours
 * and the drop-off label. getTimeString formats the reservation's pickup time shifted by a number
 * of hours, using the shared sdf whose pattern follows the device's 12/24-hour setting. Confirm
 * writes the hours and driver instructions into the reservation and moves to trip details, while
 * the final drop-off field opens its own screen and is refilled in onViewCreated.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.customviews.SimpleEditText;
import com.ixtenia.limoanywherenew.entities.ReservationPhase;
import com.ixtenia.limoanywherenew.entities.ServiceType;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class HourlyFragment extends ReservationFragment {

	private static final String HOUR = "h";
	/**
	 * Static, so its pattern is set again in every onCreateView before any time is formatted.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat();
	/**
	 * Reused scratch calendar; getTimeString resets it from timeLong on every call so hour
	 * additions never pile up.
	 */
	private Calendar calendarTime = Calendar.getInstance();

	private int minHours, maxHours, increment;
	/**
	 * Pickup time in milliseconds, captured once when the view is built.
	 */
	private long timeLong;
	/**
	 * Starts at minHours, so confirming without touching the SeekBar books the minimum.
	 */
	private int numberOfHours;

	private ViewGroup viewGroup;
	private SimpleEditText finalDropOffEdt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_hourly,
				container, false);

		// if 24 hours
		if (DateFormat.is24HourFormat(getActivity()))
			sdf.applyPattern("HH:mm");
		else
			sdf.applyPattern("hh:mm a");

		increment = PrefsManager.HourlyService.getIncrement(getActivity());

		timeLong = reservation.getTime().getTimeInMillis();

		minHours = PrefsManager.HourlyService.getMinHours(getActivity());
		numberOfHours = minHours;
		maxHours = PrefsManager.HourlyService.getMaxHours(getActivity());
		((TextView) viewGroup.findViewById(R.id.fh_pickup_time_value))
				.setText(getTimeString(0));
		((TextView) viewGroup.findViewById(R.id.fh_seek_min_label))
				.setText(String.valueOf(minHours));
		((TextView) viewGroup.findViewById(R.id.fh_seek_max_label))
				.setText(String.valueOf(maxHours));
		// SeekBar progress counts steps, not hours: with min 2, max 10 and increment 2, max is
		// (10-2)/2 = 4, so the bar offers 2, 4, 6, 8 or 10 hours.
		int max = (PrefsManager.HourlyService
				.getMaxHours(getActivity()) - PrefsManager.HourlyService
				.getMinHours(AppConfiguration.CONTEXT)) / increment;
		((SeekBar) viewGroup.findViewById(R.id.fh_seek_hours))
				.setMax(max);

		((SeekBar) viewGroup.findViewById(R.id.fh_seek_hours))
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

						// Reverses the max computation: progress 3 with min 2 and increment 2
						// gives 2 + 2*3 = 8 hours.
						numberOfHours = minHours + increment * progress;
						((TextView) viewGroup
								.findViewById(R.id.fh_hours_value))
								.setText(numberOfHours + HOUR);
						((TextView) viewGroup
								.findViewById(R.id.fh_dropoff_time_value))
								.setText(getTimeString(numberOfHours));

					}
				});
		((TextView) viewGroup.findViewById(R.id.fh_hours_value))
				.setText(numberOfHours + HOUR);

		((TextView) viewGroup.findViewById(R.id.fh_dropoff_time_value))
				.setText(getTimeString(numberOfHours));

		viewGroup.findViewById(R.id.fh_confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// An airport pickup keeps its service type; any other type becomes hourly.
						if (reservation.getServiceType() != ServiceType.AIRPORT_PICKUP)
							reservation.setServiceType(ServiceType.HOURLY);

						reservation.setNumberOfHours(numberOfHours);
						reservation.setPhaseFinished(ReservationPhase.SELECT_DROPOFF, true);
						reservation
								.setDriverInstructions(((EditText) viewGroup
										.findViewById(R.id.fh_driver_instructions))
										.getText().toString());
						if (getActivity() instanceof ReservationActivity)
							((ReservationActivity) getActivity())
									.changeFragment(TripDetailsFragment.class);
					}
				});

		finalDropOffEdt = ((SimpleEditText) viewGroup
				.findViewById(R.id.fh_final_dropoff));
		finalDropOffEdt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() instanceof ReservationActivity)
					((ReservationActivity) getActivity())
							.changeFragment(FinalDropOffFragment.class);
			}
		});

		return viewGroup;
	}

	@Override
	public void onMovingForward() {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// This runs after onCreateView, so finalDropOffEdt is already bound, and a value chosen on
		// the final drop-off screen appears when this view is rebuilt.
		if (reservation.getFinalDropOff() != null
				&& !reservation.getFinalDropOff().isEmpty())
			finalDropOffEdt.setText(reservation.getFinalDropOff());

	}

	@Override
	public void onSwitchingBack() {

	}

	private String getTimeString(int hours) {

		// Example: a pickup at 14:30 plus 3 hours gives "17:30" or "05:30 PM". Crossing midnight
		// moves the date, but only the time is shown.
		calendarTime.setTimeInMillis(timeLong);
		calendarTime.add(Calendar.HOUR_OF_DAY, hours);
		return sdf.format(calendarTime.getTime());
	}

	@Override
	public String getTitle() {
		return AppConfiguration.CONTEXT.getString(R.string.fh_title);
	}

	@Override
	public void performHeaderRightTextAction() {

	}

	@Override
	public String getHeaderRightText() {
		return null;
	}

}
