package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Stand-in for the IronSource mediation SDK (no ad service can be had here). Ads load at once and
 * a shown ad plays a user who watches it to the end; the listeners hear of it on the main thread
 * after the show call returns, in the SDK's order.
 */
public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean initialized;
    private static boolean interstitialReady;

    private IronSource() {
    }

    /**
     * appKey and adUnits are ignored in this stub, unlike the IronSource SDK, which sets up only
     * the listed ad units for that app key.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        initialized = true;
        MAIN.post(() -> {
            if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        });
    }

    /** No advertising id can be had here. */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    /**
     * The id is dropped in this stub, unlike the SDK, which keeps it as the user's id.
     */
    public static void setUserId(String userId) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        if (!initialized) return;
        MAIN.post(() -> {
            interstitialReady = true;
            if (interstitialListener != null) interstitialListener.onInterstitialAdReady();
        });
    }

    public static void showInterstitial() {
        InterstitialListener listener = interstitialListener;
        if (listener == null) return;
        boolean ready = interstitialReady;
        interstitialReady = false;
        MAIN.post(() -> {
            if (!ready) {
                listener.onInterstitialAdShowFailed(new com.ironsource.mediationsdk.logger.IronSourceError(509, "No ads to show"));
                return;
            }
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return initialized;
    }

    public static void showRewardedVideo(String placementName) {
        RewardedVideoListener listener = rewardedVideoListener;
        if (listener == null) return;
        boolean available = initialized;
        MAIN.post(() -> {
            if (!available) {
                listener.onRewardedVideoAdShowFailed(new com.ironsource.mediationsdk.logger.IronSourceError(509, "No ads to show"));
                return;
            }
            Placement placement = new Placement(placementName);
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdRewarded(placement);
            listener.onRewardedVideoAdClosed();
        });
    }

    /** No offerwall can be had here. */
    public static void showOfferwall() {
    }

    /**
     * Empty in this stub, unlike the SDK, which is told of the activity's pause and resume here.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
