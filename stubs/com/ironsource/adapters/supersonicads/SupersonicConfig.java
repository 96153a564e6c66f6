package com.ironsource.adapters.supersonicads;

/** Stand-in for the IronSource SDK's SupersonicConfig (no ad service here). */
public final class SupersonicConfig {
    private static final SupersonicConfig INSTANCE = new SupersonicConfig();
    private SupersonicConfig() {
    }

    public static SupersonicConfig getConfigObj() {
        return INSTANCE;
    }

    /** Rewards are reported to the app's listener here, so this stand-in always has client-side callbacks. */
    public void setClientSideCallbacks(boolean clientSideCallbacks) {
    }
}
