package l;

/** Stand-in for kotlin.Unit, kept here under its obfuscated name: the single "no value" result. */
public final class u {
    public static final u a = new u();

    private u() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
