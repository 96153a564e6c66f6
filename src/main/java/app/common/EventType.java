/*
 * Defines the event constants, each holding a fixed string name given at construction;
 * CLIENT_INFO, for one, is passed when a client sends its join data to the server. Each constant
 * yields two keys: getIndex() returns its ordinal and getEventName() its string, while toString()
 * wraps the name in a log form instead of returning it.
 */
package app.common;

/**
 * It contains all the event type constants
 */
public enum EventType {

    CLIENT_INFO("ClientInfo"),
    CLIENT_INFO_ALL_USER("ClientInfoAllUsers"),
    SEND_SEAT_INDEX_TO_ALL("SendSeatToAll"),
    CLIENT_SEND_IMG("CLIENT_SEND_IMG"),
    BOOTVALUE_SELECTOINS("BOOTVALUE_SELECTOINS"),
    SERVER_UPDATE_IMG("SERVER_UPDATE_IMG"),
    OPEN_PLAYING("OPEN_PLAYING"),

    //Multiplayer events
    USER_REMOVE_FROM_MULTIPLAYER("USER_REMOVE_FROM_MULTIPLAYER"),
    RULES_CHANGES_ON_CONNECTED("ServerChangesRules"),
    CHANGE_TABLE_COLOR("ChangeTableColor"),
    CHANGE_BLIND_CARD("ChangeblindCard"),
    CHANGE_CARD_SET("ChageCardSet"),
    START_PLAYING("StartPlaying"),

    CLIENT_LEFT_GAME("ClientLeftGame"),
    GAME_RULE_DATA("GameRuleData"),
    COLLECT_COIN("collectCoins"),
    DEAL_CARD("DealCard"),

    //Game
    HANDLE_TURN("HandleTurn"),
    HANDLE_BUTTONCLICK("HandleButtonClick"),
    HANDLE_LEFT("handleleft"),
    HANDLE_PROFILECHANE("Handleprofilechange"),
    EVENT_CHANGE_TABLE("EVENT_CHANGE_TABLE"),
    HANDLE_MENUTABLECLICK("handlemenutableclick"),
    HANDLE_MENUBLINDCICK("handlemenublindclick"),
    HANDLE_MENUCARDSETCICK("handlemenucardsetclick"),
    HANDLE_USER_INTERACTION("HandleUserInterAction"),
    HANDLE_BUBBLE_DATA("HandleBubbleData"),
    USER_WINNER_ACTION("UserWinnerActions"),

    START_NEW_GAME("StartNewGame"),
    CLIENT_LEFT_BUTTON_CLICK("ClientLeftGameByButtonClick"),
    CLIENT_LEFT_ACCIDENTALLY("ClientLeftAccidentally"),
    CLOSE_SCORE_AND_START_NEW_GAME("CloseScoreBoardAndStartNewGame"),
    CLOSE_SCORE_AND_OPEN_HOME_SCREEN("CloseScoreOpenHome"),

    //Shared profiles
    REQUEST_PROFILE_INFO("RequestProfileInfo"),
    USER_PROFILE_INFO("UserSharedInfo"),

    CHAT_MESSAGE("NewChatMessage");

    private String eventName;

    EventType(String name) {
        this.eventName = name;
    }

    /**
     * The ordinal follows declaration order, so CLIENT_INFO is 0 and CLIENT_INFO_ALL_USER is 1;
     * adding or moving a constant shifts every index after it, while getEventName() stays the
     * same.
     */
    public int getIndex() {
        return ordinal();
    }

    public String getEventName() {
        return eventName;
    }

    @Override
    public String toString() {
        // Yields e.g. MDTE=>{eventName='ClientInfo'}, so code that needs the bare name must call
        // getEventName().
        return "MDTE=>" +
                "{eventName='" + eventName + '\'' +
                '}';
    }
}
