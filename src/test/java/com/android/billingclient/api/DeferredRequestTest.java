/*
 * Buys a product through f_2 with payment on and keeps its token. It then turns payment off and
 * calls an l1 request for that token twice, expecting OK first and ITEM_NOT_OWNED second.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeferredRequestTest {
    @Test
    public void callRunsTheDeferredConsume() throws Exception {
        f_2 client = new f_2();
        f_2.setPurchasesPaid(true);
        String[] bought = {null};
        client.launchBillingFlow(new l_2("big2_chips_pack_1", "$0.99"), (code, product, token) -> bought[0] = token);
        // Idling the main looper delivers the purchase callback, so bought[0] holds the token
        // before the request is built.
        ShadowLooper.idleMainLooper();
        f_2.setPurchasesPaid(false);
        List<Integer> answers = new ArrayList<>();
        l1 request = new l1(client, new a(bought[0]), (code, token) -> answers.add(code));

        assertNull(request.call());
        request.call();

        assertEquals(List.of(f_2.OK, f_2.ITEM_NOT_OWNED), answers);
    }
}
