/*
 * Carries one card from the page's JSON to the loyalty screens inside a Parcel: the Parcel
 * constructor and writeToParcel read and write the twelve fields in the same order, and CREATOR
 * rebuilds a card from that stream. Most values stay the strings the page sent; the stamp counters
 * are ints with setters and mirror the fields of RedeemInfo.
 */
package com.sylarel.snappy.loyaltycard.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One loyalty card of the loyalty page (an item of its "list"), with its stamp state.
 */
public class CardItem implements Parcelable {

    /**
     * The card number, which isValidLC requires to be non-empty before the card is used.
     */
    private String cardno;
    private String lc_type;
    /**
     * Counts and limits are kept as text and are not parsed here.
     */
    private String quantity;
    private String max_lc_usage;
    private String lc_value;
    private String card_no_of_stamps;
    private String fld_card_name;
    private String carduseslimit;
    /**
     * Stamp state with the same meaning as RedeemInfo's fields; isFreeRedeemedCard is 1 when the
     * free card was taken and 0 when not.
     */
    private int redeemCount;
    private String todayDate;
    private int todayRedeemedCount;
    private int isFreeRedeemedCard;

    public CardItem() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: the Parcel carries no field names, so a
     * swapped or added field shifts every later value.
     */
    protected CardItem(Parcel in) {
        cardno = in.readString();
        lc_type = in.readString();
        quantity = in.readString();
        max_lc_usage = in.readString();
        lc_value = in.readString();
        card_no_of_stamps = in.readString();
        fld_card_name = in.readString();
        carduseslimit = in.readString();
        redeemCount = in.readInt();
        todayDate = in.readString();
        todayRedeemedCount = in.readInt();
        isFreeRedeemedCard = in.readInt();
    }

    public String getCardno() {
        return cardno;
    }

    /** The card type, "" when the page gives none. */
    public String getLc_type() {
        return lc_type == null ? "" : lc_type;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getMax_lc_usage() {
        return max_lc_usage;
    }

    public String getLc_value() {
        return lc_value;
    }

    public String getCard_no_of_stamps() {
        return card_no_of_stamps;
    }

    public String getFld_card_name() {
        return fld_card_name;
    }

    /** The card's use limit, "" when the page gives none. */
    public String getCarduseslimit() {
        return carduseslimit == null ? "" : carduseslimit;
    }

    public int getRedeemCount() {
        return redeemCount;
    }

    public void setRedeemCount(int redeemCount) {
        this.redeemCount = redeemCount;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    public int getTodayRedeemedCount() {
        return todayRedeemedCount;
    }

    public void setTodayRedeemedCount(int todayRedeemedCount) {
        this.todayRedeemedCount = todayRedeemedCount;
    }

    public int isFreeRedeemedCard() {
        return isFreeRedeemedCard;
    }

    public void setFreeRedeemedCard(int freeRedeemedCard) {
        this.isFreeRedeemedCard = freeRedeemedCard;
    }

    /**
     * Returns 0 because the card holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardno);
        dest.writeString(lc_type);
        dest.writeString(quantity);
        dest.writeString(max_lc_usage);
        dest.writeString(lc_value);
        dest.writeString(card_no_of_stamps);
        dest.writeString(fld_card_name);
        dest.writeString(carduseslimit);
        dest.writeInt(redeemCount);
        dest.writeString(todayDate);
        dest.writeInt(todayRedeemedCount);
        dest.writeInt(isFreeRedeemedCard);
    }

    /**
     * Android finds this static field by its name CREATOR when it unparcels a CardItem, as
     * LoyaltyPageResponse's createTypedArrayList does.
     */
    public static final Creator<CardItem> CREATOR = new Creator<CardItem>() {
        @Override
        public CardItem createFromParcel(Parcel in) {
            return new CardItem(in);
        }

        @Override
        public CardItem[] newArray(int size) {
            return new CardItem[size];
        }
    };
}
