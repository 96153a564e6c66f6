package l.g0;

/** Stand-in for kotlin.text.StringsKt__StringsJVMKt, kept here under its obfuscated name. */
public class n_2 extends m_2 {
    /** startsWith(prefix, ignoreCase = false when bit 2 of mask is set) */
    public static boolean e(String s, String prefix, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) ignoreCase = false;
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /** equals(other, ignoreCase), null-safe */
    public static boolean f(String s, String other, boolean ignoreCase) {
        if (s == null) return other == null;
        return ignoreCase ? s.equalsIgnoreCase(other) : s.equals(other);
    }

    /** isBlank */
    public static boolean g(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }

    /** replace(oldChar, newChar, ignoreCase = false when bit 4 of mask is set) */
    public static String j(String s, char oldChar, char newChar, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 4) != 0) ignoreCase = false;
        if (!ignoreCase) return s.replace(oldChar, newChar);
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            out.append(Character.toLowerCase(c) == Character.toLowerCase(oldChar) ? newChar : c);
        }
        return out.toString();
    }

    /** endsWith(suffix, ignoreCase = false when bit 2 of mask is set) */
    public static boolean l(String s, String suffix, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) ignoreCase = false;
        return s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
    }
}
