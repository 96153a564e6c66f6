package ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorlario.big2.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

/**
 * Holds at most one loaded interstitial and one loaded rewarded ad. A null field means not ready;
 * a loaded ad stays cached until it is shown or cleared.
 */
public class GoogleAds {

    /**
     * <h1>LOG TAG</h1>
     * For finding logs from logcat.
     */
    private final String logTag = "__AdsHelper__GA__";

    /**
     * <h2>Loading Flag</h2>
     * <code>True</code> while the <b>Interstitial Ad</b> is loading.
     */
    private boolean interstitialLoading;
    /**
     * <h2>Loading Flag</h2>
     * <code>True</code> while the <b>Rewarded Ad</b> is loading.
     */
    private boolean rewardedLoading;

    /**
     * <h1>Current Activity</h1>
     * Activity used to load and show the ads.
     */
    private final Activity activity;

    /**
     * <h2>Interstitial Ad</h2>
     */
    private InterstitialAd interstitialAd;
    /**
     * <h2>Rewarded Ad</h2>
     */
    private RewardedAd rewardedAd;

    protected boolean isInterstitialReady() {
        return interstitialAd != null;
    }

    protected boolean isRewardedReady() {
        return rewardedAd != null;
    }

    /**
     * <h1>Google Ads Constructor</h1>
     *
     * @param activity Activity of the current screen.
     */
    public GoogleAds(@NonNull Activity activity) {
        this.activity = activity;

        //	Initialize the Google Mobile Ads SDK
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });

        loadAds();
    }

    public void loadAds() {
        loadRewarded();
        loadInterstitial();
    }

    /**
     * <h1>Load Interstitial Ads</h1>
     * This method does not have to be called every time.
     * It is checking whether Ad has been loaded already or not and then loads Interstitial.
     */
    protected void loadInterstitial() {
        if (!GameUtils.getInstance().isNetworkConnected(activity)){
            return;
        }
        // Skip when an ad is already cached, a request is in flight, or ads were purchased away.
        if (interstitialAd != null || interstitialLoading || GamePreferences.isPurchased())
            return;

        // Set before the asynchronous load so that a second call during loading returns early;
        // both callbacks clear it.
        interstitialLoading = true;

        InterstitialAd.load(activity,
                activity.getResources().getString(R.string.GoogleInterstitialId),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.d(logTag, "onAdFailedToLoad(i): " + adError.getMessage());
                        // Clearing the flag on failure lets the next loadAds call retry.
                        interstitialAd = null;
                        interstitialLoading = false;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.d(logTag, "onAdLoaded(I): ");
                        // The parameter shadows the field, so the field is reached through
                        // GoogleAds.this.
                        GoogleAds.this.interstitialAd = interstitialAd;
                        interstitialLoading = false;
                    }
                });
    }

    /**
     * <h1>Load Rewarded Ads</h1>
     * This method does not have to be called every time.
     * It is checking whether Ad has been loaded already or not and then loads Rewarded.
     */
    protected void loadRewarded() {
        if (!GameUtils.getInstance().isNetworkConnected(activity)){
            return;
        }
        // Same guards as loadInterstitial, applied to the rewarded ad.
        if (rewardedAd != null || rewardedLoading || GamePreferences.isPurchased())
            return;

        rewardedLoading = true;

        RewardedAd.load(activity,
                activity.getResources().getString(R.string.GoogleRewardedId),
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d(logTag, "onAdFailedToLoad(R): " + loadAdError.getMessage());
                        // Clearing the flag on failure lets the next loadAds call retry.
                        rewardedAd = null;
                        rewardedLoading = false;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        Log.d(logTag, "onAdLoaded(R): ");
                        GoogleAds.this.rewardedAd = rewardedAd;
                        rewardedLoading = false;
                    }
                });
    }

    /**
     * Both ready checks become false, but the loading flags are left alone, so a load already in
     * flight can still fill these fields.
     */
    protected void clearAds() {
        rewardedAd = null;
        interstitialAd = null;
    }


    /**
     * <h1>Show Interstitial</h1>
     * <p>
     * Displays the loaded interstitial ad to the user.
     *
     * @param callback Provide a callback so that we can know if Ad is either shown or failed to show.
     */
    protected void showInterstitial(@Nullable AdCallback callback) {
        // Precondition: isInterstitialReady() is true; a null interstitialAd throws
        // NullPointerException here.
        Log.d(logTag, "ShowInterstitialAd: ");
        //Display
        interstitialAd.show(activity);
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                SoundManager.getInstance(activity).playBackgroundMusic();
                Log.d(logTag, "onAdDismissedFullScreenContent(I): ");
                // Report success, then drop the used ad and load a replacement, so the next
                // isInterstitialReady reflects the new load.
                if (callback != null) callback.onFinished(true);
                interstitialAd = null;
                loadInterstitial();
                GameUtils.isReady = false;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                Log.d(logTag, "onAdFailedToShowFullScreenContent(I): ");
                // A failed show also discards the ad, so a fresh one is requested instead of
                // retrying this one.
                if (callback != null) callback.onFinished(false);
                interstitialAd = null;
                GameUtils.isReady = false;
                loadInterstitial();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                SoundManager.getInstance(activity).pauseBackgroundMusic();
                Log.d(logTag, "onAdShowedFullScreenContent(I): ");
                // isReady stays true while the ad covers the screen; dismissal and failure both
                // reset it.
                GameUtils.isReady = true;
            }
        });
    }

    /**
     * <h1>Show Rewarded</h1>
     * <p>
     * Displays the loaded rewarded ad to the user.
     *
     * @param callback Provide a callback so that we can know if ad has been seen or failed to show.
     *                 Callback can sense if the user has been rewarded or not.
     */
    protected void showRewarded(@Nullable AdCallback callback) {
        // Holds the reward earned while the ad is on screen.
        final RewardItem[] rewardItem = {null};
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem earnedItem) {
                Log.d(logTag, "onUserEarnedReward(R): ");
                Log.d(logTag, "The user earned the reward.");
                int rewardAmount = earnedItem.getAmount();
                String rewardType = earnedItem.getType();
                Log.d(logTag, "onUserEarnedReward: Amount  --->   " + rewardAmount + "   |   Type  --->   " + rewardType);
                rewardItem[0] = earnedItem;
            }
        });
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Log.d(logTag, "onAdFailedToShowFullScreenContent(R): ");
                // On a failed show, the ad is discarded, a reload starts, and the caller is told
                // there was no reward.
                rewardedAd = null;
                rewardItem[0] = null;
                loadRewarded();
                GameUtils.isReady = false;
                if (callback != null) callback.onNotRewarded();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                SoundManager.getInstance(activity).playBackgroundMusic();
                Log.d(logTag, "onAdDismissedFullScreenContent(R): ");
                if (callback != null) {
                    // The reward outcome is decided only on dismissal, from whether
                    // onUserEarnedReward fired while the ad was showing.
                    if (rewardItem[0] == null)
                        callback.onNotRewarded();
                    else
                        callback.onRewarded();
                }
                GameUtils.isReady = false;
                rewardItem[0] = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                SoundManager.getInstance(activity).pauseBackgroundMusic();
                Log.d(logTag, "onAdShowedFullScreenContent(R): ");
                // As soon as the ad is on screen the field is cleared and a replacement load
                // starts while this one plays.
                rewardedAd = null;
                rewardItem[0] = null;
                loadRewarded();
                GameUtils.isReady = true;
            }
        });
    }
}
