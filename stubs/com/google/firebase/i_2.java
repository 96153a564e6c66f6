package com.google.firebase;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Stand-in for FirebaseApp, kept here under its obfuscated name: an app's name and id. */
public class i_2 {
    private final String name;
    private final String applicationId;

    public i_2(String name, String applicationId) {
        this.name = name;
        this.applicationId = applicationId;
    }

    /** getPersistenceKey: the name and the application id, each Base64 without padding. */
    public String l() {
        return encode(name) + "+" + encode(applicationId);
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
