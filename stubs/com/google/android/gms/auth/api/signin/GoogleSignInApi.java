package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/** Stand-in for Google Sign-In's GoogleSignInApi (no sign-in service here). */
public final class GoogleSignInApi {
    private static final int SIGN_IN_CANCELLED = 12501;

    /**
     * The sign-in screen's result: the account it names is signed in; no result (the user backed
     * out) is a cancelled sign-in.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(GoogleSignIn.EXTRA_ID);
        if (id == null) return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra(GoogleSignIn.EXTRA_NAME));
        GoogleSignIn.signedIn(account);
        return new GoogleSignInResult(account, new Status(CommonStatusCodes.SUCCESS));
    }
}
