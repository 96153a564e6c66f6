package com.android.billingclient.api;

import java.util.concurrent.Callable;

/**
 * Callable that defers a.F(b, c) until it is invoked; call() always returns null.
 */
public final class l1 implements Callable {
   public final f_2 a;
   public final a b;
   public final b_2 c;

   public l1(f_2 worker, a listener, b_2 holder) {
      a = worker;
      b = listener;
      this.c = holder;
   }

   @Override
   public final Object call() {
      a.F(b, c);
      return null;
   }
}
