/*
 * Chooses the texts that depend on the company, taking them from the stored preferences when a
 * company name is saved and from app string resources otherwise. It also builds the text for
 * sharing a reservation.
 */
package com.ixtenia.limoanywherenew.util;

import android.content.Context;

import com.ixtenia.inglimo.R;
import com.ixtenia.limoanywherenew.entities.Reservation;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;

public class DynamicUtil {

	public static String getCompanyName(Context context) {
		return !StringUtil.isStringEmpty(PrefsManager.getCompanyName(context)) ? PrefsManager.getCompanyName(context)
				: context.getString(R.string.app_name);
	}

	/**
	 * Which source is used depends on whether a company name is stored, not on the book-now text
	 * itself.
	 */
	public static String getBookNowText(Context context) {
		return !StringUtil.isStringEmpty(PrefsManager.getCompanyName(context))
				? PrefsManager.getBookNowText(context)
				: context.getString(R.string.order_a_car_button_text);
	}

	public static String getShareText(Context context, Reservation reservation) {
		String location = "";
		// Pickup types other than airport and address leave the location as an empty string.
		switch (reservation.getPickupType()) {
		case AIRPORT:
			location = reservation.getPickupAirport().toString();
			break;
		case ADDRESS:
			location = reservation.getPickupAddressLimo().toString();
			break;
		default:
			break;
		}
		
		// Near dates come out as the today, tomorrow or yesterday strings, and other dates follow
		// the date_pattern resource.
		String time = StringUtil.getDateAsText(context, reservation.getTime().getTime(), context.getString(R.string.date_pattern));
		// The template gets the stored company name, the location and the date text, in that
		// order.
		return String.format(context.getString(R.string.ff_share_content), PrefsManager.getCompanyName(context), location, time);
	}

}
