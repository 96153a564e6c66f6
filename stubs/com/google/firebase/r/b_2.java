package com.google.firebase.r;

/** Stand-in for Firebase's Provider, kept here under its obfuscated name. */
public interface b_2<T> {
    T get();
}
