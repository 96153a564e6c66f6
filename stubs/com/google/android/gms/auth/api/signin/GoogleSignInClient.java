package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Google Sign-In's GoogleSignInClient (no sign-in service here). */
public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /** Succeeds with the account signed in before, else fails: sign-in is required. */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return account != null ? Tasks.forResult(account)
                : Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    /**
     * The sign-in screen's intent. Here it already names the local account; handed back as the
     * screen's result, it signs that account in.
     */
    public Intent getSignInIntent() {
        GoogleSignInAccount account = GoogleSignIn.localAccount(context);
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName())
                .putExtra(GoogleSignIn.EXTRA_ID, account.getId())
                .putExtra(GoogleSignIn.EXTRA_NAME, account.getDisplayName());
    }
}
