/*
 * Two automatic next-round settings, each carrying a fixed integer code read through getValue.
 */
package com.dorlario.big2.gamewifimultiplayer;

public enum AutoRound {
    AUTOROUNDON(0),
    AUTOROUNDOFF(1);

    private int value;

    private AutoRound(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
