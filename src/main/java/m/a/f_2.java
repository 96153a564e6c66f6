/*
 * Holds no state: each of its three static methods passes its arguments as given to the method of
 * the same name on g_2 and returns that result, with b taking a raw block plus two extra trailing
 * values.
 */
package m.a;

public final class f_2 {
    public static final m1 a(h0 h, l.y.g_2 context, j0 j,
            l.b0.b.p_2<? super h0, ? super l.y.d_2<? super l.u>, ? extends Object> block) {
        return g_2.a(h, context, j, block);
    }

    public static m1 b(h0 h, l.y.g_2 context, j0 j, l.b0.b.p_2 block, int i, Object o) {
        return g_2.b(h, context, j, block, i, o);
    }

    public static final <T> Object c(l.y.g_2 context,
            l.b0.b.p_2<? super h0, ? super l.y.d_2<? super T>, ? extends Object> block, l.y.d_2<? super T> continuation) {
        return g_2.c(context, block, continuation);
    }
}
