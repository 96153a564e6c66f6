package l.b0.b;

/** Stand-in for kotlin.jvm.functions.Function1, kept here under its obfuscated name. */
public interface l_2<P, R> {
    R invoke(P p);
}
