package com.android.billingclient.api;

/** Stand-in for Play Billing's ConsumeResponseListener, kept here under its obfuscated name. */
public interface b_2 {
    /** onConsumeResponse */
    void a(int responseCode, String purchaseToken);
}
