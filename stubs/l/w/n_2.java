package l.w;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for kotlin.collections.CollectionsKt__CollectionsJVMKt, kept here under its obfuscated name. */
public class n_2 {
    /** build: the list made by the builder, read-only from now on. */
    public static <E> List<E> a(List<E> builder) {
        return Collections.unmodifiableList(builder);
    }

    /** createListBuilder */
    public static <E> List<E> b() {
        return new ArrayList<>();
    }

    /** listOf(element) */
    public static <T> List<T> c(T element) {
        return Collections.singletonList(element);
    }
}
