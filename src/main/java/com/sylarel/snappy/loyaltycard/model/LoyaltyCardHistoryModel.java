package com.sylarel.snappy.loyaltycard.model;

/**
 * One use of a loyalty card in its history (Gson; sent on to the page as JSON).
 */
public class LoyaltyCardHistoryModel {

    private String usedvalue;

    public String getUsedvalue() {
        return usedvalue;
    }
}
