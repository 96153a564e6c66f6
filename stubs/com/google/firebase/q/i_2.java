package com.google.firebase.q;

import com.google.android.gms.tasks.Task;

/** Stand-in for Firebase's HeartBeatController, kept here under its obfuscated name. */
public interface i_2 {
    /** getHeartBeatsHeader */
    Task<String> a();
}
