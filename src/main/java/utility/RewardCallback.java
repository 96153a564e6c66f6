package utility;

/**
 * Told that the user earned the reward of a rewarded video. Callers name it onReward or
 * onRewardEarned; each overrides the one it calls.
 */
public abstract class RewardCallback {
    public void onReward() {
    }

    public void onRewardEarned() {
    }
}
