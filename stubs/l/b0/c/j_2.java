package l.b0.c;

/** Stand-in for kotlin.jvm.internal.Intrinsics, kept here under its obfuscated name. */
public final class j_2 {
    private j_2() {
    }

    /** checkNotNullParameter */
    public static void e(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + paramName);
        }
    }

    /** stringPlus */
    public static String l(String self, Object other) {
        return self + other;
    }
}
