package androidx.work;

/** Stand-in for WorkManager's Logger, kept here under its obfuscated name. */
public abstract class l_2 {
    private static final int MAX_TAG_LENGTH = 23;

    /** tagWithPrefix: "WM-" + tag, cut to the 23 characters a log tag may have. */
    public static String i(String tag) {
        String prefixed = "WM-" + tag;
        return prefixed.length() > MAX_TAG_LENGTH ? prefixed.substring(0, MAX_TAG_LENGTH) : prefixed;
    }
}
