package com.mnative.Auction.auctionModel.subcatAuction;

import java.util.ArrayList;

/**
 * The reply of Auction.php "getAuctionDetail" (a Gson target): {"status", "msg", "data": {"auctionList": [...]}}.
 */
public class SubcatAndList {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private ArrayList<AuctionItem> auctionList;

        /**
         * The auctions of the reply; never null, so it can go straight into an intent.
         */
        public ArrayList<AuctionItem> getAuctionList() {
            if (auctionList == null) {
                auctionList = new ArrayList<>();
            }
            return auctionList;
        }
    }
}
