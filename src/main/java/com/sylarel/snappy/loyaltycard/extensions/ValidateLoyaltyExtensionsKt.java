package com.sylarel.snappy.loyaltycard.extensions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.DialogExtensionsKt;
import com.sylarel.snappy.loyaltycard.model.CardItem;
import com.sylarel.snappy.loyaltycard.model.LoyaltyPageResponse;

/**
 * Checks on a loyalty card before it is used.
 */
public class ValidateLoyaltyExtensionsKt {

    /**
     * True when cardItem is a card of the page with a card number (the number its history is
     * fetched by). Otherwise an activity shows the "card not valid" message under appName.
     */
    public static boolean isValidLC(Context context, String appName, LoyaltyPageResponse pageResponse, CardItem cardItem) {
        boolean valid = pageResponse != null && cardItem != null
                && pageResponse.getList().contains(cardItem)
                && !TextUtils.isEmpty(cardItem.getCardno());
        if (!valid && context instanceof Activity) {
            DialogExtensionsKt.showInfoDialog(context, appName, context.getString(R.string.feature_loyalty_invalid_card), "OK");
        }
        return valid;
    }
}
