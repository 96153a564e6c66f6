package l.y.i;

import l.b0.b.p_2;
import l.u;

/** Stand-in for kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt, kept here under its obfuscated name. */
public class c_2 {
    /**
     * createCoroutineUnintercepted: a continuation that, when resumed, runs block on receiver and
     * hands its result to completion, unless the block suspended, in which case the block resumes
     * completion itself later.
     */
    public static <R, T> l.y.d_2<u> a(p_2<? super R, ? super l.y.d_2<? super T>, ? extends Object> block, R receiver,
            l.y.d_2<? super T> completion) {
        return new l.y.d_2<u>() {
            @Override
            public l.y.g_2 getContext() {
                return completion.getContext();
            }

            @Override
            public void resumeWith(Object ignored) {
                Object result = block.invoke(receiver, completion);
                if (result != d_2.c()) {
                    completion.resumeWith(result);
                }
            }
        };
    }

    /** intercepted: with no dispatcher in any context here, the continuation itself. */
    public static <T> l.y.d_2<T> b(l.y.d_2<? super T> continuation) {
        @SuppressWarnings("unchecked")
        l.y.d_2<T> same = (l.y.d_2<T>) continuation;
        return same;
    }
}
