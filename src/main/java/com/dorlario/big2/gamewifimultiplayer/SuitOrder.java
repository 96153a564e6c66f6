/*
 * Two suit orderings, each carrying a fixed integer code read through getValue.
 */
package com.dorlario.big2.gamewifimultiplayer;

public enum SuitOrder {
    SHDC(0),
    DHSC(1);

    private int value;

    private SuitOrder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
