package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAds;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Stand-in for the Google Mobile Ads SDK's InterstitialAd (no ad service here): loads at once, shown to the end. */
public class InterstitialAd {
    private final FullScreenContentCallback[] content = {null};

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        FullScreenAds.post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void show(Activity activity) {
        FullScreenAds.playWatched(content, null);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        content[0] = callback;
    }
}
