package ads;

/**
 * Every method is an empty default, so a subclass overrides only the outcomes it needs.
 */
public abstract class AdCallback {

    /**
     * <h1>Trigger when finished</h1>
     * Provide a callback with ad finished.
     * @param isReady <code>True</code> when an ad has been shown, otherwise <code>False</code>.
     */
    public void onFinished(boolean isReady) {

    }

    /**
     * <h1>Trigger when rewarded</h1>
     * Provide a callback when user is rewarded.
     */
    public void onRewarded() {

    }

    /**
     * <h1>Trigger when not Rewarded</h1>
     * Provide a callback when user is not rewarded.
     */
    public void onNotRewarded() {

    }

}
