package l.f0;

import java.util.Iterator;
import java.util.NoSuchElementException;

import l.b0.b.p_2;
import l.u;

/** Stand-in for kotlin.sequences.SequencesKt__SequenceBuilderKt, kept here under its obfuscated name. */
public class f_2 {
    /** sequence { }: each iteration runs the block lazily, one yield at a time. */
    public static <T> b_2<T> b(p_2<? super d_2<? super T>, ? super l.y.d_2<? super u>, ? extends Object> block) {
        return () -> new Builder<T>(block);
    }

    private static final class Builder<T> extends d_2<T> implements Iterator<T>, l.y.d_2<u> {
        private l.y.d_2<u> step;
        private T value;
        private boolean ready;
        private boolean done;

        Builder(p_2<? super d_2<? super T>, ? super l.y.d_2<? super u>, ? extends Object> block) {
            step = l.y.i.c_2.a(block, this, this);
        }

        @Override
        public boolean hasNext() {
            while (!ready && !done) {
                l.y.d_2<u> next = step;
                step = null;
                if (next == null) throw new IllegalStateException("The sequence builder suspended without yielding.");
                next.resumeWith(u.a);
            }
            return ready;
        }

        @Override
        public T next() {
            if (!hasNext()) throw new NoSuchElementException();
            ready = false;
            T result = value;
            value = null;
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object yield(T value, l.y.d_2<? super u> continuation) {
            this.value = value;
            ready = true;
            step = (l.y.d_2<u>) continuation;
            return l.y.i.d_2.c();
        }

        @Override
        public l.y.g_2 getContext() {
            return l.y.g_2.EMPTY;
        }

        @Override
        public void resumeWith(Object result) {
            // The result is ignored in this stub, unlike Kotlin's sequence builder, which rethrows
            // a failure the block ended with.
            done = true;
        }
    }
}
