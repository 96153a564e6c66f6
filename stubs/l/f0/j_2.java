package l.f0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for kotlin.sequences.SequencesKt___SequencesKt, kept here under its obfuscated name. */
public class j_2 extends h_2 {
    /** toList */
    public static <T> List<T> f(b_2<? extends T> sequence) {
        List<T> result = new ArrayList<>();
        for (Iterator<? extends T> it = sequence.iterator(); it.hasNext(); ) {
            result.add(it.next());
        }
        return l.w.o_2.g(result);
    }
}
