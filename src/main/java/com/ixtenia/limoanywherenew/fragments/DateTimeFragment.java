/*
 * Lets the user pick a pickup date and time no earlier than now plus the lead time from
 * PrefsManager, then stores it on the reservation. onResume computes minTime, sets the date
 * picker's minimum to the start of minTime's day and moves the time picker to minTime. The time
 * listener moves the date when the hour wraps past midnight and snaps the time back to minTime
 * when it drops below it on that day. Confirm checks against minTime again before saving the time,
 * marking SELECT_TIME finished and opening TripDetailsFragment.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.ReservationActivity;
import com.ixtenia.limoanywherenew.entities.ReservationPhase;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateTimeFragment extends ReservationFragment
{
	DatePicker datePicker;
	TimePicker timePicker;
	ViewGroup viewGroup;
	/**
	 * The earliest allowed moment; it is recomputed only in onResume, and the listener and the
	 * confirm check both read it.
	 */
	Calendar minTime;
	/**
	 * Set while the listener itself moves the picker, so the callbacks this triggers return at
	 * once instead of re-entering the snap logic.
	 */
	boolean doNotUpdate = false;
	/**
	 * The last hour and minute the listener saw, used to tell a wrap (23 to 0 or 0 to 23) from a
	 * normal step; onResume and confirm set them before moving the picker, so a programmatic reset
	 * is not read as a wrap.
	 */
	int oldHour;
	int oldMinute;
	/**
	 * Time of the last lead-time toast; it starts at 0, so the first toast always shows, and later
	 * ones are limited to one per 2000 ms.
	 */
	long toastTimer;
	
	@SuppressWarnings ("deprecation")
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		viewGroup = (ViewGroup) inflater.inflate( R.layout.fragment_date_time, container, false );
		timePicker = (TimePicker) viewGroup.findViewById( R.id.fdt_time_picker );

		// The picker follows the device's 12- or 24-hour setting.
		timePicker.setIs24HourView( DateFormat.is24HourFormat( getActivity() ) );

		datePicker = (DatePicker) viewGroup.findViewById( R.id.fdt_date_picker );

		timePicker.setOnTimeChangedListener( new TimePicker.OnTimeChangedListener()
		{

			@Override
			public void onTimeChanged( TimePicker view, int hourOfDay, int minute )
			{
				if( !doNotUpdate )
				{
					// Going from hour 0 to 23 means the user scrolled back past midnight, so the
					// date moves back one day, for example Jan 5 00:xx to Jan 4 23:xx. This does
					// not happen on minTime's own day, since an earlier day is not allowed.
					if( oldHour == 0 && hourOfDay == 23 && (datePicker.getYear() != minTime.get( Calendar.YEAR ) || datePicker.getMonth() != minTime.get( Calendar.MONTH ) || datePicker.getDayOfMonth() != minTime.get( Calendar.DAY_OF_MONTH )) )
					{
						datePicker.updateDate( datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth() - 1 );
					}

					// Going from 23 to 0 scrolls forward past midnight and moves the date ahead
					// one day.
					if( oldHour == 23 && hourOfDay == 0 )
					{
						datePicker.updateDate( datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth() + 1 );
					}

					// && binds tighter than ||: on minTime's day the time snaps back if the hour
					// is below the minimum hour, or, within the minimum hour, if the minute
					// stepped down below the minimum minute without wrapping. For example, with
					// minTime 14:30 and the picker at 14:31, stepping to 14:29 snaps it to 14:30.
					if( datePicker.getYear() == minTime.get( Calendar.YEAR ) && datePicker.getMonth() == minTime.get( Calendar.MONTH ) && datePicker.getDayOfMonth() == minTime.get( Calendar.DAY_OF_MONTH ) && (hourOfDay < minTime.get( Calendar.HOUR_OF_DAY ) || oldMinute != 59 && minute != 0 && oldMinute > minute && minute < minTime.get( Calendar.MINUTE ) && hourOfDay == minTime.get( Calendar.HOUR_OF_DAY )) )
					{
						doNotUpdate = true;
						// These setters fire onTimeChanged again; doNotUpdate makes those calls
						// return at once.
						view.setCurrentHour( minTime.get( Calendar.HOUR_OF_DAY ) );
						view.setCurrentMinute( minTime.get( Calendar.MINUTE ) );
						if(System.currentTimeMillis() > toastTimer+2000){
							Toast.makeText( getActivity(), getActivity().getString( R.string.fdt_toast_prefix ) + PrefsManager.getLeadTime( getActivity() ) + getActivity().getString( R.string.fdt_toast_sufix ), Toast.LENGTH_SHORT ).show();
							toastTimer = System.currentTimeMillis();
						}
						doNotUpdate = false;
					}

					oldHour = hourOfDay;
					oldMinute = minute;
				}
			}
		} );

		viewGroup.findViewById( R.id.fdt_confirm ).setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				if( getActivity() instanceof ReservationActivity )
				{
					// The date or the hour may have been moved back to the minimum after the time was
					// picked: a time before the minimum minute snaps back to minTime, as in onResume,
					// and is not taken.
					if( new GregorianCalendar( datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute() + 1 ).before( minTime ) )
					{
						oldHour = minTime.get( Calendar.HOUR_OF_DAY );
						timePicker.setCurrentHour( minTime.get( Calendar.HOUR_OF_DAY ) );
						oldMinute = minTime.get( Calendar.MINUTE );
						timePicker.setCurrentMinute( minTime.get( Calendar.MINUTE ) );
						Toast.makeText( getActivity(), getActivity().getString( R.string.fdt_toast_prefix ) + PrefsManager.getLeadTime( getActivity() ) + getActivity().getString( R.string.fdt_toast_sufix ), Toast.LENGTH_SHORT ).show();
						return;
					}
					// Stored with whole minutes only; seconds default to zero.
					reservation.setTime( new GregorianCalendar( datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute() ) );
					reservation.setPhaseFinished( ReservationPhase.SELECT_TIME, true );

					((ReservationActivity) getActivity()).changeFragment( TripDetailsFragment.class );
				}
			}
		} );
		
		
		return viewGroup;
	}
	
	@SuppressWarnings ("deprecation")
	@Override
	public void onResume(){
		super.onResume();
		
		minTime = Calendar.getInstance();
		// The lead time is in hours, converted to milliseconds, plus 2000 ms; for example, a lead
		// time of 2 gives now + 7,200,000 + 2000 ms.
		minTime.setTimeInMillis( System.currentTimeMillis() + PrefsManager.getLeadTime( getActivity() ) * 1000 * 60 * 60 + 2000);
		
		try{
			Calendar temp = Calendar.getInstance();
			temp.setTimeInMillis( minTime.getTimeInMillis());
			// The minimum date is the start of minTime's day, so that whole day stays selectable
			// and the time listener enforces the limit within it.
			temp.set( Calendar.HOUR_OF_DAY, 0 );
			temp.set( Calendar.MINUTE, 0 );
			temp.set( Calendar.MILLISECOND, 0 );
			datePicker.setMinDate( temp.getTimeInMillis() );
		}catch( IllegalArgumentException e){
			// Fall back to a min date slightly in the past so the picker treats "now" as the minimum
			datePicker.setMinDate( System.currentTimeMillis() - 20);
		}
		
		// Each old value is set before its picker setter, so the callback that follows sees no
		// change and does not wrap or snap.
		oldHour = minTime.get( Calendar.HOUR_OF_DAY );
		timePicker.setCurrentHour( minTime.get( Calendar.HOUR_OF_DAY ) );
		oldMinute = minTime.get( Calendar.MINUTE );
		timePicker.setCurrentMinute( minTime.get( Calendar.MINUTE ) );
	}
	
	@Override
	public String getTitle()
	{
		return AppConfiguration.CONTEXT.getString( R.string.fdt_title );
	}

	@Override
	public String getHeaderRightText()
	{
		return null;
	}

	@Override
	public void performHeaderRightTextAction()
	{
	}

	@Override
	public void onSwitchingBack()
	{
	}

	@Override
	public void onMovingForward()
	{
	}
}
