package l;

/** Stand-in for kotlin.Pair, kept here under its obfuscated name. */
public final class m_2<A, B> {
    private final A first;
    private final B second;

    public m_2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
