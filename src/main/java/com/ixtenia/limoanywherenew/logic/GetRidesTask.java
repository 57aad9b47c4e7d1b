/*
 * Searches reservations for the stored user account and a given ride status in the background,
 * then sorts them by pickup time before the base class's doInBackground runs, so getListRides
 * hands out a list that is already ordered. getNotCanceledRides builds a filtered copy of that
 * same list.
 */
package com.ixtenia.limoanywherenew.logic;

import android.content.Context;

import com.ixtenia.limoanywherenew.entities.Ride;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.soap.SoapServices;

import java.util.ArrayList;
import java.util.List;

public class GetRidesTask extends CustomAsyncTask {
	
	private Context context;
	private Ride.RideStatus rideStatus;
	/**
	 * Null until doInBackground has run; after that it holds the service's result, sorted in
	 * place.
	 */
	private List<Ride> listRides;

	public GetRidesTask(CustomAsyncTaskAssistant customAsyncTaskAssistant, Context context, Ride.RideStatus rideStatus) {
		super(customAsyncTaskAssistant);
		this.context = context;
		this.rideStatus = rideStatus;
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		listRides = SoapServices.searchReservations(PrefsManager.getUserAccountNumber(context), rideStatus);
		
		sortRidesListByDate(listRides);
		return super.doInBackground(arg0);
	}
	
	/**
	 * Sorts in place, ascending by pickup time; a null list is left alone. For times [3,1,2]: 1 is
	 * moved to the front and 3 to the end, giving [1,2,3].
	 */
	public static void sortRidesListByDate(List<Ride> listRides){
		for(int i = 0;listRides != null && i < listRides.size(); i++){
			Ride item = null;
			long currentTime = listRides.get(i).getPickupDate().getTime();
			for(int j = (i + 1); j < listRides.size(); j++){
				long secondTime = listRides.get(j).getPickupDate().getTime();
				if (currentTime > secondTime){
					item = listRides.get(j);
					listRides.remove(j);
					if ( ( i + 1 ) < (listRides.size() - 1)) {
						listRides.add(i+1, listRides.get(i));
					} else {
						listRides.add(listRides.get(i));						
					}
					listRides.set(i, item);
					// Stepping i back, together with the loop's i++, makes the outer loop test
					// position i again with the ride just moved there. The break stops the inner
					// scan because the list has shifted under it.
					i--;
					break;
				}
			}
		}
	}

	public List<Ride> getListRides() {
		return listRides;
	}
	
	// Only rides that are not canceled
	public List<Ride> getNotCanceledRides(){
		// A new list is built on each call and is empty when listRides is null; the stored list
		// itself is not changed.
		List<Ride> newList = new ArrayList<Ride>();
		for(int i = 0;listRides != null && i < listRides.size(); i++){
			Ride theRide = listRides.get(i);
			if (!theRide.getTripStatusCode().equals("CXL")) {
				newList.add(theRide);
			}
		}
		return newList;
	}
}
