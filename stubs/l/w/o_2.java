package l.w;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Stand-in for kotlin.collections.CollectionsKt__CollectionsKt, kept here under its obfuscated name. */
public class o_2 extends n_2 {
    /** emptyList */
    public static <T> List<T> d() {
        return Collections.emptyList();
    }

    /** lastIndex */
    public static <T> int e(List<? extends T> list) {
        return list.size() - 1;
    }

    /** listOf(vararg elements) */
    @SafeVarargs
    public static <T> List<T> f(T... elements) {
        return elements.length > 0 ? Collections.unmodifiableList(Arrays.asList(elements)) : d();
    }

    /** optimizeReadOnlyList */
    public static <T> List<T> g(List<? extends T> list) {
        switch (list.size()) {
            case 0:
                return d();
            case 1:
                return c(list.get(0));
            default:
                // Wrapped read-only in this stub, unlike Kotlin, which returns the list itself.
                return Collections.unmodifiableList(list);
        }
    }

    /** throwIndexOverflow */
    public static void h() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
