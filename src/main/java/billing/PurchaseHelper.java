package billing;

import android.app.Activity;

import com.android.billingclient.api.a;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.l1;
import com.android.billingclient.api.l_2;

import java.util.Arrays;
import java.util.List;

/**
 * The coin market's link to the store: lists the products of table in table order and buys
 * them. Chip packs are consumed once bought; the last product removes the ads for good.
 */
public class PurchaseHelper {
    /** Product ids: four chip packs, then remove-ads. */
    public String[] table = {"big2_chips_pack_1", "big2_chips_pack_2", "big2_chips_pack_3", "big2_chips_pack_4",
            "big2_remove_ads"};
    private final f_2 client = new f_2();

    public PurchaseHelper init(Activity activity) {
        client.queryProductDetails(Arrays.asList(table), (code, products) -> {
            if (code == f_2.OK) onSkuDetailsResponse(products);
        });
        return this;
    }

    public void purchase(final CoinPack pack) {
        client.launchBillingFlow(pack.getDetails(), (code, productId, token) -> {
            if (code != f_2.OK) {
                onPurchasesCanceled();
            } else if (productId.equals(table[table.length - 1])) {
                onPurchasesAlreadyOwned();
            } else {
                new l1(client, new a(token), (consumed, t) -> {
                    if (consumed == f_2.OK) onPurchasesUpdated(pack, 1);
                }).call();
            }
        });
    }

    public void onSkuDetailsResponse(List<l_2> skuDetails) {
    }

    public void onPurchasesUpdated(CoinPack pack, int quantity) {
    }

    public void onPurchasesAlreadyOwned() {
    }

    public void onPurchasesCanceled() {
    }
}
