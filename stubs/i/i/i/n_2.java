package i.i.i;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

/** Stand-in for androidx.core.os.UserManagerCompat under its obfuscated name; hands on to the real one. */
public final class n_2 {
    private n_2() {
    }

    /** isUserUnlocked */
    public static boolean a(Context context) {
        return UserManagerCompat.isUserUnlocked(context);
    }
}
