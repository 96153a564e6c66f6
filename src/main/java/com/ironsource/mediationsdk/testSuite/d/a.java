package com.ironsource.mediationsdk.testSuite.d;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import l.b0.c.j_2;
import l.g0.e_2;
import l.w.m_2;

/**
 * The class formats method arguments to string
 */
public final class a {
    public static final a a = new a();

    private a() {
    }

    /**
     * Formats argument to string
     * @param obj the object
     * @return string representation of the argument. For example, String is led to the form 'string'
     */
    private static String a(Object obj) {
        // Strings are wrapped in single quotes; null becomes "null". For example, "x" gives 'x'
        // and 5 gives 5.
        return obj instanceof String ? "'" + obj + "'" : String.valueOf(obj);
    }

    /**
     * Formats method arguments into string
     * @param methodArgs the method arguments
     * @return method arguments as string
     */
    public static String a(List<? extends Object> methodArgs) {
        j_2.e(methodArgs, "methodArgs");
        String str = "";
        Iterator<? extends Object> it = methodArgs.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            // Each element gets a trailing comma before e_2.F is applied. Only a top-level List is
            // bracketed by b.
            str = j_2.l(str, (next instanceof List ? b((List) next) : a(next)) + ",");
        }
        return e_2.F(str, ",");
    }

    /**
     * Creates a list of the given method arguments
     * @param args the objects
     * @return the list of objects
     */
    public static List<Object> a(Object... args) {
        j_2.e(args, "items");
        // Arrays.copyOf passes a fresh array, so the caller's varargs array is not handed on.
        return m_2.f(Arrays.copyOf(args, args.length));
    }

    private static String b(List<?> list) {
        Iterator<?> it = list.iterator();
        String str = "[";
        while (it.hasNext()) {
            // Elements are formatted with a(Object), so a list nested inside a list is not
            // bracketed again.
            str = str + a(it.next()) + ",";
        }
        return j_2.l(e_2.F(str, ","), "]");
    }
}
