/*
 * Models one seated player built from a connection data model, holding chips, score, name, avatar
 * data and the cards dealt to them. An optional PlayerView mirrors chip changes and the robot
 * switch on screen. Chip changes for the bottom-seat player are also saved to GamePreferences.
 */
package com.dorlario.big2.gamewifimultiplayer.player;

import android.app.Activity;
import android.graphics.Bitmap;

import app.connection.data.ImageConverter;
import app.network.ClientConnectionDataModel;
import com.dorlario.big2.Playing_MultiPlayer;
import com.dorlario.big2.R;
import com.dorlario.big2.gamewifimultiplayer.model.PlayingCard;

import java.util.ArrayList;

import utility.GamePreferences;

public class Player {

    private long chips = 0;
    private long score = 0;
    private int state = 0;
    private int position = 0;
    private String name = "";
    private String avatarUrl = "";

    private Activity activity = null;

    private ArrayList<PlayingCard> cards = null;
    private PlayerView view = null;
    private boolean robot = false;

    public Player(Activity activity, ClientConnectionDataModel clientConnectionDataModel) {
        this.activity = activity;
        position = clientConnectionDataModel.getSeat();
        chips = clientConnectionDataModel.getCoins();
        // score is filled from the model's time-left value.
        score = clientConnectionDataModel.getTimeLeft();
        name = clientConnectionDataModel.getUserName();
        avatarUrl = clientConnectionDataModel.getAvatar();
        state = 0;
        view = null;
        robot = clientConnectionDataModel.isRobot();
        cards = new ArrayList<PlayingCard>();
    }

    public void addCard(PlayingCard card) {
        cards.add(card);
    }
    /**
     * Stores the new total and saves it to preferences only when this player sits at
     * Playing_MultiPlayer.bottomSeat. It refreshes the view if one is attached, where a total of
     * -1 shows as a dash.
     */
    private void updateChips(long chips) {
        this.chips = chips;
        if (getPosition() == Playing_MultiPlayer.bottomSeat) {
            GamePreferences.setChips(chips);
        }
        if (view != null) {
            view.setChips(this.chips);
        }
    }

    /**
     * amount may be negative, so 500 chips plus -200 leaves 300.
     */
    public void addChips(long amount) {
        updateChips(getChips()+amount);
    }

    /**
     * Decodes the stored avatar string into a bitmap through ImageConverter, and a null string
     * returns null.
     */
    public Bitmap getAvatar() {
        if (avatarUrl != null) {
            return ImageConverter.decodeBase64(avatarUrl);
        }
        return null;
    }

    // Accessors
    public ArrayList<PlayingCard> getCards() {
        return cards;
    }

    public long getChips() {
        return chips;
    }

    public long getScore() {
        return score;
    }

    public PlayerView getView() {
        return view;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isRobot() {
        return robot;
    }

    public void setAvatarUrl(String avatar) {
        this.avatarUrl = avatar;
    }

    public void setView(PlayerView view) {
        this.view = view;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Needs setView first, because both view calls go through getView, which is null until then.
     */
    public void makeRobot() {
        robot = true;
        this.getView().setName("ROBOT");
        this.getView().setAvatarDrawable(activity.getResources().getDrawable(R.drawable.robot));
    }
}
