package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's client, kept here under its obfuscated name. No store can be had
 * here: products and prices come from products.json beside this file, and every purchase answers
 * cancelled (unpaid) unless a test's own call sets purchases paid. Answers are posted to the main
 * thread, as the real client delivers them.
 */
public class f_2 {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_NOT_OWNED = 8;

    /** The product details the store knows of. */
    public interface ProductsListener {
        void onProductDetailsResponse(int responseCode, List<l_2> products);
    }

    /** The outcome of a purchase: its product and token when paid. */
    public interface PurchasesListener {
        void onPurchasesUpdated(int responseCode, String productId, String purchaseToken);
    }

    private static boolean purchasesPaid;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<String> ownedPurchases = new HashSet<>();

    /** For tests only: whether a purchase is paid. */
    public static synchronized void setPurchasesPaid(boolean paid) {
        purchasesPaid = paid;
    }

    private static synchronized boolean purchasesPaid() {
        return purchasesPaid;
    }

    /** queryProductDetailsAsync: the known products among productIds, in that order. */
    public void queryProductDetails(List<String> productIds, ProductsListener listener) {
        List<l_2> found = new ArrayList<>();
        try (InputStream in = f_2.class.getResourceAsStream("products.json")) {
            JSONArray products = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String id : productIds) {
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.getJSONObject(i);
                    if (product.getString("productId").equals(id)) found.add(new l_2(id, product.getString("price")));
                }
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("products.json is unreadable", e);
        }
        main.post(() -> listener.onProductDetailsResponse(OK, found));
    }

    /** launchBillingFlow: the purchase screen, which here pays only when a test set it so. */
    public void launchBillingFlow(l_2 product, PurchasesListener listener) {
        if (!purchasesPaid()) {
            main.post(() -> listener.onPurchasesUpdated(USER_CANCELED, product.getProductId(), null));
            return;
        }
        String token = UUID.randomUUID().toString();
        synchronized (this) {
            ownedPurchases.add(token);
        }
        main.post(() -> listener.onPurchasesUpdated(OK, product.getProductId(), token));
    }

    /** consume: a purchase that is owned is used up; anything else is not owned. */
    public void F(a params, b_2 listener) {
        boolean owned;
        synchronized (this) {
            owned = ownedPurchases.remove(params.getPurchaseToken());
        }
        listener.a(owned ? OK : ITEM_NOT_OWNED, params.getPurchaseToken());
    }
}
