package androidx.work.impl.k0;

/** Stand-in for WorkManager's WorkSpecKt, kept here under its obfuscated name. */
public final class y {
    private y() {
    }

    /** generationalId */
    public static x a(u workSpec) {
        return new x(workSpec.a, workSpec.generation);
    }
}
