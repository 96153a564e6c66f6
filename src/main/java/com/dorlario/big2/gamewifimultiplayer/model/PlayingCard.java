/*
 * Represents one card as an Android image view that knows its suit and rank. A card is filled from
 * a string of the form suit-rank. toString, getKey and getCardsParam return that same form, and it
 * is the key used to find the card's image in Card.cardKeys under the theme picked by
 * GameUtils.lastIndex. Ordering reads the game-wide suit order from Playing_MultiPlayer.gameRules,
 * and the static helpers match cards by that string rather than by object identity.
 */
package com.dorlario.big2.gamewifimultiplayer.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlario.big2.Playing;
import com.dorlario.big2.Playing_MultiPlayer;
import com.dorlario.big2.R;
import com.dorlario.big2.gamewifimultiplayer.SuitOrder;

import java.util.ArrayList;
import java.util.Arrays;

import utility.Card;
import utility.GameUtils;

@SuppressLint("AppCompatCustomView")
public class PlayingCard extends ImageView implements Comparable<PlayingCard>, Playing.Big2Card {
    /**
     * These are the fixed suit positions that getSuitInt returns, and the high, secondHigh,
     * secondLow and low names alias three, two, one and zero.
     */
    public final int zeroIndex = 0;
    public final int oneIndex = 1;
    public final int twoIndex = 2;
    public final int threeIndex = 3;
    public final int highIndex = threeIndex;
    public final int secondHighIndex = twoIndex;
    public final int secondLowIndex = oneIndex;
    public final int lowIndex = zeroIndex;

    /**
     * Matches by the suit-rank string, so a different view object holding the same card counts as
     * present, and an empty list returns false.
     */
    public static boolean contains(ArrayList<PlayingCard> cards1, PlayingCard c) {
        for (int i = 0; i < cards1.size(); i++) {
            if ((cards1.get(i).toString()).equals(c.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each name in order, adds the first source card whose string matches. Unmatched names are
     * skipped, and a repeated name adds the same card again.
     */
    public static ArrayList<PlayingCard> filterByNames(ArrayList<String> cardNames, ArrayList<PlayingCard> source) {
        ArrayList<PlayingCard> filtered = new ArrayList<>();
        for (int i = 0; i < cardNames.size(); i++) {
            for (int j = 0; j < source.size(); j++) {
                if (source.get(j).toString().contentEquals(cardNames.get(i))) {
                    filtered.add(source.get(j));
                    break;
                }
            }
        }
        return filtered;
    }

    private int rank;
    private String suit;
    private int tempRank;

    public PlayingCard(Context context) {
        super(context);

    }


    /**
     * Expects suit-rank, as in l-15, which gives suit l and rank 15; a string without a dash makes
     * parts[1] throw.
     */
    public void setCard(String cardString) {
        String[] parts = cardString.split("-");
        this.setSuit(parts[0]);
        int rankVal = Integer.valueOf(parts[1]);
        this.setRank(rankVal);
        // tempRank maps 14 to 1 and 15 to 2 and keeps every other rank, so l-15 gets tempRank 2
        // while rank stays 15.
        if (rankVal == 14) {
            this.setTempRank(1);
        } else if (rankVal == 15) {
            this.setTempRank(2);
        } else {
            this.setTempRank(rankVal);
        }
        // The card is left invisible, so showing it is up to the caller.
        this.setVisibility(INVISIBLE);
        setAlpha(1.0f);
        // Runs after suit and rank are set because it builds its key from them.
        setFaceImage();
        setBackgroundResource(0);
        // Sets the image again from cardString. A string missing from Card.cardKeys gives indexOf
        // -1, and the array lookup throws.
        if (GameUtils.lastIndex == 1) {
            this.setImageResource(Card.theme1Images[Arrays.asList(Card.cardKeys).indexOf(cardString)]);
        } else if (GameUtils.lastIndex == 2) {
            this.setImageResource(Card.theme2Images[Arrays.asList(Card.cardKeys).indexOf(cardString)]);
        } else if (GameUtils.lastIndex == 3) {
            this.setImageResource(Card.theme3Images[Arrays.asList(Card.cardKeys).indexOf(cardString)]);
        } else if (GameUtils.lastIndex == 4) {
            this.setImageResource(Card.theme4Images[Arrays.asList(Card.cardKeys).indexOf(cardString)]);
        } else {
            this.setImageResource(Card.defaultImages[Arrays.asList(Card.cardKeys).indexOf(cardString)]);
        }
        setDefaultLayout();
    }

    public String getKey() {
            return suit + "-" + rank;
    }

    public void setDefaultLayout() {
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public String getCardsParam() {
        return suit + "-" + rank;
    }

    /**
     * Returns the drawable id for the current key under the theme in GameUtils.lastIndex, the same
     * choice setFaceImage makes, but does not apply it.
     */
    public int getImage() {
        if (GameUtils.lastIndex == 1) {
            return Card.theme1Images[Arrays.asList(Card.cardKeys).indexOf(getKey())];
        } else if (GameUtils.lastIndex == 2) {
            return Card.theme2Images[Arrays.asList(Card.cardKeys).indexOf(getKey())];
        } else if (GameUtils.lastIndex == 3) {
            return Card.theme3Images[Arrays.asList(Card.cardKeys).indexOf(getKey())];
        } else if (GameUtils.lastIndex == 4) {
            return Card.theme4Images[Arrays.asList(Card.cardKeys).indexOf(getKey())];
        } else {
            return Card.defaultImages[Arrays.asList(Card.cardKeys).indexOf(getKey())];
        }
    }

    public int getRank() {
        return rank;
    }

    public String getSuit() {
        return suit;
    }

    /**
     * The position depends on the game-wide suitOrder, so it is only valid once gameRules is set.
     * DHSC uses one mapping, and every other order uses the second. An unknown suit returns -1.
     */
    public int getSuitInt() {
        if (Playing_MultiPlayer.gameRules.suitOrder == SuitOrder.DHSC) {
            if (suit.contentEquals("f")) {
                return threeIndex;
            } else if (suit.contentEquals("l")) {
                return twoIndex;
            } else if (suit.contentEquals("k")) {
                return oneIndex;
            } else if (suit.contentEquals("c")) {
                return zeroIndex;
            }
        } else {
            if (suit.contentEquals("k")) {
                return threeIndex;
            } else if (suit.contentEquals("l")) {
                return twoIndex;
            } else if (suit.contentEquals("f")) {
                return oneIndex;
            } else if (suit.contentEquals("c")) {
                return zeroIndex;
            }
        }
        return -1;
    }

    public int getTempRank() {
        return tempRank;
    }


    /**
     * Orders by suit position first and rank second, using rank rather than tempRank. Under the
     * non-DHSC mapping, k-3 against c-14 returns 1, since suit 3 beats suit 0.
     */
    @Override
    public int compareTo(PlayingCard obj) {
        if (getSuitInt() > obj.getSuitInt()) {
            return 1;
        } else if (getSuitInt() < obj.getSuitInt()) {
            return -1;
        } else if (getRank() > obj.getRank()) {
            return 1;
        } else if (getRank() < obj.getRank()) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Compares suit and rank directly, which gives the same answer as comparing the toString
     * values.
     */
    public boolean isSameCard(PlayingCard obj) {
        return (suit.contentEquals(obj.suit) && rank == obj.rank);
    }

    /**
     * Shows the card back chosen by GameUtils.currentIndex, which is a different field from the
     * lastIndex that picks face images.
     */
    public void showBlind() {
        if (GameUtils.currentIndex == 1) {
            this.setImageResource(R.drawable.blind_1);
        } else if (GameUtils.currentIndex == 2) {
            this.setImageResource(R.drawable.blind_3);
        } else if (GameUtils.currentIndex == 3) {
            this.setImageResource(R.drawable.blind_4);
        } else if (GameUtils.currentIndex == 4) {
            this.setImageResource(R.drawable.blindcard);
        } else {
            this.setImageResource(R.drawable.blind_card);
        }
    }


    public void setFaceImage() {
        if (GameUtils.lastIndex == 1) {
            this.setImageResource(Card.theme1Images[Arrays.asList(Card.cardKeys).indexOf(getKey())]);
        } else if (GameUtils.lastIndex == 2) {
            this.setImageResource(Card.theme2Images[Arrays.asList(Card.cardKeys).indexOf(getKey())]);
        } else if (GameUtils.lastIndex == 3) {
            this.setImageResource(Card.theme3Images[Arrays.asList(Card.cardKeys).indexOf(getKey())]);
        } else if (GameUtils.lastIndex == 4) {
            this.setImageResource(Card.theme4Images[Arrays.asList(Card.cardKeys).indexOf(getKey())]);
        } else {
            this.setImageResource(Card.defaultImages[Arrays.asList(Card.cardKeys).indexOf(getKey())]);
        }
    }


    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSuit(String suit) {
        this.suit = suit;
    }

    public void setTempRank(int tempRank) {
        this.tempRank = tempRank;
    }


    /**
     * This string is what contains, filterByNames and the image lookup compare against.
     */
    @Override
    public String toString() {
        return suit + "-" + rank;
    }
}
