package m.a;

/** Stand-in for kotlinx.coroutines.CoroutineScope, kept here under its obfuscated name. */
public interface h0 {
    l.y.g_2 getCoroutineContext();
}
