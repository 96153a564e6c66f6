package androidx.work.impl.foreground;

/** Stand-in for WorkManager's ForegroundProcessor, kept here under its obfuscated name; WorkManager hands it in. */
public interface a {
    /** startForeground */
    void a(String workSpecId, androidx.work.g_2 foregroundInfo);
}
