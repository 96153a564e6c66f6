package com.android.billingclient.api;

/** Stand-in for Play Billing's ProductDetails, kept here under its obfuscated name: a product and its price. */
public final class l_2 {
    /** OneTimePurchaseOfferDetails */
    public static final class Offer {
        private final String formattedPrice;

        Offer(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        /** getFormattedPrice */
        public String a() {
            return formattedPrice;
        }
    }

    private final String productId;
    private final Offer offer;

    l_2(String productId, String formattedPrice) {
        this.productId = productId;
        this.offer = new Offer(formattedPrice);
    }

    public String getProductId() {
        return productId;
    }

    /** getOneTimePurchaseOfferDetails */
    public Offer a() {
        return offer;
    }
}
