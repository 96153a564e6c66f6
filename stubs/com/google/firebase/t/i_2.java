package com.google.firebase.t;

/** Stand-in for Firebase's UserAgentPublisher, kept here under its obfuscated name. */
public interface i_2 {
    /** getUserAgent */
    String a();
}
