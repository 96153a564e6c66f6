package com.google.firebase.q;

import java.util.List;

/** Stand-in for Firebase's HeartBeatResult, kept here under its obfuscated name: one user agent and its dates. */
public final class l_2 {
    private final String userAgent;
    private final List<String> dates;

    l_2(String userAgent, List<String> dates) {
        this.userAgent = userAgent;
        this.dates = dates;
    }

    /** getUserAgent */
    public String c() {
        return userAgent;
    }

    /** getUsedDates */
    public List<String> b() {
        return dates;
    }
}
