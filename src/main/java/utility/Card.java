package utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.dorlario.big2.Playing;
import com.dorlario.big2.R;

import java.util.Arrays;

/**
 * A card of the single-player game, the twin of gamewifimultiplayer.model.PlayingCard. Its key is
 * "suit-rank": suits c, f, k, l; ranks 3..15, where 14 is the ace and 15 the two. The suit order
 * follows GamePreferences.isSuitClickBig2(): off (SHDC) k > l > f > c, on (DHSC) f > l > k > c.
 */
@SuppressLint("AppCompatCustomView")
public class Card extends ImageView implements Comparable<Card>, Playing.Big2Card {
    public static final String[] cardKeys = {
            "c-3", "c-4", "c-5", "c-6", "c-7", "c-8", "c-9", "c-10", "c-11", "c-12", "c-13", "c-14", "c-15",
            "f-3", "f-4", "f-5", "f-6", "f-7", "f-8", "f-9", "f-10", "f-11", "f-12", "f-13", "f-14", "f-15",
            "k-3", "k-4", "k-5", "k-6", "k-7", "k-8", "k-9", "k-10", "k-11", "k-12", "k-13", "k-14", "k-15",
            "l-3", "l-4", "l-5", "l-6", "l-7", "l-8", "l-9", "l-10", "l-11", "l-12", "l-13", "l-14", "l-15"};
    /** Card faces in cardKeys order. */
    public static int[] defaultImages = {
            R.drawable.card_c_3, R.drawable.card_c_4, R.drawable.card_c_5, R.drawable.card_c_6, R.drawable.card_c_7,
            R.drawable.card_c_8, R.drawable.card_c_9, R.drawable.card_c_10, R.drawable.card_c_11, R.drawable.card_c_12,
            R.drawable.card_c_13, R.drawable.card_c_14, R.drawable.card_c_15,
            R.drawable.card_f_3, R.drawable.card_f_4, R.drawable.card_f_5, R.drawable.card_f_6, R.drawable.card_f_7,
            R.drawable.card_f_8, R.drawable.card_f_9, R.drawable.card_f_10, R.drawable.card_f_11, R.drawable.card_f_12,
            R.drawable.card_f_13, R.drawable.card_f_14, R.drawable.card_f_15,
            R.drawable.card_k_3, R.drawable.card_k_4, R.drawable.card_k_5, R.drawable.card_k_6, R.drawable.card_k_7,
            R.drawable.card_k_8, R.drawable.card_k_9, R.drawable.card_k_10, R.drawable.card_k_11, R.drawable.card_k_12,
            R.drawable.card_k_13, R.drawable.card_k_14, R.drawable.card_k_15,
            R.drawable.card_l_3, R.drawable.card_l_4, R.drawable.card_l_5, R.drawable.card_l_6, R.drawable.card_l_7,
            R.drawable.card_l_8, R.drawable.card_l_9, R.drawable.card_l_10, R.drawable.card_l_11, R.drawable.card_l_12,
            R.drawable.card_l_13, R.drawable.card_l_14, R.drawable.card_l_15};
    /** The card themes GameUtils.lastIndex 1..4 picks; they show the same faces for now. */
    public static int[] theme1Images = defaultImages, theme2Images = defaultImages,
            theme3Images = defaultImages, theme4Images = defaultImages;

    private String suit;
    private int rank;
    private int tempRank;

    public Card(Context context) {
        super(context);
    }

    /** Takes a "suit-rank" key and shows its face in the current theme. */
    public void loadCard(String key) {
        String[] parts = key.split("-");
        suit = parts[0];
        rank = Integer.parseInt(parts[1]);
        tempRank = rank == 14 ? 1 : rank == 15 ? 2 : rank;
        setFaceImage();
    }

    private static int[] themeImages() {
        switch (GameUtils.lastIndex) {
            case 1: return theme1Images;
            case 2: return theme2Images;
            case 3: return theme3Images;
            case 4: return theme4Images;
            default: return defaultImages;
        }
    }

    public int getImage() {
        return themeImages()[Arrays.asList(cardKeys).indexOf(getCardsParam())];
    }

    public void setFaceImage() {
        setImageResource(getImage());
    }

    /** The card back of the table's GameUtils.currentIndex. */
    public void showBlind() {
        switch (GameUtils.currentIndex) {
            case 1: setImageResource(R.drawable.blind_1); break;
            case 2: setImageResource(R.drawable.blind_3); break;
            case 3: setImageResource(R.drawable.blind_4); break;
            case 4: setImageResource(R.drawable.blindcard); break;
            default: setImageResource(R.drawable.blind_card);
        }
    }

    public String getSuit() {
        return suit;
    }

    public int getRank() {
        return rank;
    }

    /** The face value: 1 for the ace, 2 for the two, else the rank. */
    public int getTempRank() {
        return tempRank;
    }

    /** 0 for the lowest suit up to 3 for the highest. */
    public int getSuitInt() {
        String order = GamePreferences.isSuitClickBig2() ? "cklf" : "cflk";
        return order.indexOf(suit);
    }

    /** Big 2 strength: rank first, then suit. */
    @Override
    public int compareTo(Card other) {
        return Integer.compare(Playing.strength(this), Playing.strength(other));
    }

    public boolean isSameCard(Card other) {
        return suit.equals(other.suit) && rank == other.rank;
    }

    public String getCardsParam() {
        return suit + "-" + rank;
    }

    @Override
    public String toString() {
        return suit + "-" + rank;
    }
}
