/*
 * Holds one room's settings, which are the entry fee, max bet, level, text and two images, all set
 * in the constructor with no setters.
 */
package com.dorlario.big2.gamewifimultiplayer.player;

import com.google.gson.Gson;

import java.io.Serializable;

public class RoomConfig implements Serializable {

    /**
     * title and description have no getters, so they leave this class only in the toString JSON.
     */
    private String title;
    private long entryFee;
    private String description;
    private int level;
    private long maxBet;
    private RoomImage frontImage;
    private RoomImage backImage;

    /**
     * Stores every argument as given with no checks, so null images or negative fees pass through.
     */
    public RoomConfig(String title, long entryFee, String description, int level, long maxBet, RoomImage frontImage, RoomImage backImage) {
        this.title = title;
        this.entryFee = entryFee;
        this.description = description;
        this.level = level;
        this.maxBet = maxBet;
        this.frontImage = frontImage;
        this.backImage = backImage;

    }

    public long getEntryFee() {
        return entryFee;
    }

    public long getMaxBet() {
        return maxBet;
    }

    public int getLevel() {
        return level;
    }

    public RoomImage getBackImage() {
        return backImage;
    }

    public RoomImage getFrontImage() {
        return frontImage;
    }

    /**
     * toString delegates to Gson, so anything that logs or sends this string depends on that
     * output.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);

    }
}
