package com.mnative.Auction.auctionModel;

/**
 * The auction page's data as the web page hands it to openAuction / initializeAuctionnotification
 * (a Gson target). restorePurchases reads the page's in-app purchase plans from it.
 */
public class PageData {

    private PageIapDetails pageIapDetails;

    public PageIapDetails getPageIapDetails() {
        return pageIapDetails;
    }
}
