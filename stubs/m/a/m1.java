package m.a;

/**
 * Stand-in for kotlinx.coroutines.Job, kept here under its obfuscated name: completes when its
 * coroutine returns, or fails with what it threw.
 */
public class m1 implements l.y.d_2<Object> {
    private final l.y.g_2 context;
    private boolean completed;
    private Throwable failure;

    m1(l.y.g_2 context) {
        this.context = context;
    }

    public synchronized boolean isCompleted() {
        return completed;
    }

    public synchronized Throwable getFailure() {
        return failure;
    }

    synchronized void fail(Throwable e) {
        failure = e;
        completed = true;
    }

    @Override
    public l.y.g_2 getContext() {
        return context;
    }

    @Override
    public synchronized void resumeWith(Object result) {
        completed = true;
    }
}
