/*
 * Checks helpers under l and m.a against fixed inputs: collection and string functions, lazy
 * sequences, and the starting and resuming of coroutines. The trailing int and null in many calls
 * give a bit mask of the optional parameters that take their defaults. Continuations come from the
 * continuation helper, whose callback lets a test see each value passed to resumeWith.
 */
package l;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import l.b0.b.p_2;
import l.w.m_2;
import l.y.d_2;
import l.y.g_2;

import org.junit.Test;

/** l/** (Kotlin's collections, text, sequences, coroutine intrinsics) and m/a (coroutine builders). */
public class KotlinFacadesTest {

    @Test
    public void collections() throws Exception {
        List<Integer> numbers = m_2.f(3, 1, 2);
        assertEquals(Arrays.asList(1, 2, 3), m_2.p(numbers));
        assertEquals(2, m_2.e(numbers));
        assertEquals(Arrays.asList(3, 1, 2, 4), m_2.o(numbers, m_2.c(4)));
        assertArrayEquals(new int[] {3, 1, 2}, m_2.r(numbers));
        assertEquals(3, m_2.v(Arrays.asList(1, 1, 2, 3)).size());
        assertEquals(m_2.d(), m_2.g(new ArrayList<>()));
        // The Iterable given here is a lambda, not a Collection, and the test expects the second
        // argument, 7, back.
        assertEquals(7, m_2.i(() -> numbers.iterator(), 7));
        List<l.m_2<Integer, String>> zipped = m_2.w(numbers, Arrays.asList("a", "b"));
        assertEquals(2, zipped.size());
        assertEquals("b", zipped.get(1).getSecond());
        // Mask 48 sets bits 4 and 5, so only truncated and transform take defaults: after the
        // limit of two elements the default "..." ends the list. In the next call, 63 sets all six
        // bits, which gives ", " and no prefix or postfix.
        assertEquals("<3; 1; ...>", m_2.n(numbers, "; ", "<", ">", 2, null, null, 48, null));
        assertEquals("3, 1, 2", m_2.n(numbers, null, null, null, 0, null, null, 63, null));
        List<String> built = m_2.b();
        assertTrue(m_2.k(built, Arrays.asList("x")));
        // The list from m_2.a is expected to refuse add, even though built accepted elements
        // through m_2.k.
        try {
            m_2.a(built).add("y");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test(expected = ArithmeticException.class)
    public void indexOverflowThrows() {
        m_2.h();
    }

    @Test
    public void text() {
        assertEquals("a,b", l.g0.e_2.F("a,b,", ","));
        assertEquals("a,b", l.g0.e_2.F("a,b", ";"));
        // Mask 6 defaults startIndex and ignoreCase, so the match is case-sensitive and found at
        // 2. In the next call, mask 2 defaults only startIndex, so ignoreCase true matches "ab" at
        // 0.
        assertEquals(2, l.g0.e_2.C("abAB", "AB", 0, false, 6, null));
        assertEquals(0, l.g0.e_2.C("abAB", "AB", 0, true, 2, null));
        assertEquals(1, l.g0.e_2.w("a.b.c", '.', 0, false, 6, null));
        assertEquals("b.c", l.g0.e_2.K("a.b.c", '.', null, 2, null));
        assertEquals("a", l.g0.e_2.N("a.b.c", '.', null, 2, null));
        // "x" holds no "::", and mask 2 defaults the value for a missing delimiter, which the test
        // expects to be the input itself.
        assertEquals("x", l.g0.e_2.O("x", "::", null, 2, null));
        assertEquals("v", l.g0.e_2.I("k::v", "::", null, 2, null));
        assertEquals("a b", l.g0.e_2.P("  a b\t").toString());
        assertTrue(l.g0.e_2.n("Big 2", "g 2", false, 2, null));
        assertEquals(Long.valueOf(42), l.g0.e_2.b("42"));
        assertNull(l.g0.e_2.b("4x"));
        assertTrue(l.g0.e_2.e("Big2", "Bi", true, 2, null));
        assertTrue(l.g0.e_2.l("Big2", "g2", false, 2, null));
        assertTrue(l.g0.e_2.f("abc", "ABC", true));
        assertFalse(l.g0.e_2.f("abc", "ABC", false));
        assertTrue(l.g0.e_2.g(" \n"));
        // Mask 4 defaults only ignoreCase, so the passed false is not used.
        assertEquals("a-b", l.g0.e_2.j("a.b", '.', '-', false, 4, null));
    }

    @Test
    public void sequences() {
        // yields 1, then from its continuation 2, then finishes
        p_2<l.f0.d_2<? super Integer>, d_2<? super u>, Object> block = (scope, done) ->
                scope.yield(1, continuation(ignored -> {
                    scope.yield(2, done);
                }));
        // f is expected to collect the sequence from b, which requires the block to be resumed
        // through both continuations before it finishes.
        assertEquals(Arrays.asList(1, 2), l.f0.e_2.f(l.f0.e_2.b(block)));

        // The sequence made from an iterator can run once; the second iterator() call is expected
        // to throw IllegalStateException.
        l.f0.b_2<String> once = l.f0.e_2.c(Arrays.asList("a", "b").iterator());
        assertEquals(Arrays.asList("a", "b"), l.f0.e_2.f(once));
        try {
            once.iterator();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void coroutineBuilders() {
        List<Object> results = new ArrayList<>();
        d_2<String> completion = continuation(results::add);
        // greet returns its value without suspending, so the coroutine completes on its first
        // resume with "hi bob".
        p_2<String, d_2<? super String>, Object> greet = (name, cont) -> "hi " + name;

        // a creates the coroutine without running it; resumeWith(u.a) starts it, and the result
        // reaches completion, which adds it to results.
        l.y.i.b_2.a(greet, "bob", completion).resumeWith(u.a);
        assertEquals(Arrays.asList("hi bob"), results);
        assertEquals(completion, l.y.i.b_2.b(completion));

        List<d_2<? super u>> parked = new ArrayList<>();
        m.a.h0 scope = () -> g_2.EMPTY;
        // The block keeps its continuation and returns b_2.c(), so the job stays incomplete until
        // the kept continuation is resumed. Mask 3 defaults the context and the start mode.
        m.a.m1 job = m.a.f_2.b(scope, null, null, (s, cont) -> {
            parked.add((d_2<? super u>) cont);
            return l.y.i.b_2.c();
        }, 3, null);
        assertFalse(job.isCompleted());
        parked.get(0).resumeWith(u.a);
        assertTrue(job.isCompleted());

        // When the block throws, the job's getFailure is expected to return that exception.
        m.a.m1 failed = m.a.f_2.a(scope, g_2.EMPTY, m.a.j0.DEFAULT, (s, cont) -> {
            throw new IllegalStateException("boom");
        });
        assertEquals("boom", failed.getFailure().getMessage());

        // c is expected to run the block with a scope whose context is the one passed, and to
        // return the block's result directly.
        assertEquals("ctx", m.a.f_2.c(g_2.EMPTY, (s, cont) -> s.getCoroutineContext() == g_2.EMPTY ? "ctx" : "other", completion));
    }

    /**
     * The unchecked type parameter lets one helper serve any result type; each continuation has
     * the empty context and forwards every resumed value to onResume.
     */
    private static <T> d_2<T> continuation(java.util.function.Consumer<Object> onResume) {
        return new d_2<T>() {
            @Override
            public g_2 getContext() {
                return g_2.EMPTY;
            }

            @Override
            public void resumeWith(Object result) {
                onResume.accept(result);
            }
        };
    }
}
