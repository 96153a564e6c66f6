/*
 * Two turn directions, each carrying a fixed integer code from getValue. toString prints that code
 * inside a labelled brace form instead of the constant name.
 */
package com.dorlario.big2.gamewifimultiplayer;

public enum RotationDirection {
    CLOCKWISE(2), ANTICLOCKWISE(3);

    private int value;

    RotationDirection(int value) {
        this.value = value;

    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {

        return "GAME_TOTAL_PLAYERSMultiPlayer{" +
                "NumberOfPlayers=" + value +
                '}';
    }
}
