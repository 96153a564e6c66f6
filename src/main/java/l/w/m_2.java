/*
 * Static pass-through helpers for lists, collections and iterables. Each method forwards its
 * arguments to the static method of the same name on n_2, o_2, p_2, t or w and returns the result
 * as is. Nothing is copied, checked or cached here, so the target decides whether a returned list
 * is new or shared and how empty input behaves.
 */
package l.w;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class m_2 extends w {
    public static <E> List<E> a(List<E> list) {
        return n_2.a(list);
    }

    public static <E> List<E> b() {
        return n_2.b();
    }

    public static <T> List<T> c(T o) {
        return n_2.c(o);
    }

    public static <T> List<T> d() {
        return o_2.d();
    }

    public static <T> int e(List<? extends T> list) {
        return o_2.e(list);
    }

    /**
     * The varargs array is passed on as a single array.
     */
    public static <T> List<T> f(T... os) {
        return o_2.f(os);
    }

    public static <T> List<T> g(List<? extends T> list) {
        return o_2.g(list);
    }

    public static void h() {
        o_2.h();
    }

    public static <T> int i(Iterable<? extends T> iterable, int i) {
        return p_2.i(iterable, i);
    }

    public static <T> boolean k(Collection<? super T> collection, Iterable<? extends T> iterable) {
        return t.k(collection, iterable);
    }

    /**
     * Raw Iterable and l_2 types are forwarded without checks, and any IOException from w.n
     * reaches the caller.
     */
    public static String n(Iterable iterable, CharSequence sequence, CharSequence sequence1, CharSequence sequence2,
            int i, CharSequence sequence3, l.b0.b.l_2 transform, int i1, Object o) throws IOException {
        return w.n(iterable, sequence, sequence1, sequence2, i, sequence3, transform, i1, o);
    }

    public static <T> List<T> o(Collection<? extends T> collection, Iterable<? extends T> iterable) {
        return w.o(collection, iterable);
    }

    public static <T extends Comparable<? super T>> List<T> p(Iterable<? extends T> iterable) {
        return w.p(iterable);
    }

    public static int[] r(Collection<Integer> collection) {
        return w.r(collection);
    }

    public static <T> List<T> s(Iterable<? extends T> iterable) {
        return w.s(iterable);
    }

    public static <T> Set<T> v(Iterable<? extends T> iterable) {
        return w.v(iterable);
    }

    /**
     * Here w.w names the static method of the superclass w, not this method, so the call does not
     * recurse.
     */
    public static <T, R> List<l.m_2<T, R>> w(Iterable<? extends T> iterable, Iterable<? extends R> iterable1) {
        return w.w(iterable, iterable1);
    }
}
