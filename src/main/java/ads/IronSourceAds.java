/*
 * Wraps the IronSource SDK for interstitial and rewarded video ads shown on one activity. The
 * constructor runs init, which picks a user id, starts the SDK for both ad units and requests an
 * interstitial. Each show method installs a fresh SDK-wide listener just before asking the SDK to
 * show, so a later call replaces the listener, and with it the AdCallback, of an earlier one. The
 * listeners report outcomes through the AdCallback, set GameUtils.isReady to true while an ad is
 * open and back to false on close or failure, and pause or resume background music.
 */
package ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dorlario.big2.R;
import com.dorlario.big2.Spinner;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import utility.GameUtils;
import utility.SoundManager;

public class IronSourceAds {

    /**
     * <h1>Log Tag</h1>
     * For identifying logs by the logcat.
     */
    public final String logTag = "__AdsHelper__IS__";
    Activity activity;
    boolean initialized = false;

    public IronSourceAds(Activity activity){
        this.activity = activity;
        init();
    }

    /**
     * <h1>Pre Interstitial Ads</h1>
     * This method preloads the interstitial ads for display.
     */
    public void loadInterstitial() {
        // Requests a load only when the SDK holds no ready interstitial, so repeated calls do not
        // stack loads.
        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }
    }

    /**
     * <h1>Play Interstitial Ads</h1>
     * Method to display the prefetched Ads.
     */
    protected void showInterstitial(@Nullable AdCallback callback) {
        // The listener is global to the SDK, so setting it right before showing ties this call's
        // callback to the events of this showing.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdClicked() {
                Log.d(logTag, "onInterstitialAdClicked(IronSource): ");
            }

            @Override
            public void onInterstitialAdClosed() {
                Log.d(logTag, "onInterstitialAdClosed(IronSource): ");
                SoundManager.getInstance(activity).playBackgroundMusic();
                GameUtils.isReady = false;
                if (callback != null) callback.onFinished(true);
                // Requesting a new interstitial after close, and likewise after a show failure,
                // lets the next showInterstitial find one ready.
                loadInterstitial();

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                Log.d(logTag, "onInterstitialAdLoadFailed(IronSource): ");
            }

            @Override
            public void onInterstitialAdOpened() {
                GameUtils.isReady = true;
                SoundManager.getInstance(activity).pauseBackgroundMusic();
                Log.d(logTag, "onInterstitialAdOpened(IronSource): ");
            }

            @Override
            public void onInterstitialAdReady() {
                Log.d(logTag, "onInterstitialAdReady(IronSource): ");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                Log.d(logTag, "onInterstitialAdShowFailed(IronSource): ");
                GameUtils.isReady = false;
                if (callback != null) callback.onFinished(false);
                loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.d(logTag, "onInterstitialAdShowSucceeded(IronSource): ");
            }
        });

        IronSource.showInterstitial();
    }

    /**
     * <h1>Display Rewarded Ads</h1>
     * Method to display the prefetched rewarded video for the given placement.
     *
     */
    protected void showRewardedVideo(String placement, @Nullable AdCallback callback) {

        // One-element array so the anonymous listener can record the reward, since captured locals
        // must be effectively final; it stays null unless onRewardedVideoAdRewarded fires before
        // the close.
        final Placement[] placements = new Placement[1];

        IronSource.setRewardedVideoListener(new RewardedVideoListener() {


            @Override
            public void onRewardedVideoAdOpened() {
                SoundManager.getInstance(activity).pauseBackgroundMusic();
                GameUtils.isReady = true;
                Log.d(logTag, "onRewardedVideoAdOpened: ");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Music resumes only when this activity is the instance returned by
                // Spinner.getInstance(); on any other activity it stays paused after the close.
                if (activity.equals(Spinner.getInstance())) {
                    SoundManager.getInstance(activity).playBackgroundMusic();
                }

                Log.d(logTag, "onRewardedVideoAdClosed: ");
                GameUtils.isReady = false;
                if (callback != null) {
                    // The reward is decided at close time: a recorded placement gives onRewarded,
                    // otherwise onNotRewarded, for example when the video is closed before the
                    // reward event arrives.
                    if (placements[0] != null)
                        callback.onRewarded();
                    else
                        callback.onNotRewarded();
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean b) {
                Log.d(logTag, "onRewardedVideoAvailabilityChanged: ");
            }

            @Override
            public void onRewardedVideoAdStarted() {
                Log.d(logTag, "onRewardedVideoAdStarted: ");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                Log.d(logTag, "onRewardedVideoAdEnded: ");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.d(logTag, "onRewardedVideoAdRewarded: ");
                placements[0] = placement;
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                GameUtils.isReady = false;
                Log.d(logTag, "onRewardedVideoAdShowFailed: ");
                // A failed show reports onNotRewarded at once and, unlike the interstitial path,
                // requests no reload here.
                if (callback != null) callback.onNotRewarded();
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.d(logTag, "onRewardedVideoAdClicked: ");
            }
        });

        IronSource.showRewardedVideo(placement);
    }

    public void init() {
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        String userId;
        String appName = activity.getResources().getString(R.string.app_name);
        String advertiserId = IronSource.getAdvertiserId(activity);
        // The advertiser id becomes the user id when present and non-empty; otherwise the app name
        // string is used.
        if (advertiserId != null && !advertiserId.contentEquals(""))
            userId = advertiserId;
        else
            userId = appName;
        IronSource.setUserId(userId);
        // The SDK is started for the interstitial and rewarded video units only, then an
        // interstitial is requested straight away so one can be ready for the first show.
        IronSource.init(activity, activity.getString(R.string.id_Ironsource_App_key), IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
        loadInterstitial();
    }
}
