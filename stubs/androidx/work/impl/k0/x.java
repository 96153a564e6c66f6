package androidx.work.impl.k0;

/** Stand-in for WorkManager's WorkGenerationalId: a work spec's id and generation. */
public final class x {
    public final String a;
    public final int b;

    x(String workSpecId, int generation) {
        this.a = workSpecId;
        this.b = generation;
    }
}
