package com.ixtenia.limoanywherenew.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An entity class to hold information about a ride. It implements Parcelable
 * and Serializable to allow passing it through instances of Activity.
 * 
 * @see Parcelable
 * @see Serializable
 * */
public class Ride implements Serializable, Parcelable {

	/**
	 * Serialize ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Id of ride
	 */
	private int idTrip;

	/**
	 * Confirmation number of the ride
	 */
	private String tripConfNumber;

	/**
	 * Date of the scheduled pick-up for the ride
	 */
	private Date pickupDate;

	/**
	 * Time of the scheduled pick-up for the ride
	 */
	private String pickupTime;

	/**
	 * Trip code of the ride
	 */
	private String tripCode;

	/**
	 * Type of service for the ride
	 */
	private String serviceType;

	/**
	 * First name of the passenger associated to the ride
	 */
	private String passengerFirstName;

	/**
	 * Last name of the passenger associated to the ride
	 */
	private String passengerLastName;

	/**
	 * Number of additional passengers
	 */
	private int additionalPassenger;

	/**
	 * Number of luggage associated to the ride
	 */
	private int luggage;

	/**
	 * Total amount for the ride
	 */
	private double total;

	/**
	 * Status code of the ride
	 */
	private String tripStatusCode;

	/**
	 * Type of vehicle associated to the ride
	 */
	private String vehicleType;

	/**
	 * List of locations for the ride, including waypoints
	 */
	private List<RoutingItem> routingItems;

	/**
	 * Status of the ride
	 * 
	 * @see RideStatus
	 */
	private RideStatus rideStatus;

	/**
	 * Driver associated to the ride
	 * 
	 * @see Driver
	 */
	private Driver driver;

	/**
	 * Dropoff time of the ride
	 */
	private String dropoffTime;

	/**
	 * Pick-up time of the ride
	 */
	private String pickUpTimeDetails;

	/**
	 * Time in car (if the ride is in progress)
	 */
	private String inCarTime;

	/**
	 * Estimated time of arrival (if the ride is in progress)
	 */
	private String etaTime;

	/**
	 * Duration of the ride
	 */
	private double rideDuration;

	/**
	 * Number of units assigned to the per hour rate
	 */
	private int perHourRateUnits;

	/**
	 * Simple constructor that loads the routingItems list.
	 * */
	public Ride() {
		// Keeps routingItems non-null for a newly created ride.
		this.routingItems = new ArrayList<RoutingItem>();
	}

	/**
	 * Confirmation number of the ride
	 */
	public String getTripConfNumber() {
		return tripConfNumber;
	}

	public void setTripConfNumber(String tripConfNumber) {
		this.tripConfNumber = tripConfNumber;
	}

	/**
	 * Date of the scheduled pick-up for the ride
	 */
	public Date getPickupDate() {
		return pickupDate;
	}

	public void setPickupDate(Date pickupDate) {
		this.pickupDate = pickupDate;
	}

	/**
	 * Time of the scheduled pick-up for the ride
	 */
	public String getPickupTime() {
		return pickupTime;
	}

	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}

	/**
	 * Trip code of the ride
	 */
	public String getTripCode() {
		return tripCode;
	}

	/**
	 * Stores the argument in tripCode. tripStatusCode has its own setter.
	 */
	public void setTripCode(String tripCode) {
		this.tripCode = tripCode;
	}

	/**
	 * List of locations for the ride, including waypoints
	 */
	public List<RoutingItem> getRoutingItems() {
		return routingItems;
	}

	public void setRoutingItems(List<RoutingItem> routingItems) {
		this.routingItems = routingItems;
	}

	/**
	 * Type of service for the ride
	 */
	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * First name of the passenger associated to the ride
	 */
	public String getPassengerFirstName() {
		return passengerFirstName;
	}

	public void setPassengerFirstName(String passengerFirstName) {
		this.passengerFirstName = passengerFirstName;
	}

	/**
	 * Last name of the passenger associated to the ride
	 */
	public String getPassengerLastName() {
		return passengerLastName;
	}

	public void setPassengerLastName(String passengerLastName) {
		this.passengerLastName = passengerLastName;
	}

	/**
	 * Total amount for the ride
	 */
	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	/**
	 * Number of units assigned to the per hour rate
	 */
	public int getPerHourRateUnits() {
		return perHourRateUnits;
	}

	public void setPerHourRateUnits(int perHourRateUnits) {
		this.perHourRateUnits = perHourRateUnits;
	}

	/**
	 * Id of ride
	 */
	public int getIdTrip() {
		return idTrip;
	}

	public void setIdTrip(int idTrip) {
		this.idTrip = idTrip;
	}

	/**
	 * Status code of the ride
	 */
	public String getTripStatusCode() {
		return tripStatusCode;
	}

	public void setTripStatusCode(String tripStatusCode) {
		this.tripStatusCode = tripStatusCode;
	}

	/**
	 * Status of the ride
	 * 
	 * @see RideStatus
	 */
	public RideStatus getRideStatus() {
		return rideStatus;
	}

	public void setRideStatus(RideStatus rideStatus) {
		this.rideStatus = rideStatus;
	}

	/**
	 * Number of additional passengers
	 */
	public int getAdditionalPassenger() {
		return additionalPassenger;
	}

	public void setAdditionalPassenger(int additionalPassenger) {
		this.additionalPassenger = additionalPassenger;
	}

	/**
	 * Number of luggage associated to the ride
	 */
	public int getLuggage() {
		return luggage;
	}

	public void setLuggage(int luggage) {
		this.luggage = luggage;
	}

	/**
	 * Returns the kind of special content in this Parcelable's marshaled
	 * representation.
	 * 
	 * @return 0, as there is no special content
	 * @see Parcelable#describeContents()
	 * */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Type of vehicle associated to the ride
	 */
	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	/**
	 * Driver associated to the ride
	 * 
	 * @see Driver
	 */
	public Driver getDriver() {
		return driver;
	}

	public void setDriver(Driver driver) {
		this.driver = driver;
	}

	/**
	 * Dropoff time of the ride
	 */
	public String getDropoffTime() {
		return dropoffTime;
	}

	public void setDropoffTime(String dropoffTime) {
		this.dropoffTime = dropoffTime;
	}
	
	/**
	 * Time in car (if the ride is in progress)
	 */
	public String getInCarTime() {
		return inCarTime;
	}

	/**
	 * Pick-up time of the ride
	 */
	public String getPickUpTimeDetails() {
		return pickUpTimeDetails;
	}

	public void setPickUpTimeDetails(String pickUpTimeDetails) {
		this.pickUpTimeDetails = pickUpTimeDetails;
	}

	/**
	 * Time in car (if the ride is in progress)
	 */
	public void setInCarTime(String inCarTime) {
		this.inCarTime = inCarTime;
	}

	/**
	 * Estimated time of arrival (if the ride is in progress)
	 */
	public String getEtaTime() {
		return etaTime;
	}

	public void setEtaTime(String etaTime) {
		this.etaTime = etaTime;
	}

	/**
	 * Duration of the ride
	 */
	public double getRideDuration() {
		return rideDuration;
	}

	public void setRideDuration(double rideDuration) {
		this.rideDuration = rideDuration;
	}

	/**
	 * Flattens this object in to a Parcel
	 * 
	 * @param out
	 *            The Parcel in which the object should be written
	 * @param flags
	 *            Additional flags about how the object should be written
	 * */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order here must match the read order in Ride(Parcel) exactly. Parcels carry no
		// field names, so any mismatch shifts every later value.
		out.writeInt(idTrip);
		out.writeString(tripConfNumber);
		// pickupDate must be non-null or this throws. It is sent as epoch milliseconds and rebuilt
		// with new Date(long).
		out.writeLong(pickupDate.getTime());
		out.writeString(pickupTime);
		out.writeString(tripCode);
		out.writeString(serviceType);
		out.writeString(passengerFirstName);
		out.writeString(passengerLastName);
		out.writeInt(additionalPassenger);
		out.writeInt(luggage);
		out.writeDouble(total);
		out.writeString(tripStatusCode);
		out.writeString(vehicleType);
		// rideStatus must be non-null. Only its code is written, and the reader maps it back
		// through getStatusFromCode.
		out.writeString(rideStatus.getCode());
		// Every RoutingItem must be a type that Parcel.writeList can write.
		out.writeList(routingItems);
		out.writeParcelable(driver, flags);
		out.writeString(dropoffTime);
		out.writeString(pickUpTimeDetails);
		out.writeString(inCarTime);
		out.writeString(etaTime);
		// perHourRateUnits comes before rideDuration, and the constructor reads them in the same
		// order.
		out.writeInt(perHourRateUnits);
		out.writeDouble(rideDuration);
	}

	/**
	 * Creates a ride from a given Parcel
	 * 
	 * @param in
	 *            The Parcel from which to read
	 * */
	private Ride(Parcel in) {
		this.idTrip = in.readInt();
		this.tripConfNumber = in.readString();
		this.pickupDate = new Date(in.readLong());
		this.pickupTime = in.readString();
		this.tripCode = in.readString();
		this.serviceType = in.readString();
		this.passengerFirstName = in.readString();
		this.passengerLastName = in.readString();
		this.additionalPassenger = in.readInt();
		this.luggage = in.readInt();
		this.total = in.readDouble();
		this.tripStatusCode = in.readString();
		this.vehicleType = in.readString();
		// An unrecognised code gives a null status. Writing that ride to a parcel again would then
		// throw at rideStatus.getCode().
		this.rideStatus = RideStatus.getStatusFromCode(in.readString());
		this.routingItems = new ArrayList<RoutingItem>();
		// The list is created first because readList appends into an existing list. The class
		// loader lets RoutingItem instances be restored.
		in.readList(routingItems, RoutingItem.class.getClassLoader());
		this.driver = (Driver) in.readParcelable(Driver.class.getClassLoader());
		this.dropoffTime = in.readString();
		this.pickUpTimeDetails = in.readString();
		this.inCarTime = in.readString();
		this.etaTime = in.readString();
		this.perHourRateUnits = in.readInt();
		this.rideDuration = in.readDouble();
	}

	/**
	 * Creates rides from a given Parcel
	 * **/
	public final static Parcelable.Creator<Ride> CREATOR = new Parcelable.Creator<Ride>() {

		// Android locates this through the public static field named CREATOR, so that name must
		// not change.
		@Override
		public Ride createFromParcel(Parcel source) {
			return new Ride(source);
		}

		@Override
		public Ride[] newArray(int size) {
			// The array elements are null until the framework fills them.
			return new Ride[size];
		}
	};

	/**
	 * An enum to identify the status of a ride
	 * */
	public enum RideStatus {

		/**
		 * Ride was completed
		 * */
		COMPLETED("STL"),

		/**
		 * The ride will occur in the future
		 * */
		UPCOMING("NEW");

		/**
		 * These codes are what gets written to parcels. They must stay distinct for
		 * getStatusFromCode to map them back.
		 */
		private String code;

		private RideStatus(String code) {
			this.code = code;
		}

		/**
		 * Returns the code of the status.
		 * 
		 * @return String - The status of the ride.
		 * */
		public String getCode() {
			return code;
		}

		/**
		 * Converts the given status code into a RideStatus
		 * 
		 * @param code
		 *            - String representation of the ride's Status code.
		 * @return RideStatus - The status of the ride, or null if the code is unknown.
		 * */
		public static RideStatus getStatusFromCode(String code) {

			RideStatus rideStatus = null;

			// Calling equals on the constant means a null code returns null rather than throwing.
			if (COMPLETED.code.equals(code))
				rideStatus = COMPLETED;
			else if (UPCOMING.code.equals(code))
				rideStatus = UPCOMING;

			return rideStatus;
		}
	}
}
