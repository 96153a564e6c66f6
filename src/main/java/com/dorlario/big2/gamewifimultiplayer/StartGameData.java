/*
 * Carries the settings that start a game: a start time plus four options turned from integer codes
 * into enums. The object round-trips through Gson JSON.
 */
package com.dorlario.big2.gamewifimultiplayer;

import app.connection.wifi.Big2Logger;
import com.google.gson.Gson;

import java.io.Serializable;

public class StartGameData implements Serializable{
    public long startTime;
    public SuitOrder suitOrder;
    public RotationDirection direction;
    public AutoPass autoPass;
    public AutoRound autoRound;

    /**
     * Each code is matched against its enum's getValue, and a code that matches neither constant
     * leaves that field null.
     */
    public StartGameData(long time, int suitOrderCode, int directionIndex, int autoPassCode, int autoRoundCode) {
        startTime = time;

        if (suitOrderCode == SuitOrder.SHDC.getValue()) {
            suitOrder = SuitOrder.SHDC;
        } else if (suitOrderCode == SuitOrder.DHSC.getValue()) {
            suitOrder = SuitOrder.DHSC;
        }

        if (directionIndex == RotationDirection.CLOCKWISE.getValue()) {
            direction = RotationDirection.CLOCKWISE;
        } else if (directionIndex == RotationDirection.ANTICLOCKWISE.getValue()) {
            direction = RotationDirection.ANTICLOCKWISE;
        }

        if (autoPassCode == AutoPass.AUTOPASSOFF.getValue()) {
            autoPass = AutoPass.AUTOPASSOFF;
        } else if (autoPassCode == AutoPass.AUTOPASSON.getValue()) {
            autoPass = AutoPass.AUTOPASSON;
        }

        if (autoRoundCode == AutoRound.AUTOROUNDOFF.getValue()) {
            autoRound = AutoRound.AUTOROUNDOFF;
        } else if (autoRoundCode == AutoRound.AUTOROUNDON.getValue()) {
            autoRound = AutoRound.AUTOROUNDON;
        }
    }

    /**
     * Gson builds the object without running the constructor, so the enum fields come from their
     * JSON names, not from integer codes.
     */
    public static StartGameData fromJson(String json) {
        Big2Logger.logKeyValue("IntentDataStartPlaying", "CreateNewObject: " + json);
        Gson gson = new Gson();
        return gson.fromJson(json, StartGameData.class);
    }

    /**
     * Emits the fields as Gson JSON, which is the form fromJson reads back.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);

    }
}
