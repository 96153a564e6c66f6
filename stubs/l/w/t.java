package l.w;

import java.util.Collection;

/** Stand-in for kotlin.collections.CollectionsKt__MutableCollectionsKt, kept here under its obfuscated name. */
public class t extends p_2 {
    /** addAll(Iterable): true when the collection changed. */
    public static <T> boolean k(Collection<? super T> collection, Iterable<? extends T> elements) {
        if (elements instanceof Collection) {
            return collection.addAll((Collection<? extends T>) elements);
        }
        boolean changed = false;
        for (T element : elements) {
            changed |= collection.add(element);
        }
        return changed;
    }
}
