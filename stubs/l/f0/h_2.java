package l.f0;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for kotlin.sequences.SequencesKt__SequencesKt, kept here under its obfuscated name. */
public class h_2 extends f_2 {
    /** asSequence: over the iterator, which can be gone through only once. */
    @SuppressWarnings("unchecked")
    public static <T> b_2<T> c(Iterator<? extends T> iterator) {
        AtomicBoolean used = new AtomicBoolean();
        return () -> {
            if (used.getAndSet(true)) throw new IllegalStateException("This sequence can be consumed only once.");
            return (Iterator<T>) iterator;
        };
    }
}
