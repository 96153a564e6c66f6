package com.dorlario.big2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorlario.big2.gamewifimultiplayer.StartGameData;
import com.dorlario.big2.gamewifimultiplayer.player.Player;

import java.util.ArrayList;

import app.messaging.ActivityHandler;
import utility.GameUtils;

/** The Wi-Fi multiplayer game, played by 2-4 devices over the lobby's sockets. */
public class Playing_MultiPlayer extends Activity {
    /** Called on the UI thread when a turn's time is up. */
    public interface OnDoneCallback {
        void onDone();
    }

    /** This device's server seat: 0 on the host. */
    public static int bottomSeat;
    /** The rules of the running game. */
    public static StartGameData gameState;
    /** Seat-indexed players. */
    public static ArrayList<Player> players = new ArrayList<>();
    public static Handler uiHandler;
    /** Code 30: the score card's time ran out. */
    public static ActivityHandler gameHandler;
    /** Seconds the score card waits before the next round. */
    public static int newRoundTime = 10;
    public static boolean isScoreCardOpen;
    /** 1 while the first round of a game is on. */
    public static int passCount2;
    /** Rounds in a row this player has won. */
    public static int betMultiplier;
    public static boolean isPaused;

    /** The player at serverSeat left or dropped. */
    public static void handleUserLeft(int serverSeat) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_playing);
        GameUtils.activity = this;
        gameState = (StartGameData) getIntent().getSerializableExtra("IntentDataStartPlaying");
        uiHandler = new Handler(getMainLooper());
        gameHandler = new ActivityHandler(this, "Playing_MultiPlayer") {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }
}
