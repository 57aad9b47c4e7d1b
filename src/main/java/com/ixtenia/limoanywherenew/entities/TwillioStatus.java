/*
 * Holds a status label. Gson fills its text from the JSON key "name". db_ID has no JSON mapping
 * and stays 0 unless the two-argument constructor or setDb_ID sets it.
 */
package com.ixtenia.limoanywherenew.entities;

import com.google.gson.annotations.SerializedName;

public class TwillioStatus {

    private long db_ID;
    @SerializedName("name")
    private String text;

    public TwillioStatus() {
    }

    public TwillioStatus(String text) {
        this.text = text;
    }

    public TwillioStatus(long db_ID, String text) {
        this.db_ID = db_ID;
        this.text = text;
    }

    public long getDb_ID() {
        return db_ID;
    }

    public void setDb_ID(long db_ID) {
        this.db_ID = db_ID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
