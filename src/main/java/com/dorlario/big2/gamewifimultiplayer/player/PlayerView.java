package com.dorlario.big2.gamewifimultiplayer.player;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import utility.GameUtils;

/**
 * View component for displaying player info in the game.
 * Shows avatar, name, and chips for a player.
 */
public class PlayerView {

    /**
     * Any view may be null. The setters skip a null view, except setAvatarDrawable.
     */
    private ImageView avatarView = null;
    private TextView chipsView = null;
    private TextView nameView = null;

    /**
     * Constructor.
     * 
     * @param avatar The ImageView for player avatar
     * @param chips  The TextView for player chips
     * @param name   The TextView for player name
     */
    public PlayerView(ImageView avatar, TextView chips, TextView name) {
        avatarView = avatar;
        chipsView = chips;
        nameView = name;
    }

    /**
     * Sets the displayed chip amount with formatting.
     * 
     * @param chips The chip value to display
     */
    public void setChips(long chips) {
        if (chipsView != null) {
            // -1 means no known amount and is shown as "-". Any other value goes through
            // formatCompact.
            if (chips == -1) {
                chipsView.setText("-");
            } else {
                chipsView.setText(GameUtils.formatCompact(chips, false));
            }
        }
    }

    /**
     * Sets the displayed player name.
     * 
     * @param name The name to display
     */
    public void setName(String name) {
        // A null or empty name leaves the previous text in place.
        if (nameView != null && name != null && !name.isEmpty()) {
            nameView.setText(name);
        }
    }

    /**
     * Sets the avatar image from a bitmap.
     * 
     * @param image The avatar bitmap
     */
    public void setAvatar(Bitmap image) {
        // A null bitmap keeps the current image.
        if (avatarView != null && image != null) {
            avatarView.setImageBitmap(image);
        }
    }

    /**
     * Sets the avatar image from a drawable.
     * 
     * @param image The avatar drawable
     */
    public void setAvatarDrawable(Drawable image) {
        // There is no null check, so avatarView must have been supplied.
        avatarView.setImageDrawable(image);
    }
}
