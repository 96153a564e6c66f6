package androidx.work.impl.utils.a0;

/** Stand-in for WorkManager's TaskExecutor, kept here under its obfuscated name; WorkManager hands it in. */
public interface c_2 {
    /** executeOnTaskThread */
    void c(Runnable runnable);
}
