package l.g0;

/** Stand-in for kotlin.text.StringsKt__StringNumberConversionsKt, kept here under its obfuscated name. */
public class m_2 extends f_2 {
    /** toLongOrNull */
    public static Long b(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
