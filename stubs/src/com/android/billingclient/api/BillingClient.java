// Stand-in for the Play Billing Library's BillingClient (in-app products only). The connection is
// always ready; product details come from the catalog file (system property
// "stubs.billing.catalog", default "stubs/billing-catalog.json": {"products": [{"productId",
// "title", "description", "price", "priceCurrencyCode"}]}), unknown ids left out. A purchase ends
// unpaid (USER_CANCELED, no purchase) unless BillingStandIn.setPaid(true); then it makes an owned
// purchase, which consuming removes. Every listener is answered directly, on the calling thread,
// before the method returns.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    private static final String TAG = "BillingStandIn";

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The stand-in has no pending purchases, so this only keeps the builder's shape.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        Log.d(TAG, "startConnection");
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<SkuDetails>();
        try {
            JSONArray products = readCatalog().getJSONArray("products");
            for (String sku : params.getSkusList()) {
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (sku.equals(product.optString("productId"))) {
                        found.add(new SkuDetails(product.toString()));
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "querySkuDetailsAsync: catalog not readable", e);
            listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ERROR,
                    "catalog not readable: " + e), found);
            return;
        }
        Log.d(TAG, "querySkuDetailsAsync " + params.getSkusList() + " -> " + found.size() + " found");
        // When no requested id is found, this stub answers ITEM_UNAVAILABLE, whereas Play answers
        // OK with an empty list.
        if (found.isEmpty()) {
            listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE,
                    "no SKU details found"), found);
        } else {
            listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
        }
    }

    /**
     * Answers the PurchasesUpdatedListener before returning OK (the flow was launched).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        if (!BillingStandIn.isPaid()) {
            Log.d(TAG, "launchBillingFlow " + sku + ": unpaid, user cancelled");
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(
                    BillingResponseCode.USER_CANCELED, "the user cancelled the purchase"), null);
            return new BillingResult(BillingResponseCode.OK, "");
        }
        Purchase purchase;
        try {
            purchase = newPurchase(sku);
        } catch (Exception e) {
            Log.e(TAG, "launchBillingFlow: purchase not made", e);
            return new BillingResult(BillingResponseCode.ERROR, "purchase not made: " + e);
        }
        // A product that is already owned and not yet consumed can be bought again here, which
        // adds a second owned purchase, whereas Play answers ITEM_ALREADY_OWNED.
        BillingStandIn.addOwned(purchase);
        Log.d(TAG, "launchBillingFlow " + sku + ": paid, " + purchase.getOriginalJson());
        purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                Collections.singletonList(purchase));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        boolean removed = BillingStandIn.removeOwned(token);
        Log.d(TAG, "consumeAsync " + token + ": " + (removed ? "consumed" : "not owned"));
        if (removed) {
            listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), token);
        } else {
            listener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED,
                    "no owned purchase has this token"), token);
        }
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        // The sku type is only logged and every owned purchase comes back, whereas Play returns
        // only the purchases of the requested type.
        List<Purchase> owned = BillingStandIn.getOwned();
        Log.d(TAG, "queryPurchasesAsync " + skuType + ": " + owned.size() + " owned");
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned);
    }

    private static JSONObject readCatalog() throws Exception {
        String path = System.getProperty("stubs.billing.catalog", "stubs/billing-catalog.json");
        byte[] content = Files.readAllBytes(Paths.get(path));
        return new JSONObject(new String(content, StandardCharsets.UTF_8));
    }

    /**
     * A new order id and token; the signature stands for Play's: Base64 of the JSON's SHA-256.
     */
    private Purchase newPurchase(String sku) throws Exception {
        SecureRandom random = new SecureRandom();
        String orderId = String.format("GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                random.nextInt(10000), random.nextInt(10000), random.nextInt(100000));
        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        json.put("packageName", context.getPackageName());
        json.put("productId", sku);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("purchaseToken", UUID.randomUUID().toString());
        json.put("quantity", 1);
        String originalJson = json.toString();
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(originalJson.getBytes(StandardCharsets.UTF_8));
        return new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP));
    }
}
