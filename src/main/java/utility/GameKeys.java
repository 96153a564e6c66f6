/*
 * Names in one place the string keys that the game's stored data is saved and looked up under, so
 * writers and readers share the same key. Each key is a public static field that is not final, so
 * any code can reassign it for the whole program.
 */
package utility;

/**
 * Keys under which game data is stored and read.
 */
public class GameKeys {

    /**
     * The string values, not the field names, are what gets matched, so each value must stay
     * exactly as written, case included, or data saved under the old value is no longer found.
     */
    public static String leftThrowCardKey = "LeftThrowcard";
    public static String userNameKey = "U_name";
    public static String userCoinsKey = "U_coins";
    public static String userImageKey = "U_image";
    public static String userInitCoinsKey = "U_initcoins";
    public static String userDetailsKey = "UserDetailsmain";
    public static String userCardsKey = "usercards";
    public static String currentTurnKey = "currentturn";
    public static String antiClockwiseKey = "aniticlockwise";
    public static String dhscKey = "dhsc";
    public static String isFirstTurnKey = "IsFirstTurn";
    public static String bottomThrowCardKey = "BottomThrowcard";
    public static String bottomCardsKey = "BottomCards";
    public static String rightCardsKey = "RightCards";
    public static String topCardsKey = "TopCards";
    public static String leftCardsKey = "LeftCards";
    public static String userThrowArrayTypeKey = "UserThrowArrayType";
    public static String topThrowCardKey = "TopThrowcard";
    public static String rightThrowCardKey = "RightThrowcard";
    public static String lastThrownCombKey = "lastThrownComb";
    public static String turnWiseSeatIndexKey = "TurnWiseseatIndex";

    public static String myCombinationKey = "mycombinatin";
    public static String autoStartRoundKey = "AutostartRound";
    public static String gamePlayedKey = "getGamePlayed";
    public static String gameWonKey = "getGameWon";
    public static String autoPassKey = "getisAutopass";
    public static String gameRoundKey = "gameRound";
    public static String initBootKey = "initBoot";
    public static String isGameStartedKey = "Isgamestarted";
    public static String cardSetKey = "cardset";

    public static String coinsWhenStartedKey = "CoinsWhenStarted";

    public static String tableColorKey = "getTableColor";
    public static String blindSetKey = "blindset";

}
