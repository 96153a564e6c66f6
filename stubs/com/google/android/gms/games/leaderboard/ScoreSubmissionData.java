package com.google.android.gms.games.leaderboard;

/** Stand-in for Play Games' ScoreSubmissionData (no games service here). */
public final class ScoreSubmissionData {
    private final String leaderboardId;
    private final String playerId;

    public ScoreSubmissionData(String leaderboardId, String playerId) {
        this.leaderboardId = leaderboardId;
        this.playerId = playerId;
    }

    /** getLeaderboardId, under its obfuscated name */
    public String a() {
        return leaderboardId;
    }

    /** getPlayerId, under its obfuscated name */
    public String b() {
        return playerId;
    }
}
