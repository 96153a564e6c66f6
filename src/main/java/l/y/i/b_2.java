/*
 * Forwards a and b to the static methods of the same name on c_2, and c to the one on its
 * superclass d_2, returning each result unchanged.
 */
package l.y.i;

import l.b0.b.p_2;
import l.u;

public final class b_2 extends d_2 {
    public static <R, T> l.y.d_2<u> a(p_2<? super R, ? super l.y.d_2<? super T>, ? extends Object> block, R o,
            l.y.d_2<? super T> continuation) {
        return c_2.a(block, o, continuation);
    }

    public static <T> l.y.d_2<T> b(l.y.d_2<? super T> continuation) {
        return c_2.b(continuation);
    }

    public static Object c() {
        return d_2.c();
    }
}
