package androidx.work.impl.k0;

/** Stand-in for WorkManager's WorkSpec, kept here under its obfuscated name. */
public final class u {
    /** WorkInfo.State */
    public enum State {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;

        /** isFinished */
        public boolean e() {
            return this == SUCCEEDED || this == FAILED || this == CANCELLED;
        }
    }

    public final String a;
    public State e;
    public final int generation;

    public u(String id, State state, int generation) {
        this.a = id;
        this.e = state;
        this.generation = generation;
    }
}
