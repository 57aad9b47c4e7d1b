/*
 * Shows the thank-you screen after booking, filling texts from preferences and the trip
 * confirmation number from the reservation's import response. The import response must already be
 * set when the view is created, because it is read directly. All four buttons share one onClick,
 * which closes the activity, adds a calendar event, shares on Facebook or opens a Twitter page.
 */
package com.ixtenia.limoanywherenew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.AppConfiguration;
import com.ixtenia.limoanywherenew.entities.Reservation;
import com.ixtenia.limoanywherenew.entities.ServiceType;
import com.ixtenia.limoanywherenew.logic.Actions;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.util.DynamicUtil;
import com.ixtenia.limoanywherenew.util.StringUtil;

public class FinishFragment extends ReservationFragment implements View.OnClickListener
{
	ViewGroup viewGroup;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{		
		viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_finish, container, false);
		((TextView)viewGroup.findViewById(R.id.ff_confirmation_text)).setText(PrefsManager.ThankYouScreen.getLineWithConf(getActivity()));
		((TextView)viewGroup.findViewById(R.id.ff_number)).setText(reservation.getImportResponse().getTripConfirmationNumber());
		((TextView)viewGroup.findViewById(R.id.ff_title_text)).setText(PrefsManager.ThankYouScreen.getTitle(getActivity()));
		// The subtitle and bottom text are replaced only when preferences hold non-empty values;
		// otherwise the layout's own text stays.
		if(!StringUtil.isStringEmpty(PrefsManager.ThankYouScreen.getSubtitle(getActivity())))
			((TextView)viewGroup.findViewById(R.id.ff_subtitle_text)).setText(PrefsManager.ThankYouScreen.getSubtitle(getActivity()));
		if(!StringUtil.isStringEmpty(PrefsManager.ThankYouScreen.getBottomText(getActivity())))
			((TextView)viewGroup.findViewById(R.id.ff_bottom_text)).setText(PrefsManager.ThankYouScreen.getBottomText(getActivity()));
		// The fragment itself listens to all four buttons, and onClick tells them apart by view
		// id.
		viewGroup.findViewById(R.id.ff_main_button).setOnClickListener(this);
		viewGroup.findViewById(R.id.ff_add_to_calendar).setOnClickListener(this);
		viewGroup.findViewById(R.id.ff_share_facebook).setOnClickListener(this);
		viewGroup.findViewById(R.id.ff_share_twitter).setOnClickListener(this);
		return viewGroup;
	}

	@Override
	public String getTitle()
	{
		return AppConfiguration.CONTEXT.getString(R.string.ff_title);
	}

	@Override
	public void performHeaderRightTextAction()
	{
		
	}

	@Override
	public String getHeaderRightText()
	{
		return null;
	}

	@Override
	public void onSwitchingBack()
	{
		
	}

	@Override
	public void onMovingForward()
	{
		
	}


	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.ff_main_button:
				// Finishing the host activity ends the reservation flow.
				getActivity().finish();
				break;
			case R.id.ff_add_to_calendar:
				long start = reservation.getTime().getTimeInMillis();
				// An end of -1 is passed when no duration is known, and only hourly trips get one;
				// 3 hours gives start + 3 × 3,600,000 = start + 10,800,000 ms.
				long end = -1;
				if(reservation.getServiceType() == ServiceType.HOURLY)
					end = start + (reservation.getNumberOfHours() * 60 * 60 * 1000);
				String location = "";
				// The event location is the pickup address or airport; any other pickup type
				// leaves it as an empty string.
				switch(reservation.getPickupType())
				{
				case ADDRESS:
					location = reservation.getPickupAddressLimo().toString();
					break;
				case AIRPORT:
					location = reservation.getPickupAirport().toString();
					break;
				}
				Actions.addCalendarEvent(getActivity(), PrefsManager.getCompanyName(getActivity()), start, end, location, "");
				break;
			case R.id.ff_share_facebook:
				Actions.shareOnFB(getActivity(), PrefsManager.getCompanyName(getActivity()), DynamicUtil.getShareText(getActivity(), reservation), null);
				break;
			case R.id.ff_share_twitter:
				String twitterURL = PrefsManager.SocialMedia.getTwitter(getActivity());
				// With no Twitter link in preferences, a URL is built from the company name
				// instead.
				if(StringUtil.isStringEmpty(twitterURL))
					twitterURL = "http://twitter.com/" + PrefsManager.getCompanyName(getActivity());
				Actions.openUrl(getActivity(), twitterURL);
				break;
		}		
	}

}
