package com.sylarel.snappy.loyaltycard.model;

import java.util.List;

/**
 * The server's answer for one loyalty card (Gson; sent on to the page as JSON): whether it was
 * found, its use history and, for coupon cards, its coupons.
 */
public class LoyaltySingleCardInfoModel {

    private boolean status;
    private List<LoyaltyCardHistoryModel> list;
    private List<String> coupons;

    public boolean getStatus() {
        return status;
    }

    public List<LoyaltyCardHistoryModel> getList() {
        return list;
    }

    public List<String> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }
}
