/*
 * Holds a game mode, default 1, that is read from and written as Gson JSON.
 */
package com.dorlario.big2.gamewifimultiplayer.model;

import app.connection.wifi.Big2Logger;
import com.google.gson.Gson;

import java.io.Serializable;

public class GameRule implements Serializable {
    private int mode = 1;

    /**
     * Gson uses the implicit no-arg constructor here, so a JSON object without mode keeps the
     * default 1.
     */
    public static GameRule fromJson(String json) {
        Big2Logger.logKeyValue("GameRuleMultiPlayer", "makeDataUsingJson: data : " + json);
        Gson gson = new Gson();
        return gson.fromJson(json, GameRule.class);
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);

    }
}
