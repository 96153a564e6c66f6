package com.google.android.gms.games.leaderboard;

/** Stand-in for Play Games' ScoreSubmissionData (no games service here). */
public final class ScoreSubmissionData {
    private final String leaderboardId;
    private final String playerId;

    /**
     * This carries only the two ids, not the real class's per-timespan score results.
     */
    public ScoreSubmissionData(String leaderboardId, String playerId) {
        this.leaderboardId = leaderboardId;
        this.playerId = playerId;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
