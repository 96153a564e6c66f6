package j.b.b.a.a;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** Stand-in for Guava's ListenableFuture, kept here under its obfuscated name. */
public interface a<V> extends Future<V> {
    /** Runs listener on executor once the future is done (at once if it is done already). */
    void addListener(Runnable listener, Executor executor);
}
