/*
 * Unlike WorkManager's SettableFuture, this stub has no setFuture, so a result can come only from
 * p, q or cancel.
 */
package androidx.work.impl.utils.z;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Stand-in for WorkManager's SettableFuture, kept here under its obfuscated name. */
public final class c_2<V> implements ListenableFuture<V> {
    private final CompletableFuture<V> future = new CompletableFuture<>();

    private c_2() {
    }

    /** create */
    public static <V> c_2<V> t() {
        return new c_2<>();
    }

    /** set: false when the future was done already */
    public boolean p(V value) {
        return future.complete(value);
    }

    /** setException: false when the future was done already */
    public boolean q(Throwable failure) {
        return future.completeExceptionally(failure);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        future.whenComplete((value, failure) -> executor.execute(listener));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }
}
