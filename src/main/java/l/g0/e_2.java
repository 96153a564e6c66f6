/*
 * Gathers static helpers from o_2, n_2, m_2 and f_2. Each method passes its arguments unchanged to
 * the method of the same name on one of those classes and returns the result. The class holds no
 * state and adds no logic, so the target method alone decides how null or empty input is handled.
 */
package l.g0;

import java.io.IOException;

public final class e_2 extends q {
    public static int C(CharSequence sequence, String s, int i, boolean z, int i1, Object o) {
        return o_2.C(sequence, s, i, z, i1, o);
    }

    public static String F(String s, CharSequence sequence) {
        return o_2.F(s, sequence);
    }

    public static String I(String s, String s1, String s2, int i, Object o) {
        return o_2.I(s, s1, s2, i, o);
    }

    public static String K(String s, char c, String s1, int i, Object o) {
        return o_2.K(s, c, s1, i, o);
    }

    public static String N(String s, char c, String s1, int i, Object o) {
        return o_2.N(s, c, s1, i, o);
    }

    public static String O(String s, String s1, String s2, int i, Object o) {
        return o_2.O(s, s1, s2, i, o);
    }

    public static CharSequence P(CharSequence sequence) {
        return o_2.P(sequence);
    }

    /**
     * Any IOException thrown by f_2.a passes straight through to the caller.
     */
    public static <T> void a(Appendable appendable, T o, l.b0.b.l_2<? super T, ? extends CharSequence> transform)
            throws IOException {
        f_2.a(appendable, o, transform);
    }

    public static Long b(String s) {
        return m_2.b(s);
    }

    /**
     * The trailing int and Object arguments, here and in the similar methods, are forwarded
     * exactly as given, with no checks.
     */
    public static boolean e(String s, String s1, boolean z, int i, Object o) {
        return n_2.e(s, s1, z, i, o);
    }

    public static boolean f(String s, String s1, boolean z) {
        return n_2.f(s, s1, z);
    }

    public static boolean g(CharSequence sequence) {
        return n_2.g(sequence);
    }

    public static String j(String s, char c, char c1, boolean z, int i, Object o) {
        return n_2.j(s, c, c1, z, i, o);
    }

    public static boolean l(String s, String s1, boolean z, int i, Object o) {
        return n_2.l(s, s1, z, i, o);
    }

    public static boolean n(CharSequence sequence, CharSequence sequence1, boolean z, int i, Object o) {
        return o_2.n(sequence, sequence1, z, i, o);
    }

    public static int w(CharSequence sequence, char c, int i, boolean z, int i1, Object o) {
        return o_2.w(sequence, c, i, z, i1, o);
    }
}
