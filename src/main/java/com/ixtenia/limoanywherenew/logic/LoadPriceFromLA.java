/*
 * Looks up rates for a reservation from the SOAP service in the background, passing the stored
 * price floor and three rate-lookup switches from preferences. It then sets as the reservation's
 * promo rate the first rate whose vehicle-type code equals the code of the reservation's vehicle.
 * success tells whether such a match was found.
 */
package com.ixtenia.limoanywherenew.logic;

import android.content.Context;

import com.ixtenia.limoanywherenew.entities.Rate;
import com.ixtenia.limoanywherenew.entities.Reservation;
import com.ixtenia.limoanywherenew.preferences.PrefsManager;
import com.ixtenia.limoanywherenew.soap.SoapServices;
import com.ixtenia.limoanywherenew.util.StringUtil;

import java.util.List;

/**
 * Clase para cargar (en segundo plano) la tarifa de LA para el vehiculo de la reserva
 */
public class LoadPriceFromLA extends CustomAsyncTask {
	private Context context;
	private Reservation reservation;
	private boolean success = false;
	
	public LoadPriceFromLA(Context context, CustomAsyncTaskAssistant customAsyncTaskAssistant, Reservation reservation) {
		super(customAsyncTaskAssistant);
        this.reservation = reservation;
        this.context = context;
	}

	@Override
    protected Void doInBackground(Void... arg0) {
		List<Rate> listRates = SoapServices.getRatesForCurrentReservationLoop(context, reservation, PrefsManager.PPMConfig.getIgnoreLaPriceLessThan(context), PrefsManager.isGetRatesByCityAndZipEnabled(context), PrefsManager.isGetRatesByCityEnabled(context), PrefsManager.isGetRatesByZipEnabled(context));
		// A null or empty result returns early, which skips the base class's doInBackground and
		// leaves success false.
		if (listRates == null || listRates.isEmpty()) {
			return null;
		}

		// The first match wins. A rate with an empty vehicle-type code never matches, and neither
		// does any rate when the reservation has no vehicle.
		for (Rate rate : listRates) {
			if (!StringUtil.isStringEmpty(rate.getVehTypeCode()) && reservation.getVehicle() != null && rate.getVehTypeCode().equals(reservation.getVehicle().getCode())) {
				reservation.setPromoRate(rate);
				success = true;
				break;
			}
		}

		return super.doInBackground(arg0);
    }

	/**
	 * Indica si ha tenido exito al hacer el LoadPriceFromLA
	 */
	public boolean isSuccess() {
		return success;
	}
}
