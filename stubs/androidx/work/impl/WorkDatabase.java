package androidx.work.impl;

/** Stand-in for WorkManager's Room database; WorkManager hands it in. */
public abstract class WorkDatabase {
    /** workSpecDao */
    public abstract androidx.work.impl.k0.w I();
}
