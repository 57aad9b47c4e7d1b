/*
 * Describes a bookable vehicle whose identity, capacities, description, order and picture Gson
 * reads from JSON keys such as VehicleId and PaxCapacity. Two local fields carry a price: a Rate
 * object and a plain number, pricePPM. getPrice prefers the rate's positive total and falls back
 * to pricePPM. hasPrice answers a looser question than getPrice. Equality and hashing use the id
 * alone, so two copies of a vehicle with different prices count as the same vehicle.
 */
package com.ixtenia.limoanywherenew.entities;

import com.google.gson.annotations.SerializedName;
import com.ixtenia.limoanywherenew.util.Util;

import java.math.RoundingMode;

public class Vehicle {

    @SerializedName("VehicleId")
    private long id;
    @SerializedName("VehicleCode")
    private String code;
    @SerializedName("VehicleName")
    private String name;
    @SerializedName("PaxCapacity")
    private int paxCapacity;
    @SerializedName("LugCapacity")
    private int lugCapacity;
    @SerializedName("VehicleDescription")
    private String description;
    @SerializedName("Order")
    private int order;
    @SerializedName("Picture")
    private VehiclePicture picture;

    private long db_ID;
    private Rate rate;
    /**
     * -1 means no plain price has been set. hasPrice counts this field only when it is above 0,
     * but getPrice can still return the -1.
     */
    private double pricePPM = -1;

    public Vehicle() {
    }

    public Vehicle(long id) {
        this.id = id;
    }

    /**
     * This is true as soon as a Rate object exists, even when its total is 0. Example: a rate with
     * total 0 and pricePPM left at -1 gives hasPrice true, while getPrice returns -1.
     */
    public boolean hasPrice() {
        return rate != null || pricePPM > 0;
    }

    @Override
    public boolean equals(Object o) {
        // Only the ids are compared; name, code and price are ignored. A null argument fails the
        // instanceof test and gives false.
        return o instanceof Vehicle && ((Vehicle) o).getId() == this.getId();
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, as equals compares it alone.
        return (int) (id ^ (id >>> 32));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPaxCapacity() {
        return paxCapacity;
    }

    public void setPaxCapacity(int paxCapacity) {
        this.paxCapacity = paxCapacity;
    }

    public int getLugCapacity() {
        return lugCapacity;
    }

    public void setLugCapacity(int lugCapacity) {
        this.lugCapacity = lugCapacity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getDb_ID() {
        return db_ID;
    }

    public void setDb_ID(long db_ID) {
        this.db_ID = db_ID;
    }

    public double getPricePPM() {
        return pricePPM;
    }

    /**
     * Examples: a rate total of 45.5 returns 45.5. With no rate and pricePPM 30, it returns 30.
     * With a rate total of 0 and pricePPM never set, it returns -1.
     */
    public double getPrice() {
        double price = 0;
        if (rate != null && rate.getTotal() > 0) {
            price = rate.getTotal();
        } else {
            price = pricePPM;
        }
        return price;
    }

    public void setPricePPM(double pricePPM) {
        // The value goes through Util.round with 2 places and HALF_UP before it is stored, so the
        // stored price is the rounded one, not the raw input.
        this.pricePPM = Util.round(pricePPM, 2, RoundingMode.HALF_UP);
    }

    public Rate getRate() {
        return rate;
    }

    public void setRate(Rate rate) {
        this.rate = rate;
    }

    public VehiclePicture getPicture() {
        return picture;
    }

    public void setPicture(VehiclePicture picture) {
        this.picture = picture;
    }
}
