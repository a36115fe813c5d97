/*
 * Gson fills these fields from the page's JSON by their exact names, so renaming a field stops it
 * from being filled. Every value stays a string, as the page sent it, and a key the page leaves
 * out reads back as null. AuctionActivity turns each plan that has a non-empty product id into one
 * list row.
 */
package com.mnative.Auction.auctionModel;

/**
 * The Google Play plans of a page (the "pageIapDetails" object of the page data): product ids and
 * their prices and currencies.
 */
public class PageIapDetails {

    /**
     * The four product ids decide which plans get a row: AuctionActivity skips a plan whose id is
     * null or empty, whatever its price.
     */
    private String androidYearlyBundleId;
    private String androidMonthlyBundleId;
    private String androidWeeklyBundleId;
    private String inAppAndroidBundleId;
    private String yearlySubscriptionPrice;
    private String yearlySubscriptionCurrency;
    private String monthlySubscriptionPrice;
    private String monthlySubscriptionCurrency;
    /**
     * The weekly plan has a price but no currency field, so its row shows the price alone.
     */
    private String weeklySubscriptionPrice;
    /**
     * The one-time plan likewise has no currency field; its price is shown without one.
     */
    private String oneTimeSubscriptionPrice;

    public String getAndroidYearlyBundleId() {
        return androidYearlyBundleId;
    }

    public String getAndroidMonthlyBundleId() {
        return androidMonthlyBundleId;
    }

    public String getAndroidWeeklyBundleId() {
        return androidWeeklyBundleId;
    }

    public String getInAppAndroidBundleId() {
        return inAppAndroidBundleId;
    }

    public String getYearlySubscriptionPrice() {
        return yearlySubscriptionPrice;
    }

    public String getYearlySubscriptionCurrency() {
        return yearlySubscriptionCurrency;
    }

    public String getMonthlySubscriptionPrice() {
        return monthlySubscriptionPrice;
    }

    public String getMonthlySubscriptionCurrency() {
        return monthlySubscriptionCurrency;
    }

    public String getWeeklySubscriptionPrice() {
        return weeklySubscriptionPrice;
    }

    public String getOneTimeSubscriptionPrice() {
        return oneTimeSubscriptionPrice;
    }
}
