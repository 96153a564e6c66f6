/*
 * Pure pass-through: each static method hands its arguments to the method of the same name on f_2,
 * h_2 or j_2 and returns that result unchanged.
 */
package l.f0;

import java.util.Iterator;
import java.util.List;

import l.b0.b.p_2;
import l.u;

public final class e_2 extends j_2 {
    public static <T> b_2<T> b(p_2<? super d_2<? super T>, ? super l.y.d_2<? super u>, ? extends Object> block) {
        return f_2.b(block);
    }

    public static <T> b_2<T> c(Iterator<? extends T> iterator) {
        return h_2.c(iterator);
    }

    public static <T> List<T> f(b_2<? extends T> sequence) {
        return j_2.f(sequence);
    }
}
