package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google Sign-In (no sign-in service can be had here): the account is a local one,
 * made once per installation and kept in the app's preferences; the signed-in account is kept
 * while the process lives.
 */
public final class GoogleSignIn {
    static final String EXTRA_ID = "com.google.android.gms.auth.ACCOUNT_ID";
    static final String EXTRA_NAME = "com.google.android.gms.auth.ACCOUNT_NAME";
    private static final String PREFS = "google_sign_in";
    private static GoogleSignInAccount lastSignedIn;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity.getApplicationContext());
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }

    static GoogleSignInAccount localAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("local", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("local", id).putString("name", "Player " + id.substring(0, 4)).apply();
        }
        return new GoogleSignInAccount(id, prefs.getString("name", null));
    }

    static synchronized void signedIn(GoogleSignInAccount account) {
        lastSignedIn = account;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
