package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardedAd (no ad service here): loads at once, and a
 * shown ad is watched to the end, so its reward is always earned.
 */
public class RewardedAd {
    private final FullScreenContentCallback[] content = {null};

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        FullScreenAds.post(() -> callback.onAdLoaded(new RewardedAd()));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenAds.playWatched(content, () -> listener.onUserEarnedReward(new RewardItem(1, "reward")));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        content[0] = callback;
    }
}
