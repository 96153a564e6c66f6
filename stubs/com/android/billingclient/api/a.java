package com.android.billingclient.api;

/** Stand-in for Play Billing's ConsumeParams, kept here under its obfuscated name: the purchase to consume. */
public final class a {
    private final String purchaseToken;

    public a(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
