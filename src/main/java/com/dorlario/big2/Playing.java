package com.dorlario.big2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import app.messaging.ActivityHandler;
import utility.Card;
import utility.GameUtils;

/** The single-player game: Big 2 at a table's bet against three computer players. */
public class Playing extends Activity {
    public static final int bottomSeat = 0, leftSeat = 1, topSeat = 2, rightSeat = 3;
    /** The computer players' names and avatars, index for index. */
    public static final String[] playerNames = {"Ava", "Ben", "Chloe", "Dan", "Ella", "Finn", "Grace", "Hugo",
            "Iris", "Jack", "Kim", "Leo", "Mia", "Noah", "Olive", "Paul"};
    public static final int[] cardImageIds = {R.drawable.a0, R.drawable.a1, R.drawable.a2, R.drawable.a3,
            R.drawable.a4, R.drawable.a5, R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9,
            R.drawable.a10, R.drawable.a11, R.drawable.a12, R.drawable.a13, R.drawable.a14, R.drawable.a15};

    /** Rounds played in this game; 0 while the first is on. */
    public static int roundNum;
    public static boolean gameStarted;
    public static boolean gameEnded;
    /** The table's bet. */
    public static long initBoot;
    /** Rounds in a row the player has won. */
    public static int noPlayer;
    /** 1 while the first round of a game is on. */
    public static int opponentNum;
    public static boolean profileOpened;
    public static int currentTurn;
    public static boolean isFirstTurn;
    /** The seats in the order they play. */
    public static ArrayList<Integer> turnWiseSeatIndexes = new ArrayList<>();
    /** The kind of combination on the table: "", single, pair, three or five. */
    public static String userThrowArrayType = "";
    public static ArrayList<Card> lastThrownCombination = new ArrayList<>();
    public static ArrayList<Card> bottomCards = new ArrayList<>(), leftCards = new ArrayList<>(),
            topCards = new ArrayList<>(), rightCards = new ArrayList<>();
    public static ArrayList<Card> bottomThrowCards = new ArrayList<>(), leftThrowCards = new ArrayList<>(),
            topThrowCards = new ArrayList<>(), rightThrowCards = new ArrayList<>();
    /** The player's hand split into groups. */
    public static ArrayList<ArrayList<Card>> myCombinations = new ArrayList<>();
    /** Codes: 14 home and 15 continue from the score card, 26 a popup over the game closed. */
    public static ActivityHandler messageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_playing);
        GameUtils.activity = this;
        messageHandler = new ActivityHandler(this, "Playing") {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }
}
