/*
 * Signs the user in to Google Play Games, submits the highest chip count to a leaderboard, and
 * opens the leaderboard screen. When asked, signIn first tries a silent sign-in: success submits
 * the score, and failure falls back to the interactive sign-in screen. An explicit sign-in goes
 * straight to that screen. The host activity must pass the returned Intent and request code to
 * onActivityResult, which stores the account and, for request code 1000, opens the leaderboard.
 * The account field is the shared state that isSignedIn, getAccount and submitScore all read.
 */
package utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.dorlario.big2.R;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class LeaderboardHelper {

    public static String leaderBoardTag = "LeaderBoardTag";
    private GoogleSignInAccount account;
    private Activity activity;

    public LeaderboardHelper(Activity activity) {
        this.activity = activity;
    }

    public GoogleSignInAccount getAccount() {
        return account;
    }

    /**
     * True only once onActivityResult or a silent sign-in has stored an account; it does not query
     * the platform.
     */
    public boolean isSignedIn() {
        return account != null;
    }

    /**
     * Takes (data, requestCode), not the order of the Activity callback. On success the account is
     * stored; code 1000 then opens the leaderboard, while 1004 only stores it. On failure a dialog
     * shows the status message, or the sign_in_failed string when that message is null or empty.
     */
    public void onActivityResult(Intent data, int requestCode) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        Log.d(leaderBoardTag, "on Activity Result : " + result.toString());
        if (result.isSuccess()) {
            // The signed in account is stored in the result.
            account = result.getSignInAccount();
            if (requestCode == 1000) {
                showLeaderboard(account);
            }
        } else {
            String message = result.getStatus().getStatusMessage();
            if (message == null || message.isEmpty()) {
                message = activity.getString(R.string.sign_in_failed);
            }
            new AlertDialog.Builder(activity).setMessage(message)
                    .setNeutralButton(android.R.string.ok, null).show();
        }
    }

    /**
     * Fetches the leaderboard intent for google_leaderboard_id and starts it under request code
     * 9004; only the success case is handled here.
     */
    public void showLeaderboard(GoogleSignInAccount account){
            Games.getLeaderboardsClient(activity, account)
                    .getLeaderboardIntent(activity.getString(R.string.google_leaderboard_id))
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            activity.startActivityForResult(intent, 9004);
                        }
                    });
    }

    public void signIn(final boolean isSilentSignIn) {
        // The default games sign-in options are used for both the silent and the interactive path.
        final GoogleSignInClient signInClient = GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        if (isSilentSignIn) {
            signInClient.silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(Task<GoogleSignInAccount> task) {
                    if (task.isSuccessful()) {
                        // A successful silent sign-in submits the score right away, without going
                        // through an activity result.
                        account = task.getResult();
                        Log.d(leaderBoardTag, "on SilentSign in Complete: " + account.toString());
                        submitScore();
                    } else {
                        Log.d(leaderBoardTag, "on SilentSign in Failed: ");
                        // Falling back under code 1004 means onActivityResult stores the account
                        // but does not open the leaderboard.
                        Intent intent = signInClient.getSignInIntent();
                        activity.startActivityForResult(intent, 1004);
                    }
                }
            });
        } else {
            Log.d(leaderBoardTag, "on SilentSign Ask For Login: ");
            Intent intent = signInClient.getSignInIntent();
            // Request code 1000 marks an explicit sign-in, so a successful result goes on to show
            // the leaderboard.
            activity.startActivityForResult(intent, 1000);
        }
    }

    public void submitScore() {
        try {
            GoogleSignInAccount signedInAccount;
            // When account is set, the platform's last signed-in account is used. Otherwise
            // getAccount also returns null, so a score is sent only after a sign-in has filled
            // account.
            if (isSignedIn()) {
                signedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
            } else {
                signedInAccount = getAccount();
            }
            if (signedInAccount != null) {
                Log.d(leaderBoardTag, "OnChips Update:--- ");
                // Sends GamePreferences.getHighestChips() immediately; every listener below only
                // logs the outcome.
                Games.getLeaderboardsClient(activity.getApplicationContext(), signedInAccount)
                        .submitScoreImmediate(activity.getResources().getString(R.string.google_leaderboard_id), GamePreferences.getHighestChips())
                        .addOnCompleteListener(new OnCompleteListener<ScoreSubmissionData>() {
                            @Override
                            public void onComplete(Task<ScoreSubmissionData> task) {

                                Log.d(leaderBoardTag, "onComplete: ");
                            }
                        })
                        .addOnCanceledListener(new OnCanceledListener() {
                            @Override
                            public void onCanceled() {

                                Log.d(leaderBoardTag, "onCanceled: ");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.d(leaderBoardTag, "onFailure: " + e.getMessage());
                            }
                        })
                        .addOnSuccessListener(new OnSuccessListener<ScoreSubmissionData>() {
                            @Override
                            public void onSuccess(ScoreSubmissionData data) {
                                Log.d(leaderBoardTag, "onSuccess: " + data.getLeaderboardId());
                                Log.d(leaderBoardTag, "onSuccess: " + data.getPlayerId());
                            }
                        });
            }
        } catch (Exception ex) {
            // An exception raised while building the request is printed rather than passed to the
            // caller.
            ex.printStackTrace();
        }
    }


}
