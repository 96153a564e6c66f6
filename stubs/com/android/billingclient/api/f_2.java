package com.android.billingclient.api;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Play Billing's client, kept here under its obfuscated name. No store can be had
 * here: nothing is ever bought, so every purchase answers unpaid, unless a test's own call
 * records one with {@link #addPurchase}.
 */
public class f_2 {
    public static final int OK = 0;
    public static final int ITEM_NOT_OWNED = 8;

    private final Set<String> ownedPurchases = new HashSet<>();

    /** For tests only: a purchase the store completed. */
    public synchronized void addPurchase(String purchaseToken) {
        ownedPurchases.add(purchaseToken);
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
