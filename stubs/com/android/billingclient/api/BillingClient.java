/* Stand-in for the Google Play Billing Library 2.x/3.x API (only 4.0.0 and later, which dropped Purchase.getSku and the
   synchronous queryPurchases, are served from Maven Central): only the members this app calls. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A connection to the store. There is no store here: the connection always sets up, every product
 * asked for is offered, the purchase flow ends with {@link BillingResponseCode#USER_CANCELED}, and
 * the purchases owned are those in {@link #OWNED}, which no code of the app fills: nothing is ever
 * paid. Answers reach the listeners on the main thread.
 */
public final class BillingClient {
    /** Purchases owned by this user, per {@link SkuType}; empty lists, never filled by the app. */
    private static final Map<String, List<Purchase>> OWNED = new HashMap<>();

    static {
        OWNED.put(SkuType.SUBS, Collections.synchronizedList(new ArrayList<Purchase>()));
        OWNED.put(SkuType.INAPP, Collections.synchronizedList(new ArrayList<Purchase>()));
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub; the library uses it to bind to the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * This stub always finishes setup with OK on the main thread and never calls
     * onBillingServiceDisconnected, while the library can fail to connect or lose the service
     * later.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(ok());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(ready ? ok() : disconnected(), ready ? details : null);
            }
        });
    }

    /** Starts the purchase flow; its end (cancelled by the user, or already owned) reaches the {@link PurchasesUpdatedListener}. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        if (params.skuDetails == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "SKU details are required");
        }
        // No purchase screen is shown and the activity is ignored, so unlike the library the flow
        // can only end as cancelled or already owned.
        final boolean owned = find(params.skuDetails.type, params.skuDetails.sku, false) != null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (owned) {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned"), null);
                } else {
                    listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                }
            }
        });
        return ok();
    }

    /**
     * This ignores whether the client is ready, unlike the library, which answers
     * SERVICE_DISCONNECTED with no list when it is not connected.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = OWNED.get(skuType);
        List<Purchase> copy = new ArrayList<>();
        if (owned != null) {
            synchronized (owned) {
                copy.addAll(owned);
            }
        }
        return new Purchase.PurchasesResult(copy);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = findByToken(params.purchaseToken, false);
        if (purchase != null) {
            purchase.setAcknowledged();
        }
        final BillingResult result = purchase != null ? ok()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        Purchase purchase = findByToken(params.purchaseToken, true);
        final BillingResult result = purchase != null ? ok()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result, params.purchaseToken);
            }
        });
    }

    private static Purchase find(String type, String sku, boolean remove) {
        List<Purchase> owned = OWNED.get(type);
        if (owned == null) {
            return null;
        }
        synchronized (owned) {
            for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                Purchase p = it.next();
                if (p.getSku().equals(sku)) {
                    if (remove) {
                        it.remove();
                    }
                    return p;
                }
            }
        }
        return null;
    }

    private static Purchase findByToken(String token, boolean remove) {
        for (List<Purchase> owned : OWNED.values()) {
            synchronized (owned) {
                for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
                    Purchase p = it.next();
                    if (p.getPurchaseToken().equals(token)) {
                        if (remove) {
                            it.remove();
                        }
                        return p;
                    }
                }
            }
        }
        return null;
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected: call startConnection first");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This does nothing in this stub, and build() here does not check that it was called,
         * while the library's build() throws when it was not.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /** Product types. */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** Response codes of the Play Billing API. */
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }
}
