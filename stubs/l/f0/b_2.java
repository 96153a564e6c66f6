package l.f0;

import java.util.Iterator;

/** Stand-in for kotlin.sequences.Sequence, kept here under its obfuscated name. */
public interface b_2<T> {
    Iterator<T> iterator();
}
