package l.y;

/** Stand-in for kotlin.coroutines.CoroutineContext, kept here under its obfuscated name. */
public interface g_2 {
    /** EmptyCoroutineContext: no dispatcher, so a coroutine runs on the thread that resumes it. */
    g_2 EMPTY = new g_2() {
    };
}
