/*
 * Holds the state of a booking as it is built up step by step: pickup and dropoff points, time,
 * vehicle, rates, payment, passenger data and a set of phase flags. Each location setter also
 * records which kind of point was chosen, and the coordinate getters read that kind to pick the
 * source field. The price is recomputed as a side effect of setRate, setPromoRate and setPricePPM,
 * so the order of those calls decides its final value.
 */
package com.ixtenia.limoanywherenew.entities;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class Reservation implements Serializable
{
	private static final long serialVersionUID = 3642749019161026866L;
	
	/**
	 * Tells which field describes a pickup or dropoff; the address and airport setters assign
	 * ADDRESS or AIRPORT, and setNumberOfHours assigns HOURLY to the dropoff only.
	 */
	public enum PointType
	{	
		ADDRESS,
		AIRPORT,
		HOURLY;
	}

	//Date
	private Calendar time;

	private AddressLimo pickupAddressLimo;
	private AddressLimo dropoffAddressLimo;	

	private Airport pickupAirport;
	private Airport dropoffAirport;
	
	private int numberOfHours;
	/**
	 * Changed only by setServiceType: "H" when the service type is HOURLY, "F" for any other value
	 * including null.
	 */
	private String rateType = RATE_TYPE_REGULAR;
	private static final String RATE_TYPE_REGULAR = "F";
	private static final String RATE_TYPE_HOURLY  = "H";
	
	private int pickupFlightNumber;
	private int dropoffFlightNumber;

	private Airline pickupAirline;
	private Airline dropoffAirline;
	
	private Rate rate;
	private Rate promoRate;
	private String promoCode;
	
	private int action;	
	private boolean meetAndGreetSelected = false;
	
	private int luggage;
	private int additionalPassengers;
	
	private Vehicle vehicle;
	
	/**
	 * Both stay null until a matching setter runs; the LatLng getters switch on them, and
	 * switching on a null enum throws a NullPointerException.
	 */
	private PointType pickupType;
	private PointType dropoffType;
	private ServiceType serviceType;

	//Phases
	private ReservationPhase phases[] = ReservationPhase.getPhases();
	

	private String note;
	
	private double price; //total price, taken from the selected rate when one is set

	/**
	 * Fallback price: setPricePPM copies it into price only while no rate is set.
	 */
	private double pricePPM;
	
	private Payment payment;
	
	private double distance;	

	private String driverInstructions;

	private Passenger passenger;

	private ImportReservationResponse importResponse;

	private String finalDropOff;

	/**
	 * Starts empty rather than null; the setter replaces the list reference.
	 */
	private ArrayList<Stop> arrayStopsAddressLimo = new ArrayList<Stop>();

	/**
	 * Walks the phases in array order and returns the first whose finished flag is false, or null
	 * when all are finished; e.g. with pickup and time done it returns the dropoff phase, index 2.
	 */
	public ReservationPhase getFirstNotFinishedPhase()
	{
		ReservationPhase nextPhase = null;
		for (ReservationPhase rp : phases) 
		{
			if(!rp.isFinished())
			{
				nextPhase = rp;
				break;
			}
		}
		return nextPhase;
	}
	
	/**
	 * Returns the rate item with the given id, looking in the promo rate first
	 * and then in the selected rate.
	 */
	public RateItem getRateItemForId(long id)
	{	
		//First check if there is a promoRate
		if(promoRate != null && promoRate.getRateItems() != null)
		{		
			// A promo item wins over a selected-rate item with the same id, because the promo rate
			// is searched first.
			for (RateItem item : promoRate.getRateItems()) 
			{
				if(id == item.getRateId())
				{
					return item;
				}
			}
		}
		
		//If not found, check the selected rate
		if(rate != null && rate.getRateItems() != null)
		{
			for (RateItem item : rate.getRateItems()) 
			{
				if(id == item.getRateId())
				{
					return item;
				}
			}
		}

		// Reached when neither rate is set or neither contains the id.
		return null;
	}

	/* GETTERS & SETTERS */
	
	public AddressLimo getPickupAddressLimo() 
	{
		return pickupAddressLimo;
	}

	public void setPickupAddressLimo(AddressLimo pickupAddressLimo) 
	{
		// Setting the value also switches the pickup kind, so the last pickup setter called
		// decides which field getPickupLatLng reads.
		this.pickupType = PointType.ADDRESS;
		this.pickupAddressLimo = pickupAddressLimo;
	}

	public AddressLimo getDropoffAddressLimo() 
	{
		return dropoffAddressLimo;
	}

	public void setDropoffAddressLimo(AddressLimo dropoffAddressLimo) 
	{
		this.dropoffType = PointType.ADDRESS;
		this.dropoffAddressLimo = dropoffAddressLimo;
	}
	
	public Airport getPickupAirport() {
		return pickupAirport;
	}

	public void setPickupAirport(Airport pickupAirport) 
	{
		this.pickupType = PointType.AIRPORT;
		this.pickupAirport = pickupAirport;
	}

	public Airport getDropoffAirport() 
	{
		return dropoffAirport;
	}

	public void setDropoffAirport(Airport dropoffAirport) 
	{
		this.dropoffType = PointType.AIRPORT;
		this.dropoffAirport = dropoffAirport;
	}
	
	public LatLng getPickupLatLng()
	{			
		LatLng theCoordinates = null;
		// ADDRESS builds a point from the stored latitude and longitude, AIRPORT takes the
		// airport's own LatLng, and HOURLY matches no case and yields null.
		switch(pickupType)
		{
		case ADDRESS:
			theCoordinates = new LatLng(pickupAddressLimo.getLatitude(), pickupAddressLimo.getLongitude());
			break;
		case AIRPORT:
			theCoordinates = pickupAirport.getLatLng();
			break;
		}		
		
		return theCoordinates;
	}
	
	public LatLng getDropoffLatLng()
	{
		LatLng theCoordinates = null;
		// Same rule as the pickup: an HOURLY dropoff, set through setNumberOfHours, gives null
		// here.
		switch(dropoffType)
		{
		case ADDRESS:
			theCoordinates = new LatLng(dropoffAddressLimo.getLatitude(), dropoffAddressLimo.getLongitude());
			break;
		case AIRPORT:
			theCoordinates = dropoffAirport.getLatLng();
			break;
		}		
		
		
		return theCoordinates;
	}	

	public PointType getPickupType() 
	{
		return pickupType;
	}

	public PointType getDropoffType() 
	{
		return dropoffType;
	}

	public int getNumberOfHours() 
	{
		return numberOfHours;
	}

	public void setNumberOfHours(int numberOfHours) 
	{
		// Marks the dropoff kind HOURLY, so getDropoffLatLng returns null afterwards even if a
		// dropoff address or airport was set earlier.
		this.dropoffType = PointType.HOURLY;
		this.numberOfHours = numberOfHours;
	}

	public ReservationPhase[] getPhases() 
	{
		return phases;
	}

	/**
	 * Replaces the whole array; getFirstNotFinishedPhase and setPhaseFinished then work on the new
	 * one.
	 */
	public void setPhases(ReservationPhase[] phases) 
	{
		this.phases = phases;
	}

	public ServiceType getServiceType() {
		return serviceType;
	}

	public void setServiceType(ServiceType serviceType) 
	{
		if(serviceType == ServiceType.HOURLY){
			rateType = RATE_TYPE_HOURLY;
		}
		else{
			rateType = RATE_TYPE_REGULAR;
		}
		
		this.serviceType = serviceType;
	}

	public String getRateType() {
		return rateType;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	/**
	 * Sets the flag on every phase whose index equals phase; an index with no match, such as 9,
	 * changes nothing.
	 */
	public void setPhaseFinished(int phase,boolean finished)
	{
		for (ReservationPhase rp : phases) 
		{
			if(rp.getIndex() == phase)
			{
				rp.setFinished(finished);
			}
		}
	}

	public Airline getPickupAirline() {
		return pickupAirline;
	}

	public void setPickupAirline(Airline pickupAirline) {
		this.pickupAirline = pickupAirline;
	}

	public int getPickupFlightNumber() {
		return pickupFlightNumber;
	}

	public void setPickupFlightNumber(int pickupFlightNumber) {
		this.pickupFlightNumber = pickupFlightNumber;
	}

	public Airline getDropoffAirline() {
		return dropoffAirline;
	}

	public void setDropoffAirline(Airline dropoffAirline) {
		this.dropoffAirline = dropoffAirline;
	}

	public int getDropoffFlightNumber() {
		return dropoffFlightNumber;
	}

	public void setDropoffFlightNumber(int dropoffFlightNumber) {
		this.dropoffFlightNumber = dropoffFlightNumber;
	}

	public Calendar getTime() {
		return time;
	}

	public void setTime(Calendar time) {
		this.time = time;
	}

	public Vehicle getVehicle() {
		return vehicle;
	}

	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}

	public boolean isMeetAndGreetSelected() {
		return meetAndGreetSelected;
	}

	public void setMeetAndGreetSelected(boolean meetAndGreetSelected) {
		this.meetAndGreetSelected = meetAndGreetSelected;
	}

	public Passenger getPassenger() {
		return passenger;
	}

	public void setPassenger(Passenger passenger) {
		this.passenger = passenger;
	}

	public int getAdditionalPassengers() {
		return additionalPassengers;
	}

	public void setAdditionalPassengers(int adittionalPassengers) {
		this.additionalPassengers = adittionalPassengers;
	}

	public int getLuggage() {
		return luggage;
	}

	public void setLuggage(int luggage) {
		this.luggage = luggage;
	}
	
	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}
	
	public Rate getRate() 
	{
		return rate;
	}

	/**
	 * Overwrites price with the rate total; passing null keeps the current price but lets later
	 * setPricePPM calls update it again.
	 */
	public void setRate(Rate rate) 
	{
		this.rate = rate;
		if (rate!= null){
			this.price = rate.getTotal();
		}
	}
	
	public double getPricePPM() 
	{
		return pricePPM;
	}

	public void setPricePPM(double pricePPM) 
	{
		this.pricePPM = pricePPM;

		
		// Price comes from pricePPM only while no rate is selected; once setRate has stored a
		// rate, this call leaves price alone.
		if (rate == null){
			this.price = pricePPM;
		}
	}

	public Payment getPayment() 
	{
		return payment;
	}
	
	public void setPayment(Payment payment) 
	{
		this.payment = payment;
	}

	public String getNote() 
	{
		return note;
	}
	
	public void setNote(String note) 
	{
		this.note = note;
	}

	public double getPrice() {
		return price;
	}

	/**
	 * Direct override; a later setRate, setPromoRate or qualifying setPricePPM call replaces it.
	 */
	public void setPrice(double price) 
	{		
		this.price = price;
	}

	public Rate getPromoRate() 
	{
		return promoRate;
	}

	public void setPromoRate(Rate promoRate) 
	{
		this.promoRate = promoRate;
		// A promo total replaces whatever price was set before, including a selected rate's total;
		// calling setRate afterwards would overwrite it again.
		if(promoRate != null)
		{
			this.price = promoRate.getTotal();
		}
	}

	public double getDistance() 
	{
		return distance;
	}

	public void setDistance(double distance) 
	{
		this.distance = distance;
	}

	public String getDriverInstructions() {
		return driverInstructions;
	}

	public void setDriverInstructions(String driverInstructions) {
		this.driverInstructions = driverInstructions;
	}

	public String getFinalDropOff() {
		return finalDropOff;
	}

	public void setFinalDropOff(String finalDropOff) {
		this.finalDropOff = finalDropOff;
	}

	public ImportReservationResponse getImportResponse() {
		return importResponse;
	}

	public void setImportResponse(ImportReservationResponse importResponse) {
		this.importResponse = importResponse;
	}

	public ArrayList<Stop> getArrayStopsAddressLimo() {
		return arrayStopsAddressLimo;
	}

	public void setArrayStopsAddressLimo(
			ArrayList<Stop> arrayStopsAddressLimo) {
		this.arrayStopsAddressLimo = arrayStopsAddressLimo;
	}
	
}
