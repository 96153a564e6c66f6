package com.google.firebase.q;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Stand-in for Firebase's HeartBeatInfoStorage, kept here under its obfuscated name: the days on
 * which each user agent was seen, and the day of the last global heartbeat, in SharedPreferences.
 */
public class k_2 {
    private static final String GLOBAL = "fire-global";
    private static final int MAX_DATES = 30;
    private final SharedPreferences prefs;

    public k_2(Context context, String persistenceKey) {
        prefs = context.getSharedPreferences("FirebaseHeartBeat" + persistenceKey, Context.MODE_PRIVATE);
    }

    private static String day(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** shouldSendGlobalHeartBeat: true once a day, and that day is then taken. */
    synchronized boolean i(long now) {
        String today = day(now);
        if (today.equals(prefs.getString(GLOBAL, null))) return false;
        prefs.edit().putString(GLOBAL, today).commit();
        return true;
    }

    /** postHeartBeatCleanUp: keeps the newest MAX_DATES days of each user agent. */
    synchronized void g() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().equals(GLOBAL)) continue;
            TreeSet<String> dates = new TreeSet<>(prefs.getStringSet(entry.getKey(), new HashSet<>()));
            while (dates.size() > MAX_DATES) dates.pollFirst();
            editor.putStringSet(entry.getKey(), dates);
        }
        editor.commit();
    }

    /** getAllHeartBeats */
    synchronized List<l_2> c() {
        List<l_2> result = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().equals(GLOBAL)) continue;
            result.add(new l_2(entry.getKey(), new ArrayList<>(new TreeSet<>(prefs.getStringSet(entry.getKey(), new HashSet<>())))));
        }
        return result;
    }

    /** deleteAllHeartBeats: the global day stays. */
    synchronized void b() {
        String global = prefs.getString(GLOBAL, null);
        prefs.edit().clear().putString(GLOBAL, global).commit();
    }

    /** storeHeartBeat: the day of now under the user agent. */
    synchronized void k(long now, String userAgent) {
        Set<String> dates = new HashSet<>(prefs.getStringSet(userAgent, new HashSet<>()));
        dates.add(day(now));
        prefs.edit().putStringSet(userAgent, dates).commit();
    }
}
