package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Google Mobile Ads stand-in (no ad service can be had here): ads load at once and a
 * shown ad plays a user who watches it to the end. Callbacks are posted to the main thread, after
 * the call that caused them returns, as the real SDK delivers them.
 */
public final class FullScreenAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FullScreenAds() {
    }

    public static void post(Runnable callback) {
        MAIN.post(callback);
    }

    /** Shown, then (for a rewarded ad) the reward, then dismissed. */
    public static void playWatched(FullScreenContentCallback[] content, Runnable reward) {
        post(() -> {
            if (content[0] != null) content[0].onAdShowedFullScreenContent();
            if (reward != null) reward.run();
            if (content[0] != null) content[0].onAdDismissedFullScreenContent();
        });
    }
}
