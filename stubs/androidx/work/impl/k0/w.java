package androidx.work.impl.k0;

/** Stand-in for WorkManager's WorkSpecDao, kept here under its obfuscated name. */
public interface w {
    /** getWorkSpec: null when there is none with that id */
    u o(String id);
}
