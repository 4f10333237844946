// Stand-in for Google Play Billing's BillingClient, which no registry here serves. It answers as
// for a user who has bought nothing: setup succeeds, no purchase is owned, details come back for
// the products asked for, and every purchase flow ends unpaid (USER_CANCELED). Only a test's own
// call to ownPurchaseForTest adds an owned purchase. Listeners are called on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    /** Owned purchases and their product types; only tests add to it. */
    private static final Map<Purchase, String> owned = new LinkedHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static synchronized void ownPurchaseForTest(String productType, Purchase purchase) {
        owned.put(purchase, productType);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Marks the client ready at once and always reports OK. Play Billing instead binds to the Play
     * Store service and can report a failed setup.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        handler.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Map.Entry<Purchase, String> entry : owned.entrySet()) {
                if (entry.getValue().equals(params.productType)) {
                    purchases.add(entry.getKey());
                }
            }
        }
        handler.post(() -> listener.onQueryPurchasesResponse(result(ok()), ready ? purchases : new ArrayList<>()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int code = ok();
        if (code == BillingResponseCode.OK) {
            Purchase consumed = null;
            synchronized (BillingClient.class) {
                for (Purchase purchase : owned.keySet()) {
                    if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                        consumed = purchase;
                    }
                }
                owned.remove(consumed);
            }
            code = consumed == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
        }
        int response = code;
        handler.post(() -> listener.onConsumeResponse(result(response), params.getPurchaseToken()));
    }

    /**
     * Makes details for every product asked for, where Play Billing returns only products that the
     * store knows for the app.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        if (ready) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                details.add(new ProductDetails(product.productId, product.productType));
            }
        }
        handler.post(() -> listener.onProductDetailsResponse(result(ok()), details));
    }

    /**
     * Shows no purchase screen and returns USER_CANCELED when ready. Play Billing returns OK once
     * its purchase screen opens and reports the outcome to the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = result(ready ? BillingResponseCode.USER_CANCELED : BillingResponseCode.SERVICE_DISCONNECTED);
        handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
        return result;
    }

    private int ok() {
        return ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
