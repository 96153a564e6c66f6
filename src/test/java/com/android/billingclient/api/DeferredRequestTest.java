package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DeferredRequestTest {
    @Test
    public void callRunsTheDeferredConsume() throws Exception {
        f_2 client = new f_2();
        client.addPurchase("token-1");
        List<Integer> answers = new ArrayList<>();
        l1 request = new l1(client, new a("token-1"), (code, token) -> answers.add(code));

        assertNull(request.call());
        request.call();

        assertEquals(List.of(f_2.OK, f_2.ITEM_NOT_OWNED), answers);
    }
}
