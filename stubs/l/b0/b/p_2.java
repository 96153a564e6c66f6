package l.b0.b;

/** Stand-in for kotlin.jvm.functions.Function2, kept here under its obfuscated name. */
public interface p_2<P1, P2, R> {
    R invoke(P1 p1, P2 p2);
}
