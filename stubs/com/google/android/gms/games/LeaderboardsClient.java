package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play Games' LeaderboardsClient (no games service here): each player's best score
 * per leaderboard is kept in the app's preferences, and the leaderboard intent carries it.
 */
public class LeaderboardsClient {
    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";
    public static final String EXTRA_PLAYER_SCORE = "com.google.android.gms.games.PLAYER_SCORE";
    private final SharedPreferences scores;
    private final GoogleSignInAccount account;

    LeaderboardsClient(Context context, GoogleSignInAccount account) {
        this.scores = context.getSharedPreferences("games_leaderboards", Context.MODE_PRIVATE);
        this.account = account;
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        // The player-score extra exists only in this stub; -1 means no score is kept for this
        // player.
        return Tasks.forResult(new Intent(ACTION_VIEW_LEADERBOARD)
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                .putExtra(EXTRA_PLAYER_SCORE, scores.getLong(key(leaderboardId), -1)));
    }

    /** Keeps the score when it beats the player's best. */
    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        String key = key(leaderboardId);
        // Higher always counts as better, and the score is kept only on this device; a real
        // leaderboard may rank lower scores first.
        if (score > scores.getLong(key, Long.MIN_VALUE)) scores.edit().putLong(key, score).apply();
        return Tasks.forResult(new ScoreSubmissionData(leaderboardId, account.getId()));
    }

    private String key(String leaderboardId) {
        return leaderboardId + "/" + account.getId();
    }
}
