/*
 * Two auto-pass settings, each carrying a fixed integer code read through getValue.
 */
package com.dorlario.big2.gamewifimultiplayer;

public enum AutoPass {
    AUTOPASSON(0),
    AUTOPASSOFF(1);

    private int value;

    private AutoPass(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
