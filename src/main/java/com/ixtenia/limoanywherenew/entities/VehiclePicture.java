package com.ixtenia.limoanywherenew.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The picture of a Vehicle, read by Gson from the config's Picture object. When customPic is
 * true, picName is the name of a drawable in the app; otherwise picURL is loaded from the web.
 */
public class VehiclePicture {

	@SerializedName("IsCustomPic")
	private boolean customPic;
	@SerializedName("PicName")
	private String picName;
	@SerializedName("PicURL")
	private String picURL;

	public VehiclePicture() {
	}

	public boolean isCustomPic() {
		return customPic;
	}

	public void setIsCustomPic(boolean customPic) {
		this.customPic = customPic;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getPicURL() {
		return picURL;
	}

	public void setPicURL(String picURL) {
		this.picURL = picURL;
	}
}
