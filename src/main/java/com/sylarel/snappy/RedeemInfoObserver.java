/*
 * Handles a redeem result for one loyalty card. It either opens LoyaltyHomeActivity with updated
 * page data or shows a message. The constructor captures the host activity, the card, the page
 * response, the page identifier, the card's list position and a shared list. onChanged picks one
 * of four outcomes: the congratulation screen, the details screen with fresh counts, the details
 * screen with counts reset, or an expiry dialog. Each branch that opens the activity first appends
 * pageResponse to the shared list, so the list grows with every value delivered.
 */
package com.sylarel.snappy;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.appsheet.extensions.DialogExtensionsKt;
import com.sylarel.snappy.loyaltycard.model.CardItem;
import com.sylarel.snappy.loyaltycard.model.LoyaltyPageResponse;
import com.sylarel.snappy.loyaltycard.model.RedeemInfo;
import com.sylarel.snappy.loyaltycard.view.activity.LoyaltyHomeActivity;
import com.sylarel.snappy.utils.StaticData;

import java.util.ArrayList;

class RedeemInfoObserver implements Observer<RedeemInfo> {
    final HomeActivity homeActivity;
    final CardItem cardItem;
    /**
     * Sent as the "pageData" extra, so its elements must be Parcelable.
     */
    final ArrayList data;
    /**
     * Index into pageResponse.getList(); it must be valid for the branches that update counts.
     */
    final int position;
    final LoyaltyPageResponse pageResponse;
    final String loyaltyPageIdentifier;

    RedeemInfoObserver(HomeActivity homeActivity, CardItem cardItem, LoyaltyPageResponse loyaltyPageResponse, String loyaltyPageIdentifier, int position, ArrayList data) {
        this.homeActivity = homeActivity;
        this.cardItem = cardItem;
        this.pageResponse = loyaltyPageResponse;
        this.loyaltyPageIdentifier = loyaltyPageIdentifier;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onChanged(RedeemInfo redeemInfo) {
        // Acts only on a non-null result with a non-empty message and a positive status; otherwise
        // a non-empty message is shown as a toast, and null or an empty message does nothing.
        if (redeemInfo != null && !redeemInfo.getMsg().isEmpty() && redeemInfo.getStatus() > 0) {
            // The stamp count is a string that must parse as an integer; with "10" stamps, redeem
            // count 10 and free card flag 0, the card is full and the congratulation screen opens
            // with the card attached.
            if (Integer.valueOf(cardItem.getCard_no_of_stamps()).intValue() == redeemInfo.getRedeemCount() && redeemInfo.isFreeRedeemedCard() == 0) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("loyaltyPageResponse", pageResponse);
                bundle.putString("pageIdentifier", loyaltyPageIdentifier);
                bundle.putInt("position", position);
                bundle.putParcelable("cardItem", cardItem);
                bundle.putString("pageTitle", cardItem.getFld_card_name());
                Intent intent = new Intent(homeActivity, LoyaltyHomeActivity.class);
                data.add(pageResponse);
                intent.putExtra("bundleData", bundle);
                intent.putExtra("redirectType", "congratulation");
                intent.putParcelableArrayListExtra("pageData", data);
                homeActivity.startActivity(intent);
            } else if (redeemInfo.getRedeemCount() <= Integer.valueOf(cardItem.getCard_no_of_stamps()).intValue() && redeemInfo.isFreeRedeemedCard() != 1) {
                pageResponse.getList().get(position).setRedeemCount(redeemInfo.getRedeemCount());
                pageResponse.getList().get(position).setTodayDate(redeemInfo.getTodayDate());
                pageResponse.getList().get(position).setTodayRedeemedCount(redeemInfo.getTodayRedeemedCount());
                pageResponse.getList().get(position).setFreeRedeemedCard(redeemInfo.isFreeRedeemedCard());
                Bundle bundle = new Bundle();
                bundle.putParcelable("loyaltyPageResponse", pageResponse);
                bundle.putString("pageIdentifier", loyaltyPageIdentifier);
                bundle.putInt("position", position);
                bundle.putString("pageTitle", cardItem.getFld_card_name());
                Intent intent = new Intent(homeActivity, LoyaltyHomeActivity.class);
                data.add(pageResponse);
                intent.putExtra("bundleData", bundle);
                intent.putExtra("redirectType", "details");
                intent.putParcelableArrayListExtra("pageData", data);
                homeActivity.startActivity(intent);
            } else if (cardItem.getCarduseslimit().equalsIgnoreCase("0")) {
                pageResponse.getList().get(position).setRedeemCount(0);
                pageResponse.getList().get(position).setTodayDate(redeemInfo.getTodayDate());
                pageResponse.getList().get(position).setTodayRedeemedCount(0);
                pageResponse.getList().get(position).setFreeRedeemedCard(0);
                Bundle bundle = new Bundle();
                bundle.putParcelable("loyaltyPageResponse", pageResponse);
                bundle.putString("pageIdentifier", loyaltyPageIdentifier);
                bundle.putInt("position", position);
                bundle.putString("pageTitle", cardItem.getFld_card_name());
                Intent intent = new Intent(homeActivity, LoyaltyHomeActivity.class);
                data.add(pageResponse);
                intent.putExtra("bundleData", bundle);
                intent.putExtra("redirectType", "details");
                intent.putParcelableArrayListExtra("pageData", data);
                homeActivity.startActivity(intent);
            } else {
                // Any other case shows the page's expiry message, titled with the app name from
                // the stored app data.
                DialogExtensionsKt.showInfoDialog(homeActivity, StaticData.jsonObject.optJSONObject("appData").optString("appName"), pageResponse.getLanguageSetting().getLoyaltyexpiremsg(), "OK");
            }
        } else if (!(redeemInfo == null || redeemInfo.getMsg().isEmpty())) {
            ContextExtensionKt.showToastS(homeActivity, redeemInfo.getMsg());
        }
    }
}
