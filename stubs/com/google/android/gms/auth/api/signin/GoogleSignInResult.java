package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/** Stand-in for Google Sign-In's GoogleSignInResult (no sign-in service here). */
public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    /**
     * This constructor is package-private, while the real class's constructor is public.
     */
    GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "GoogleSignInResult{" + status + ", " + account + "}";
    }
}
