package l.w;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Stand-in for kotlin.collections.CollectionsKt___CollectionsKt, kept here under its obfuscated name. */
public class w extends t {
    /**
     * joinToString with defaults: each bit of mask takes the default of one argument, 1 separator
     * ", ", 2 prefix "", 4 postfix "", 8 limit -1 (no limit), 16 truncated "...", 32 transform null.
     */
    public static String n(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
            int limit, CharSequence truncated, l.b0.b.l_2 transform, int mask, Object unused) throws IOException {
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 8) != 0) limit = -1;
        if ((mask & 16) != 0) truncated = "...";
        if ((mask & 32) != 0) transform = null;
        StringBuilder out = new StringBuilder(prefix);
        int count = 0;
        for (Object element : iterable) {
            if (++count > 1) out.append(separator);
            if (limit >= 0 && count > limit) {
                out.append(truncated);
                break;
            }
            l.g0.f_2.a(out, element, transform);
        }
        return out.append(postfix).toString();
    }

    /** plus(Collection, Iterable) */
    public static <T> List<T> o(Collection<? extends T> collection, Iterable<? extends T> elements) {
        List<T> result = new ArrayList<>(collection);
        k(result, elements);
        return result;
    }

    /** sorted */
    public static <T extends Comparable<? super T>> List<T> p(Iterable<? extends T> iterable) {
        List<T> result = new ArrayList<>();
        k(result, iterable);
        Collections.sort(result);
        return result;
    }

    /** toIntArray */
    public static int[] r(Collection<Integer> collection) {
        int[] result = new int[collection.size()];
        int index = 0;
        for (Integer value : collection) {
            result[index++] = value;
        }
        return result;
    }

    /** toList */
    public static <T> List<T> s(Iterable<? extends T> iterable) {
        List<T> result = new ArrayList<>();
        k(result, iterable);
        // For two or more elements this stub's list is read-only, unlike Kotlin's toList, which
        // returns a mutable copy then.
        return g(result);
    }

    /** toSet, keeping the order of iteration */
    public static <T> Set<T> v(Iterable<? extends T> iterable) {
        Set<T> result = new LinkedHashSet<>();
        k(result, iterable);
        // Wrapped read-only in this stub; Kotlin's toSet gives emptySet or setOf for zero or one
        // element and the LinkedHashSet itself otherwise.
        return Collections.unmodifiableSet(result);
    }

    /** zip: pairs of elements at the same index, as many as the shorter side has. */
    public static <T, R> List<l.m_2<T, R>> w(Iterable<? extends T> iterable, Iterable<? extends R> other) {
        List<l.m_2<T, R>> result = new ArrayList<>();
        Iterator<? extends R> second = other.iterator();
        for (T element : iterable) {
            if (!second.hasNext()) break;
            result.add(new l.m_2<>(element, second.next()));
        }
        return result;
    }
}
