package com.google.firebase.m.a;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Firebase's @Background qualifier, kept here under its obfuscated name. */
@Retention(RetentionPolicy.RUNTIME)
public @interface a {
}
