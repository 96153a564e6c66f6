/*
 * Lists the user's turn states, and toString wraps each label, which equals the constant's name,
 * as in UserState[UserPickedCard].
 */
package com.dorlario.big2.gamewifimultiplayer.core;

public enum UserState {
    NULL("NULL"),
    UserTurnStarted("UserTurnStarted"),
    InitiateFight("InitiateFight"),
    UserPickedCard("UserPickedCard"),
    UserThrownMeld("UserThrownMeld"),
    UserMergeMeld("UserMergeMeld"),
    UserThrownCard("UserThrownCard");

    private String label;

    UserState(String label) {
        this.label = label;

    }

    @Override
    public String toString() {
        return "UserState" + "[" + label + "]";
    }
}
