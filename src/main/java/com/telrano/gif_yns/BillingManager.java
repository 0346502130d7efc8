/*
 * Wraps one Play Billing client for subscriptions. The constructor starts the connection, and work
 * asked for before the answer arrives waits in pending. Once setup is recorded, that work runs on
 * the main thread in order, so every public call can be made right after construction. Owned
 * subscriptions turn on the static isPremium flag and the "premium" setting. New purchases are
 * acknowledged if needed and then passed to the listener, always by a post to the main looper.
 */
package com.telrano.gif_yns;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The subscription, over Play Billing. Answers reach the callers on the main thread. */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Static, so it is shared by every instance and read by isUserPremium; within this class only
     * premiumStateActive sets it, and only to true.
     */
    public static boolean isPremium = false;

    public interface PurchaseUpdateListener {
        void onPurchaseSuccess(Purchase purchase);

        void onPurchaseFailed(String errorMessage);
    }

    public interface PurchaseResultCallback {
        void onPurchaseFailed(String errorMessage);
    }

    private static final int OK = BillingClient.BillingResponseCode.OK;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchaseUpdateListener listener;
    private final BillingClient client;
    /** The answer to the connection, null until it comes; what waits for it is in pending. */
    private BillingResult setup;
    private final List<Runnable> pending = new ArrayList<>();

    public BillingManager(Activity activity, PurchaseUpdateListener listener) {
        this.listener = listener;
        client = BillingClient.newBuilder(activity).setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Posting keeps setup and pending on the main thread, where whenSetUp reads them.
                // Tasks run in the order they were queued, and clearing the list afterwards stops
                // a second run.
                main.post(() -> {
                    setup = result;
                    for (Runnable task : pending) task.run();
                    pending.clear();
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Must be called on the main thread. A task runs even when setup failed, so each task checks
     * the response code itself.
     */
    private void whenSetUp(Runnable task) {
        if (setup == null) pending.add(task);
        else task.run();
    }

    public boolean isUserPremium() {
        return isPremium;
    }

    /** Once connected, asks for the owned subscriptions; an active one makes the user premium. */
    public void premiumStateActive(premiumCallback callback) {
        whenSetUp(() -> {
            // If the connection failed, nothing is queried and the callback is never called.
            if (setup.getResponseCode() != OK) return;
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                    (result, purchases) -> {
                        // The first PURCHASED subscription marks the user premium and the return
                        // ends the loop, so the callback runs at most once. Pending purchases are
                        // skipped; with none owned, the callback never runs and isPremium keeps
                        // its value.
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                            main.post(() -> {
                                isPremium = true;
                                prefloader.SavePref("premium", "1");
                                callback.isPremium();
                            });
                            return;
                        }
                    });
        });
    }

    public void purchaseProduct(Activity activity, String productId, PurchaseResultCallback callback) {
        whenSetUp(() -> {
            if (setup.getResponseCode() != OK) {
                // A response code of 3 gives "Billing unavailable (3) " followed by the debug
                // message.
                callback.onPurchaseFailed("Billing unavailable (" + setup.getResponseCode() + ") " + setup.getDebugMessage());
                return;
            }
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(
                    QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                            .setProductType(BillingClient.ProductType.SUBS).build())).build();
            client.queryProductDetailsAsync(params, (result, details) -> main.post(() -> {
                // A product with no subscription offers counts as unknown, because the flow needs
                // an offer token; the first offer's token is used.
                if (result.getResponseCode() != OK || details.isEmpty() || details.get(0).getSubscriptionOfferDetails() == null) {
                    callback.onPurchaseFailed("Unknown product " + productId + " " + result.getDebugMessage());
                    return;
                }
                ProductDetails product = details.get(0);
                BillingFlowParams flow = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product)
                                .setOfferToken(product.getSubscriptionOfferDetails().get(0).getOfferToken()).build())).build();
                BillingResult launched = client.launchBillingFlow(activity, flow);
                // Only a failure to launch is reported to callback; the purchase's outcome arrives
                // through onPurchasesUpdated and goes to the listener.
                if (launched.getResponseCode() != OK) callback.onPurchaseFailed(launched.getDebugMessage());
            }));
        });
    }

    /** A completed purchase is acknowledged, then reported. */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled or failed flow, and an OK answer with no purchase list, both reach the
        // listener as a failure carrying the debug message.
        if (result.getResponseCode() != OK || purchases == null) {
            main.post(() -> listener.onPurchaseFailed(result.getDebugMessage()));
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are passed over without any report.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
            if (purchase.isAcknowledged()) {
                main.post(() -> listener.onPurchaseSuccess(purchase));
                continue;
            }
            // For a purchase not yet acknowledged, success is reported only after the
            // acknowledgement answers OK; otherwise its debug message is reported as a failure.
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    ack -> main.post(() -> {
                        if (ack.getResponseCode() == OK) listener.onPurchaseSuccess(purchase);
                        else listener.onPurchaseFailed(ack.getDebugMessage());
                    }));
        }
    }
}
