/*
 * Sets up the chip denominations and the seat image views for a betting table, applying a
 * multiplier to a fixed set of four base chip values. The constructor scales those values and
 * fills cumulativeBets with every multiple of the smallest chip up to the largest. It also looks
 * up four seat ImageView arrays by id, all in the same order. As a side effect, it records the
 * stored chip balance into HomeScreen.coinsBeforeGame. The activity's layout must already contain
 * frm_table and the seat ids, or those lookups yield null.
 */
package utility;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorlario.big2.HomeScreen;
import com.dorlario.big2.R;

import java.util.ArrayList;

public class ChipTable {

    /**
     * Static, so it is shared by every ChipTable and replaced with a new empty map each time one
     * is constructed.
     */
    public static SparseArray<PlayerPanel> chipTableViews;
    public ArrayList<Long> cumulativeBets;
    public Long[] chipValues;
    public FrameLayout tableFrame;
    public int[] chipDrawables;
    public Typeface typeface;
    public Activity activity;

    public ImageView[] bottomSeats, leftSeats, rightSeats, topSeats;

    public ArrayList<PlayerViewHolder> chipStacks;

    public ChipTable(Activity activity, Long bidAmountMuliplyer) {

        this.activity = activity;
// Snapshot of the stored chip count, taken when the table is built.
HomeScreen.coinsBeforeGame = GamePreferences.getChips();
        Log.d("Coinlog", "Inttermediate: "+HomeScreen.coinsBeforeGame);
        chipValues = new Long[]{5L, 10L, 50L, 100L};
        cumulativeBets = new ArrayList<>();

        tableFrame = activity.findViewById(R.id.frm_table);
        typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/cambriab_bold.ttf");

        chipStacks = new ArrayList<>();
        chipTableViews = new SparseArray<>();

        for (int i = 0; i < chipValues.length; i++) {
            // Each base value is multiplied in place; for example, a multiplier of 2 gives {10,
            // 20, 100, 200}. A null multiplier throws on unboxing.
            chipValues[i] = (chipValues[i] * bidAmountMuliplyer);
        }

        // Steps by the smallest chip until the largest is reached. With values {10, 20, 100, 200}
        // it adds 10, 20, ..., 200, twenty entries in all. A multiplier of 0 or below leaves the
        // largest value not above 0, so the list stays empty.
        for (long i = 0; i < chipValues[chipValues.length - 1]; i = i + chipValues[0]) {
            cumulativeBets.add(i + chipValues[0]);
        }

        // Four drawables, the same count as chipValues.
        chipDrawables = new int[]{
                R.drawable.chips_blue, R.drawable.chips_yellow, R.drawable.chips_pink,
                R.drawable.chips_green
        };

        // Each side's array lists its 11 seat views in the same id-suffix order, so one index
        // picks the matching seat on every side.
        bottomSeats = new ImageView[]{
                activity.findViewById(R.id.bottom_1),
                activity.findViewById(R.id.bottom_2),
                activity.findViewById(R.id.bottom_3),
                activity.findViewById(R.id.bottom_4),
                activity.findViewById(R.id.bottom_5),
                activity.findViewById(R.id.bottom_31),
                activity.findViewById(R.id.bottom_32),
                activity.findViewById(R.id.bottom_33),
                activity.findViewById(R.id.bottom_21),
                activity.findViewById(R.id.bottom_22),
                activity.findViewById(R.id.bottom_one),
        };

        leftSeats = new ImageView[]{
                activity.findViewById(R.id.left_1),
                activity.findViewById(R.id.left_2),
                activity.findViewById(R.id.left_3),
                activity.findViewById(R.id.left_4),
                activity.findViewById(R.id.left_5),
                activity.findViewById(R.id.left_31),
                activity.findViewById(R.id.left_32),
                activity.findViewById(R.id.left_33),
                activity.findViewById(R.id.left_21),
                activity.findViewById(R.id.left_22),
                activity.findViewById(R.id.left_one),
        };

        rightSeats = new ImageView[]{
                activity.findViewById(R.id.right_1),
                activity.findViewById(R.id.right_2),
                activity.findViewById(R.id.right_3),
                activity.findViewById(R.id.right_4),
                activity.findViewById(R.id.right_5),
                activity.findViewById(R.id.right_31),
                activity.findViewById(R.id.right_32),
                activity.findViewById(R.id.right_33),
                activity.findViewById(R.id.right_21),
                activity.findViewById(R.id.right_22),
                activity.findViewById(R.id.right_one),
        };

        topSeats = new ImageView[]{
                activity.findViewById(R.id.top_1),
                activity.findViewById(R.id.top_2),
                activity.findViewById(R.id.top_3),
                activity.findViewById(R.id.top_4),
                activity.findViewById(R.id.top_5),
                activity.findViewById(R.id.top_31),
                activity.findViewById(R.id.top_32),
                activity.findViewById(R.id.top_33),
                activity.findViewById(R.id.top_21),
                activity.findViewById(R.id.top_22),
                activity.findViewById(R.id.top_one),
        };

    }

}
