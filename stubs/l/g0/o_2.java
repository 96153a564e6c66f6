package l.g0;

/**
 * Stand-in for kotlin.text.StringsKt__StringsKt, kept here under its obfuscated name. In the
 * "$default" forms each set bit of mask takes one argument's default, counted from the one after
 * the receiver: a start index defaults to 0, ignoreCase to false, a missing-delimiter value to the
 * receiver.
 */
public class o_2 extends n_2 {
    /** indexOf(String) */
    public static int C(CharSequence s, String other, int startIndex, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) startIndex = 0;
        if ((mask & 4) != 0) ignoreCase = false;
        String text = s.toString();
        for (int i = Math.max(startIndex, 0); i <= text.length() - other.length(); i++) {
            if (text.regionMatches(ignoreCase, i, other, 0, other.length())) return i;
        }
        return -1;
    }

    /** removeSuffix */
    public static String F(String s, CharSequence suffix) {
        return s.endsWith(suffix.toString()) ? s.substring(0, s.length() - suffix.length()) : s;
    }

    /** substringAfter(String delimiter) */
    public static String I(String s, String delimiter, String missing, int mask, Object unused) {
        if ((mask & 2) != 0) missing = s;
        int index = s.indexOf(delimiter);
        return index < 0 ? missing : s.substring(index + delimiter.length());
    }

    /** substringAfter(char delimiter) */
    public static String K(String s, char delimiter, String missing, int mask, Object unused) {
        return I(s, String.valueOf(delimiter), missing, mask, unused);
    }

    /** substringBefore(char delimiter) */
    public static String N(String s, char delimiter, String missing, int mask, Object unused) {
        return O(s, String.valueOf(delimiter), missing, mask, unused);
    }

    /** substringBefore(String delimiter) */
    public static String O(String s, String delimiter, String missing, int mask, Object unused) {
        if ((mask & 2) != 0) missing = s;
        int index = s.indexOf(delimiter);
        return index < 0 ? missing : s.substring(0, index);
    }

    /** trim: whitespace off both ends */
    public static CharSequence P(CharSequence s) {
        int start = 0;
        int end = s.length();
        while (start < end && Character.isWhitespace(s.charAt(start))) start++;
        while (end > start && Character.isWhitespace(s.charAt(end - 1))) end--;
        return s.subSequence(start, end);
    }

    /** contains(CharSequence) */
    public static boolean n(CharSequence s, CharSequence other, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) ignoreCase = false;
        return C(s, other.toString(), 0, ignoreCase, 0, null) >= 0;
    }

    /** indexOf(char) */
    public static int w(CharSequence s, char c, int startIndex, boolean ignoreCase, int mask, Object unused) {
        return C(s, String.valueOf(c), startIndex, ignoreCase, mask, unused);
    }
}
