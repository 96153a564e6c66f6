package com.android.billingclient.api;

import java.util.concurrent.Callable;

/**
 * Callable that defers the consume call client.F(params, listener) until it is invoked; call()
 * always returns null.
 */
public final class l1 implements Callable {
   public final f_2 client;
   public final a params;
   public final b_2 listener;

   public l1(f_2 client, a params, b_2 listener) {
      this.client = client;
      this.params = params;
      this.listener = listener;
   }

   @Override
   public final Object call() {
      client.F(params, listener);
      return null;
   }
}
