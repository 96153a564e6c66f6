package m.a;

import l.b0.b.p_2;
import l.u;

/** Stand-in for kotlinx.coroutines.BuildersKt__Builders_commonKt, kept here under its obfuscated name. */
public final class g_2 {
    private g_2() {
    }

    /** launch: starts block on the scope as a new Job and returns that Job. */
    public static m1 a(h0 scope, l.y.g_2 context, j0 start, p_2<? super h0, ? super l.y.d_2<? super u>, ? extends Object> block) {
        m1 job = new m1(context);
        try {
            l.y.i.c_2.a(block, scope, job).resumeWith(u.a);
        } catch (RuntimeException | Error e) {
            job.fail(e);
        }
        return job;
    }

    /** launch with defaults: bit 1 of mask gives the empty context, bit 2 CoroutineStart.DEFAULT. */
    @SuppressWarnings("unchecked")
    public static m1 b(h0 scope, l.y.g_2 context, j0 start, p_2 block, int mask, Object unused) {
        if ((mask & 1) != 0) context = l.y.g_2.EMPTY;
        if ((mask & 2) != 0) start = j0.DEFAULT;
        return a(scope, context, start, block);
    }

    /** withContext: runs block in a scope of the given context; its result, or COROUTINE_SUSPENDED. */
    public static <T> Object c(l.y.g_2 context, p_2<? super h0, ? super l.y.d_2<? super T>, ? extends Object> block,
            l.y.d_2<? super T> continuation) {
        h0 scope = () -> context;
        return block.invoke(scope, continuation);
    }
}
