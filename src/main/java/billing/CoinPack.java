package billing;

import com.android.billingclient.api.l_2;

/** A row of the coin market: a store product, its chips, price and picture. */
public class CoinPack {
    private final String productId;
    private final long chips;
    private final String price;
    private final int imageRes;
    private final l_2 details;

    /** details is null for a row priced locally, which can't be bought. */
    public CoinPack(String productId, long chips, String price, int imageRes, l_2 details) {
        this.productId = productId;
        this.chips = chips;
        this.price = price;
        this.imageRes = imageRes;
        this.details = details;
    }

    public String getProductId() {
        return productId;
    }

    public long getChips() {
        return chips;
    }

    public String getPrice() {
        return price;
    }

    public int getImageRes() {
        return imageRes;
    }

    public l_2 getDetails() {
        return details;
    }
}
