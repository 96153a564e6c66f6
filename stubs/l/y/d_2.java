package l.y;

/**
 * Stand-in for kotlin.coroutines.Continuation, kept here under its obfuscated name: where a
 * suspended computation goes on with its result.
 */
public interface d_2<T> {
    g_2 getContext();

    void resumeWith(Object result);
}
