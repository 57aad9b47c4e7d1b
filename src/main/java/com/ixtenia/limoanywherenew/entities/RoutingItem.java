package com.ixtenia.limoanywherenew.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One stop of a trip's route. It can be passed between Android components as a Parcelable or
 * stored through Java serialization, and the two paths are independent of each other.
 */
public class RoutingItem implements Serializable, Parcelable {
	/**
	 * Changing this makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	public String locationType;
    public String riAddr1;
    public String riAddr2;
    public String riCity;
    public String riState;
    public String riCountry;
    public String riZip;	
    public int riId;	
    public String riType;
    public int riPosition;
    public String riMisc1;
    public String riMisc2;
    public String riMisc3;
    public String riName;
    public float riLongitude;
    public float riLatitude;

	/**
	 * Leaves riLatitude and riLongitude at 0.
	 */
	public RoutingItem(String locationType, String riAddr1, String riAddr2,
			String riCity, String riState, String riCountry, String riZip,
			int riId, String riType, int riPosition, String riMisc1,
			String riMisc2, String riMisc3, String riName) {		
		this.locationType = locationType;
		this.riAddr1 = riAddr1;
		this.riAddr2 = riAddr2;
		this.riCity = riCity;
		this.riState = riState;
		this.riCountry = riCountry;
		this.riZip = riZip;
		this.riId = riId;
		this.riType = riType;
		this.riPosition = riPosition;
		this.riMisc1 = riMisc1;
		this.riMisc2 = riMisc2;
		this.riMisc3 = riMisc3;
		this.riName = riName;
	}
	
	/**
	 * Coordinates come last, latitude before longitude. Swapping them at a call site still
	 * compiles, because both are floats.
	 */
	public RoutingItem(String locationType, String riAddr1, String riAddr2,
			String riCity, String riState, String riCountry, String riZip,
			int riId, String riType, int riPosition, String riMisc1,
			String riMisc2, String riMisc3, String riName, float latitude, float longitude) {		
		this.locationType = locationType;
		this.riAddr1 = riAddr1;
		this.riAddr2 = riAddr2;
		this.riCity = riCity;
		this.riState = riState;
		this.riCountry = riCountry;
		this.riZip = riZip;
		this.riId = riId;
		this.riType = riType;
		this.riPosition = riPosition;
		this.riMisc1 = riMisc1;
		this.riMisc2 = riMisc2;
		this.riMisc3 = riMisc3;
		this.riName = riName;
		this.riLatitude = latitude;
		this.riLongitude = longitude;
	}
	
	/**
	 * All strings start null and numbers start at 0. Fields are filled through the setters or the
	 * soap subclass.
	 */
	public RoutingItem() {
	}

	/**
	 * @return the locationType
	 */
	public String getLocationType() {
		return locationType;
	}

	/**
	 * @param locationType the locationType to set
	 */
	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}

	/**
	 * @return the riAddr1
	 */
	public String getRiAddr1() {
		return riAddr1;
	}

	/**
	 * @param riAddr1 the riAddr1 to set
	 */
	public void setRiAddr1(String riAddr1) {
		this.riAddr1 = riAddr1;
	}

	/**
	 * @return the riAddr2
	 */
	public String getRiAddr2() {
		return riAddr2;
	}

	/**
	 * @param riAddr2 the riAddr2 to set
	 */
	public void setRiAddr2(String riAddr2) {
		this.riAddr2 = riAddr2;
	}

	/**
	 * @return the riCity
	 */
	public String getRiCity() {
		return riCity;
	}

	/**
	 * @param riCity the riCity to set
	 */
	public void setRiCity(String riCity) {
		this.riCity = riCity;
	}

	/**
	 * @return the riState
	 */
	public String getRiState() {
		return riState;
	}

	/**
	 * @param riState the riState to set
	 */
	public void setRiState(String riState) {
		this.riState = riState;
	}

	/**
	 * @return the riCountry
	 */
	public String getRiCountry() {
		return riCountry;
	}

	/**
	 * @param riCountry the riCountry to set
	 */
	public void setRiCountry(String riCountry) {
		this.riCountry = riCountry;
	}

	/**
	 * @return the riZip
	 */
	public String getRiZip() {
		return riZip;
	}

	/**
	 * @param riZip the riZip to set
	 */
	public void setRiZip(String riZip) {
		this.riZip = riZip;
	}

	/**
	 * @return the riId
	 */
	public int getRiId() {
		return riId;
	}

	/**
	 * @param riId the riId to set
	 */
	public void setRiId(int riId) {
		this.riId = riId;
	}

	/**
	 * @return the riType
	 */
	public String getRiType() {
		return riType;
	}

	/**
	 * @param riType the riType to set
	 */
	public void setRiType(String riType) {
		this.riType = riType;
	}

	/**
	 * @return the riPosition
	 */
	public int getRiPosition() {
		return riPosition;
	}

	/**
	 * @param riPosition the riPosition to set
	 */
	public void setRiPosition(int riPosition) {
		this.riPosition = riPosition;
	}

	/**
	 * @return the riMisc1
	 */
	public String getRiMisc1() {
		return riMisc1;
	}

	/**
	 * @param riMisc1 the riMisc1 to set
	 */
	public void setRiMisc1(String riMisc1) {
		this.riMisc1 = riMisc1;
	}

	/**
	 * @return the riMisc2
	 */
	public String getRiMisc2() {
		return riMisc2;
	}

	/**
	 * @param riMisc2 the riMisc2 to set
	 */
	public void setRiMisc2(String riMisc2) {
		this.riMisc2 = riMisc2;
	}

	/**
	 * @return the riMisc3
	 */
	public String getRiMisc3() {
		return riMisc3;
	}

	/**
	 * @param riMisc3 the riMisc3 to set
	 */
	public void setRiMisc3(String riMisc3) {
		this.riMisc3 = riMisc3;
	}

	/**
	 * @return the riName
	 */
	public String getRiName() {
		return riName;
	}

	/**
	 * @param riName the riName to set
	 */
	public void setRiName(String riName) {
		this.riName = riName;
	}

	/**
	 * @return the riLatitude
	 */
	public float getRiLatitude() {
		return riLatitude;
	}

	/**
	 * @param riLatitude the riLatitude to set
	 */
	public void setRiLatitude(final float riLatitude) {
		this.riLatitude = riLatitude;
	}

	/**
	 * @return the riLongitude
	 */
	public float getRiLongitude() {
		return riLongitude;
	}

	/**
	 * @param riLongitude the riLongitude to set
	 */
	public void setRiLongitude(final float riLongitude) {
		this.riLongitude = riLongitude;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * Method to save the object via parcel
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.locationType);
		out.writeString(this.riAddr1);
		out.writeString(this.riAddr2);
		out.writeString(this.riCity);
		out.writeString(this.riState);
		out.writeString(this.riCountry);
		out.writeString(this.riZip);
		out.writeInt(this.riId);
		out.writeString(this.riType);
		out.writeInt(this.riPosition);
		out.writeString(this.riMisc1);
		out.writeString(this.riMisc2);
		out.writeString(this.riMisc3);
		out.writeString(this.riName);
		out.writeFloat(this.riLatitude);
		out.writeFloat(this.riLongitude);		
	}
	
	//For persisting the object via parcel
    public static final Parcelable.Creator<RoutingItem> CREATOR = new Parcelable.Creator<RoutingItem>() {
        @Override
        public RoutingItem createFromParcel(Parcel in) {
            return new RoutingItem(in);
        }

        @Override
        public RoutingItem[] newArray(int size) {
            return new RoutingItem[size];
        }
    };
		
    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    private RoutingItem(Parcel in) {
    	
    	this.locationType = in.readString();
		this.riAddr1 = in.readString();
		this.riAddr2 = in.readString();
		this.riCity = in.readString();
		this.riState = in.readString();
		this.riCountry = in.readString();
		this.riZip = in.readString();
		this.riId = in.readInt();
		this.riType = in.readString();
		this.riPosition = in.readInt();
		this.riMisc1 = in.readString();
		this.riMisc2 = in.readString();
		this.riMisc3 = in.readString();
		this.riName = in.readString();
		this.riLatitude = in.readFloat();
		this.riLongitude = in.readFloat();
    }
}
