/*
 * Holds one seat's avatar, name and amount views together with its card list and chip balance.
 * addAmount and showAmount change the balance and redraw the amount text. When the seat passed in
 * equals Playing.bottomSeat, they also write the chip count to GamePreferences, so the bottom
 * seat's panel keeps stored chips in step with what it shows.
 */
package utility;

import SquareTurnAnimation.SquareProgressBar;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorlario.big2.Playing;

import java.util.ArrayList;

public class PlayerPanel {

    private ImageView avatarView;
    private TextView amountView;
    private TextView nameView;
    private String name = "";
    private long amount;
    /**
     * Only stored and returned here; nothing in this class adds it to amount.
     */
    private long pendingAmount;
    private ArrayList<Card> cards;
    /**
     * Stays -1 until setAvatarImage is called.
     */
    private int imageResourceId = -1;
    private SquareProgressBar progressBar;
    private String label = "";

    /**
     * Arguments here are avatar, name, amount; the other constructors take amount before name.
     */
    public PlayerPanel(ImageView avatarView, TextView nameView, TextView amountView) {
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.amountView = amountView;
        cards = new ArrayList<>();
    }


    public PlayerPanel(ImageView _userAvatarImageView, TextView _userAmountTextView, TextView _userNameTextView, TextView _userLabelView, SquareProgressBar _circularProgressbar) {
        avatarView = _userAvatarImageView;
        amountView = _userAmountTextView;
        nameView = _userNameTextView;
        name = "";
        amount = 0;
        pendingAmount = 0;
        cards = new ArrayList<>();
        progressBar = _circularProgressbar;
    }

    public PlayerPanel(ImageView _userAvatarImageView, TextView _userAmountTextView, TextView _userNameTextView, TextView _userLabelView) {
        avatarView = _userAvatarImageView;
        amountView = _userAmountTextView;
        nameView = _userNameTextView;
        name = "";
        amount = 0;
        pendingAmount = 0;
        cards = new ArrayList<>();
    }

    /**
     * Adds amountToAdd to the balance; humanPlayer is a seat index compared with
     * Playing.bottomSeat, not a flag.
     */
    public void addAmount(long amountToAdd, int humanPlayer) {
        amount += amountToAdd;


        if (humanPlayer == Playing.bottomSeat) {


            // A negative balance gets a leading minus and only its magnitude is formatted, e.g.
            // amount -1500 shows "-" followed by formatCompact(1500).
            String amtString = amount >= 0 ? "" : "-";
            amtString += GameUtils.formatCompact(Math.abs(amount), false);

            amountView.setText(amtString);

            // With a tag on the amount view, stored chips are adjusted instead of replaced: a
            // balance at or below zero subtracts the tag, which must be a Long, and otherwise the
            // change is added, e.g. stored 1000 with amountToAdd 200 becomes 1200. Without a tag,
            // stored chips become the balance itself.
            if (amountView.getTag() != null) {

                if (amount <= 0) {
                    long lastAmt = (long) amountView.getTag();
                    GamePreferences.setChips(GamePreferences.getChips() - lastAmt);
                } else
                    GamePreferences.setChips(GamePreferences.getChips() + amountToAdd);

            } else GamePreferences.setChips(amount);


        } else
            showAmount(amount, humanPlayer);

    }

    /**
     * Returns the live list, so callers that add or remove cards change this panel's hand.
     */
    public ArrayList<Card> getCards() {
        return cards;
    }

    public long getAmount() {
        return amount;
    }

    public long getPendingAmount() {
        return pendingAmount;
    }

    public String getName() {
        return name;
    }


    public TextView getNameView() {
        return nameView;
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public TextView getAmountView() {
        return amountView;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    /**
     * Replaces the balance rather than adding to it, and shows it without the sign handling of
     * addAmount.
     */
    public void showAmount(long amount, int humanPlayer) {
        this.amount = amount;
        amountView.setText(GameUtils.formatCompact(amount, false));

        if (humanPlayer == Playing.bottomSeat)
            GamePreferences.setChips(this.amount);
    }

    public void setAvatarImage(int imageResourceId) {
        this.imageResourceId = imageResourceId;
        avatarView.setImageResource(imageResourceId);
    }

    public void setPendingAmount(long amount) {
        this.pendingAmount = amount;
    }

    public void setName(String _name) {
        name = _name;
    }

}
