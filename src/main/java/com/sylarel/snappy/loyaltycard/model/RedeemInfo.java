package com.sylarel.snappy.loyaltycard.model;

/**
 * The result of redeeming a stamp on a loyalty card: message and status, the card's stamp count,
 * today's date and count, and whether its free card was taken (1) or not (0).
 */
public class RedeemInfo {

    private String msg;
    private int status;
    private int redeemCount;
    private int isFreeRedeemedCard;
    private String todayDate;
    private int todayRedeemedCount;

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public int getStatus() {
        return status;
    }

    public int getRedeemCount() {
        return redeemCount;
    }

    public int isFreeRedeemedCard() {
        return isFreeRedeemedCard;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public int getTodayRedeemedCount() {
        return todayRedeemedCount;
    }
}
