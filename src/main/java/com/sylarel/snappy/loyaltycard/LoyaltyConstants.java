package com.sylarel.snappy.loyaltycard;

/**
 * The loyalty card types (a card's "lc_type", compared in upper case).
 */
public class LoyaltyConstants {

    public static final String COMMUNITY_LOYALTY_TYPE = "COMMUNITY";
    public static final String USER_LOYALTY_TYPE = "USER";
    public static final String COUPON_LOYALTY_TYPE = "COUPON";
}
