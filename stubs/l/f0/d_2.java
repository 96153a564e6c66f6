package l.f0;

/** Stand-in for kotlin.sequences.SequenceScope, kept here under its obfuscated name. */
public abstract class d_2<T> {
    /** Suspends the builder until the value is taken; returns COROUTINE_SUSPENDED. */
    public abstract Object yield(T value, l.y.d_2<? super l.u> continuation);
}
