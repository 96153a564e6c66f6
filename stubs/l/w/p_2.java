package l.w;

import java.util.Collection;

/** Stand-in for kotlin.collections.CollectionsKt__IterablesKt, kept here under its obfuscated name. */
public class p_2 extends o_2 {
    /** collectionSizeOrDefault */
    public static <T> int i(Iterable<? extends T> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }
}
