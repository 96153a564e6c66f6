package utility;

/** Placement names of the IronSource ad units. */
public final class AdPlacements {
    public static final String DEFAULT_PLACEMENT = "DefaultRewardedVideo";

    private AdPlacements() {
    }
}
