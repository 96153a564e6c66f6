package m.a;

/** Stand-in for kotlinx.coroutines.CoroutineStart, kept here under its obfuscated name. */
public enum j0 {
    /** Runs the coroutine at once. */
    DEFAULT
}
