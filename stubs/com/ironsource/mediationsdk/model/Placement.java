package com.ironsource.mediationsdk.model;

/** Stand-in for the IronSource SDK's Placement (no ad service here): the placement a video was shown for. */
public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return "placement name: " + placementName;
    }
}
