package com.google.firebase.q;

/** Stand-in for Firebase's HeartBeatInfo, kept here under its obfuscated name. */
public interface j_2 {
    /** HeartBeat */
    enum a { NONE, GLOBAL }

    /** getHeartBeatCode */
    a b(String sdkName);
}
