/*
 * Holds one information page (an about, services or rates page chosen by InfoPageType) with its
 * title, its content and a local database id. Gson maps title and content from the JSON keys Title
 * and Content. The type is stored as an integer through getIndex and read back through getType.
 */
package com.ixtenia.limoanywherenew.entities;

import com.google.gson.annotations.SerializedName;

public class InfoPage {
    public enum InfoPageType {
        ABOUT(0), SERVICES(1), RATES(2);

        private int index;

        InfoPageType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Inverse of getIndex: values 0 to 2 map to the constants and any other value returns
         * null.
         */
        public static InfoPageType getType(int typ){
            switch(typ){
                case 0: return ABOUT;
                case 1: return SERVICES;
                case 2: return RATES;
            }
            return null;
        }
    }

    private long db_ID;
    private InfoPageType type;

    /**
     * Gson reads and writes this field under the capitalized key. db_ID and type have no
     * annotation, so they use their field names.
     */
    @SerializedName("Title")
    private String title;
    @SerializedName("Content")
    private String content;

    /**
     * The empty constructor lets Gson or callers fill the fields afterwards.
     */
    public InfoPage(){

    }

    public InfoPage(InfoPageType type){
        this.type = type;
    }

    public InfoPage(InfoPageType type, String title, String content){
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public InfoPage(long db_ID, InfoPageType type, String title, String content) {
        this.db_ID = db_ID;
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public long getDb_ID() {
        return db_ID;
    }

    public void setDb_ID(long db_ID) {
        this.db_ID = db_ID;
    }

    public InfoPageType getType() {
        return type;
    }

    public void setType(InfoPageType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
