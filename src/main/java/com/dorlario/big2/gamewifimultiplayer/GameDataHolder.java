/*
 * Holds one shared, mutable set of per-game card lists and user state behind a lazily created
 * static instance. Code reads and writes the public fields directly, and reset swaps in a fresh
 * instance.
 */
package com.dorlario.big2.gamewifimultiplayer;

import android.annotation.SuppressLint;

import com.dorlario.big2.gamewifimultiplayer.core.UserState;
import com.dorlario.big2.gamewifimultiplayer.model.PlayingCard;

import java.util.ArrayList;

public class GameDataHolder {

    @SuppressLint("StaticFieldLeak")
    private static GameDataHolder instance;

    public ArrayList<ArrayList<PlayingCard>> trickHistory = new ArrayList<>();
    public int currentIndex = -1;

    public UserState state = UserState.NULL;
    public ArrayList<PlayingCard> myCards = new ArrayList<>();
    public ArrayList<PlayingCard> playedCards = new ArrayList<>();
    public ArrayList<PlayingCard> lastPlayed = new ArrayList<>();
    public ArrayList<PlayingCard> selectedCards = new ArrayList<>();
    public boolean locked = false;

    public ArrayList<PlayingCard> pickedCards = new ArrayList<>();
    public ArrayList<PlayingCard> discards = new ArrayList<>();
    public ArrayList<PlayingCard> melds = new ArrayList<>();

    public ArrayList<PlayingCard> pendingCards = new ArrayList<>();

    public static GameDataHolder getInstance() {
        if (instance == null) {
            instance = new GameDataHolder();
        }
        return instance;
    }

    /**
     * Replaces only the static reference, so a caller still holding the old object keeps seeing
     * its lists and must fetch again through getInstance afterwards.
     */
    public void reset() {
        instance = new GameDataHolder();
        System.gc();
    }
}
