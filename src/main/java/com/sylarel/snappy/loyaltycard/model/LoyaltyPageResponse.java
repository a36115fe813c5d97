/*
 * Gson fills the three fields from the page's JSON, after which the object travels to the loyalty
 * screens in a Parcel. The getters for cards and texts replace a missing value with an empty one
 * and keep it, so later reads and changes go to the same object; languageSettingMap has no such
 * default and can be null.
 */
package com.sylarel.snappy.loyaltycard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The loyalty page's data as the web page hands it to openLoyaltyCard (a Gson target, passed on
 * to the loyalty screens as a Parcelable): its cards, its "languageSetting" and the same texts as
 * a map.
 */
public class LoyaltyPageResponse implements Parcelable {

    private ArrayList<CardItem> list;
    private LanguageSetting languageSetting;
    private HashMap<String, String> languageSettingMap;

    public LoyaltyPageResponse() {
    }

    @SuppressWarnings("unchecked")
    protected LoyaltyPageResponse(Parcel in) {
        // Reads in the order writeToParcel writes; a list, setting or map written as null comes
        // back null, and the getters then supply empty ones.
        list = in.createTypedArrayList(CardItem.CREATOR);
        languageSetting = in.readParcelable(LanguageSetting.class.getClassLoader());
        // The map's entries are strings, which need no app class loader to read.
        languageSettingMap = in.readHashMap(String.class.getClassLoader());
    }

    /** The page's cards; empty when it has none. */
    public ArrayList<CardItem> getList() {
        // Stored, not just returned, so cards added to the list stay in this response; isValidLC
        // and the loyalty screen index into this same list.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /** The page's texts; empty when it has none. */
    public LanguageSetting getLanguageSetting() {
        if (languageSetting == null) {
            languageSetting = new LanguageSetting();
        }
        return languageSetting;
    }

    public HashMap<String, String> getLanguageSettingMap() {
        return languageSettingMap;
    }

    public void setLanguageSettingMap(HashMap<String, String> languageSettingMap) {
        this.languageSettingMap = languageSettingMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the field itself, so a list that is still null is written as null rather than as
        // the empty default.
        dest.writeTypedList(list);
        dest.writeParcelable(languageSetting, flags);
        dest.writeMap(languageSettingMap);
    }

    public static final Creator<LoyaltyPageResponse> CREATOR = new Creator<LoyaltyPageResponse>() {
        @Override
        public LoyaltyPageResponse createFromParcel(Parcel in) {
            return new LoyaltyPageResponse(in);
        }

        @Override
        public LoyaltyPageResponse[] newArray(int size) {
            return new LoyaltyPageResponse[size];
        }
    };

    /**
     * The loyalty page's texts.
     */
    public static class LanguageSetting implements Parcelable {

        private String loyaltyexpiremsg;

        public LanguageSetting() {
        }

        protected LanguageSetting(Parcel in) {
            loyaltyexpiremsg = in.readString();
        }

        public String getLoyaltyexpiremsg() {
            return loyaltyexpiremsg;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(loyaltyexpiremsg);
        }

        /**
         * Used by readParcelable, which finds it through the LanguageSetting class loader passed
         * in the outer constructor.
         */
        public static final Creator<LanguageSetting> CREATOR = new Creator<LanguageSetting>() {
            @Override
            public LanguageSetting createFromParcel(Parcel in) {
                return new LanguageSetting(in);
            }

            @Override
            public LanguageSetting[] newArray(int size) {
                return new LanguageSetting[size];
            }
        };
    }
}
