package ads;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorlario.big2.R;
import com.ironsource.mediationsdk.IronSource;

import utility.AdPlacements;
import utility.GameUtils;
import utility.GamePreferences;

/**
 * Picks a network for each show. Interstitials try Google first and then IronSource. Rewarded
 * videos try IronSource first and then Google.
 */
public class AdManager {

    /**
     * Activity used by the <b>GoogleAd Service</b> and <b>IronSource Ads</b> helpers.
     */
    private final Activity activity;

    /**
     * <h2>IronSource Ads Manager</h2>
     * For managing ads provided by IronSource.
     */
    private IronSourceAds ironSourceAds;
    /**
     * <h2>Google Ads Manager</h2>
     * For managing ads provided by Google Play Services.
     */
    private GoogleAds googleAds;


    /**
     * <h1>Ad Manager Constructor</h1>
     *
     * @param activity <code>Activity</code>
     *                 To initialize helpers for both Google and IronSource.
     */
    public AdManager(@NonNull Activity activity) {
        this.activity = activity;
        initHelpers();
    }


    /**
     * Initialize and start google ads and IronSource.
     */
    private void initHelpers() {

        // The null checks make this repeatable: a later call never builds a helper again or reruns
        // its constructor's SDK setup.
        if (googleAds == null)
            googleAds = new GoogleAds(activity);
        if (ironSourceAds == null)
            ironSourceAds = new IronSourceAds(activity);
    }

    public void loadAds() {
        ironSourceAds.loadInterstitial();
            googleAds.loadAds();
    }

    /**
     * Only Google's cached ads are dropped here; IronSource keeps its own state.
     */
    public void release() {
        if (googleAds != null) {
            googleAds.clearAds();
        }
    }

    /**
     * <h1>Show Interstitial Ads</h1>
     * This method decides which Ad it has to load.
     * @param adCallback Provide a callback when ad is destroyed.
     *                   Either it has been shown or failed.
     */
    public void showInterstitial(@Nullable AdCallback adCallback) {

        // Purchased users and offline devices get no ad, but the callback still receives
        // onFinished(false) so the caller can carry on.
        if (!GamePreferences.isPurchased() && GameUtils.getInstance().isNetworkConnected(activity)) {
            initHelpers();
            if (googleAds.isInterstitialReady())
                googleAds.showInterstitial(adCallback);
            else if (IronSource.isInterstitialReady())
                ironSourceAds.showInterstitial(adCallback);
            else {
                // Neither network has an ad ready, so report no show and request loads for a later
                // call.
                if (adCallback != null) adCallback.onFinished(false);
                loadAds();
            }
        } else {
            if (adCallback != null) adCallback.onFinished(false);
        }
    }


    public void showRewardedAd(@Nullable AdCallback adCallback) {
        showRewardedVideo(AdPlacements.DEFAULT_PLACEMENT, adCallback);
    }

    /**
     * <h1>Show Rewarded Video Ads</h1>
     * This method decides which Rewarded video Ad has been loaded it has to display.
     * @param placement Name of the placement to show.
     *                  This parameter only works in case of IronSource Ads.
     * @param adCallback Provide a callback when Ad has seen or closed.
     *                   {@link AdCallback#onRewarded()} if rewarded, otherwise {@link AdCallback#onNotRewarded()}.
     */
    public void showRewardedVideo(String placement, @Nullable AdCallback adCallback) {

        // When offline, the reward fails at once and the user is told to check connectivity; no
        // load is attempted.
        if (!GameUtils.getInstance().isNetworkConnected(activity)){
            if (adCallback != null) adCallback.onNotRewarded();
            Toast.makeText(activity, activity.getResources().getString(R.string.CrosscheckConnectivity), Toast.LENGTH_SHORT).show();
            return;
        }

        initHelpers();

        // The placement is used only on this IronSource path; Google's rewarded ad ignores it.
        if (IronSource.isRewardedVideoAvailable()) {
            ironSourceAds.showRewardedVideo(placement, adCallback);
        } else if (googleAds.isRewardedReady()) {
            googleAds.showRewarded(adCallback);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.Videonotavsavailable), Toast.LENGTH_SHORT).show();
            if (adCallback != null) adCallback.onNotRewarded();
            loadAds();
        }
    }
}
