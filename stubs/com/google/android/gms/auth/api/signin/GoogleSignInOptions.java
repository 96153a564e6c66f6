package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Sign-In's GoogleSignInOptions (no sign-in service here). */
public class GoogleSignInOptions {
    /** DEFAULT_GAMES_SIGN_IN, under its obfuscated name */
    public static final GoogleSignInOptions b = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }
}
