/*
 * Turns avatars into Base64-encoded PNG strings and back so they can travel between devices, and
 * loads the local user's avatar into views. The local avatar is looked up either as a drawable
 * resource by name or as an image file on disk. Drawables are drawn into a bitmap at most 128
 * pixels on a side. Any larger bitmap is squashed to 128x128 before PNG compression. Decoding
 * reverses the Base64 step, and toDrawable wraps the resulting bitmap for views.
 */
package app.connection.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import com.dorlario.big2.Playing;

import java.io.ByteArrayOutputStream;

import utility.GamePreferences;

/**
 * Avatars as they travel between devices: Base64 PNG strings. The local avatar is a drawable name
 * when GamePreferences.isAvatarType(), else the path of a picked image.
 */
public final class ImageConverter {
    /** Avatars are sent at most this many pixels wide and high. */
    private static final int AVATAR_SIZE = 128;

    private ImageConverter() {
    }

    public static String currentUserImageBase64(Context context) {
        return toBase64(currentUserImage(context));
    }

    /** A robot's avatar: the drawable at index of Playing.cardImageIds. */
    public static String resourceToBase64(Context context, int index) {
        return toBase64(drawableBitmap(context.getResources().getDrawable(Playing.cardImageIds[index], null)));
    }

    public static Bitmap decodeBase64(String base64) {
        // Null or empty input gives a null bitmap with no decoding. BitmapFactory also returns
        // null when the bytes don't form an image.
        if (base64 == null || base64.isEmpty()) return null;
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Null when there is no bitmap. */
    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static void loadImageInto(Context context, ImageView view) {
        view.setImageDrawable(toDrawable(context, currentUserImage(context)));
    }

    private static Bitmap currentUserImage(Context context) {
        if (GamePreferences.isAvatarType()) {
            // getIdentifier returns 0 when no drawable has that name; no bitmap is made then, and
            // toBase64 sends "" in its place.
            int id = context.getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", context.getPackageName());
            return id == 0 ? null : drawableBitmap(context.getResources().getDrawable(id, null));
        }
        // decodeFile returns null when the file is missing or unreadable as an image.
        return BitmapFactory.decodeFile(GamePreferences.getAvatar());
    }

    private static Bitmap drawableBitmap(Drawable drawable) {
        // A drawable with no intrinsic size reports -1, and the floor of 1 keeps createBitmap from
        // getting a zero or negative size. Each side is capped separately: a 300x200 drawable is
        // drawn at 128x128, and a 64x40 one at its own size.
        int width = Math.max(1, Math.min(AVATAR_SIZE, drawable.getIntrinsicWidth()));
        int height = Math.max(1, Math.min(AVATAR_SIZE, drawable.getIntrinsicHeight()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static String toBase64(Bitmap bitmap) {
        if (bitmap == null) return "";
        // Either side over 128 gives a fixed 128x128 square, not a fit that keeps the aspect
        // ratio: a 256x128 picture comes out squashed to 128x128.
        if (bitmap.getWidth() > AVATAR_SIZE || bitmap.getHeight() > AVATAR_SIZE) {
            bitmap = Bitmap.createScaledBitmap(bitmap, AVATAR_SIZE, AVATAR_SIZE, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP gives one unbroken line with no embedded newlines.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
