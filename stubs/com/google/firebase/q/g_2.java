package com.google.firebase.q;

/** Stand-in for Firebase's HeartBeatConsumer marker, kept here under its obfuscated name. */
public interface g_2 {
}
