/*
 * Shows the player's profile screen: the avatar, an editable name, country, level, chips and game
 * statistics, with every view sized from the screen width, plus a panel for choosing a new avatar
 * from the gallery. onCreate applies a theme, inflates the layout, turns on immersive mode and
 * runs initLayout, which scales the views and then wires the listeners; onResume reloads the
 * avatar and name from GamePreferences each time. Choosing a picture runs through
 * onActivityResult: a gallery pick goes to the square cropper, and a finished crop is added to a
 * stored list of avatar files and made the current avatar, which the next onResume shows. Leaving
 * by the close button or Back saves a non-empty name and ends with a slide-out transition. The
 * saved language is applied to the base context before anything is inflated.
 */
package com.dorlario.big2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

public class UserProfile extends Activity implements View.OnClickListener {
    /**
     * Request code passed to requestPermissions when asking for storage access.
     */
    public static int storagePermissionRequestCode = 1;
    /**
     * GamePreferences key for the list of cropped avatar file paths; its size also numbers the
     * next crop file.
     */
    private final String avatarListKey = "cameraGalleryAvatar";
    SoundManager soundManager;
    /**
     * Source for the crop started under request code 2 in onActivityResult; it has to hold the
     * image's location when that result arrives.
     */
    Uri cameraImageUri;
    /**
     * Assigned in initLayout; setupListeners and saveUserName read it, so both rely on initLayout
     * having run.
     */
    EditText usernameEditText;
    /**
     * Set by setImmersiveMode and read again in onWindowFocusChanged, so focus changes reuse the
     * value from startup.
     */
    private int sdkVersion;
    /**
     * Played when the update panel closes; the same resource is the exit transition in
     * saveUserName.
     */
    private Animation closeUpdateAnimation;
    private Animation slideInLeftAnimation;
    private Animation showUpdateAnimation;

    /**
     * Fills the given avatar view and name field from GamePreferences, both in one call from
     * onResume.
     */
    private void loadProfileImage(ImageView image, EditText name) {
        Drawable avatarImage;
        try {
            // The name goes in first, so it is shown even when the image step below fails.
            name.setText(GamePreferences.getUserNameDefault());
            // The stored avatar string means two things: with the flag set it is the name of a
            // drawable bundled with the app, otherwise it is a file path such as a saved crop.
            if (GamePreferences.isAvatarType()) {

                // getIdentifier returns 0 for an unknown name, and getDrawable(0) throws, which
                // the catch below absorbs.
                avatarImage = getResources().getDrawable(getResources().getIdentifier(GamePreferences.getAvatar(), "drawable", getPackageName()));

            } else {

                // A missing or unreadable file makes decodeFile return null, so the compress call
                // throws and the view keeps its previous image.
                Bitmap bitmap = BitmapFactory.decodeFile(GamePreferences.getAvatar());
                ByteArrayOutputStream stream =   new ByteArrayOutputStream();
                // Re-encoding as JPEG at quality 20 and decoding back produces a lower quality
                // copy of the picture before it is scaled.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 20,stream);
                byte[] byteArray = stream.toByteArray();
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                // Each side is cut to a quarter with integer division: an 800 by 800 crop becomes
                // 200 by 200.
                Bitmap bitmapCan = Bitmap.createScaledBitmap(decodeByteArray, decodeByteArray.getWidth()/4, decodeByteArray.getHeight()/4, true);

                avatarImage = new BitmapDrawable(getResources(), bitmapCan);
            }
            image.setImageDrawable(avatarImage);

        } catch (Exception  | OutOfMemoryError  evv) {

            // Out-of-memory errors are caught together with exceptions, so a large image leaves
            // the avatar as it was rather than ending the activity.
            evv.printStackTrace();
        }
    }

    /**
     * The crop output goes to the files directory under a name built from the size of the saved
     * list. With two paths stored the file is "cropped2", so each stored crop gets a new file
     * instead of replacing an earlier one.
     */
    private void cropImage(Uri imageUri) {
        // The list is read only to count stored crops; nothing is added until handleCropResult
        // sees a successful crop.
        ArrayList<String> stringArrayList = GamePreferences.getStringList(avatarListKey);
        Uri sourceUri = imageUri;
        // asSquare fixes the crop frame to a 1:1 ratio, and start launches the cropper under
        // Crop.REQUEST_CROP so its result comes back to onActivityResult. A canceled crop adds
        // nothing to the list, so the next attempt reuses the same file name.
        Crop.of(sourceUri, Uri.fromFile(new File(getFilesDir(), "cropped" + stringArrayList.size()))).asSquare().start(this);
    }

    /**
     * Converts a size from a 393-unit-wide design to pixels on this screen, using integer math.
     */
    private int scaleToScreen(int value) {
        // Multiplying before dividing keeps precision: with screenWidth 1080, 170 gives 183600 /
        // 393 = 467.
        return ((value * GameUtils.screenWidth) / 393);
    }

    /**
     * Runs only for the crop request code and is reached for every result code, because
     * onActivityResult lets crop results through even when they are not RESULT_OK.
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // The cropper reports the file URI built in cropImage, so the path points inside the
            // app's files directory.
            String imagePath = Crop.getOutput(result).getPath();
            if (imagePath == null) return;

            // Appends the new path to the stored list and saves the list back; with two paths
            // already stored this crop was written to "cropped2" and becomes the third entry.
            ArrayList<String> stringList = GamePreferences.getStringList(avatarListKey);
            stringList.add(imagePath);
            GamePreferences.setStringList(stringList, avatarListKey);

            // onActivityResult is delivered before onResume, so loadProfileImage shows this avatar
            // straight after the crop screen closes.
            GamePreferences.setAvatar(imagePath,false);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Throwable cropError = Crop.getError(result);
            // A canceled crop (RESULT_CANCELED) matches neither branch and changes nothing.
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode on API 19 (KitKat) and above;
     * called from onCreate and again from onResume.
     */
    private void setImmersiveMode() {
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // The listener puts the bars back into hidden mode whenever the system reports them
            // shown.
            final View decorView = getWindow().getDecorView();
            decorView
                    .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // A clear FULLSCREEN bit means the system has brought the bars back,
                            // for example after an edge swipe.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                            }
                        }
                    });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context here, before onCreate, lets every string and layout resource
        // resolve in the language saved in GamePreferences.
        super.attachBaseContext(updateLocale(newBase));
    }

    /*
     * Add event listeners
     */
    void setupListeners() {
        // These five views all route to onClick, which tells them apart by comparing the clicked
        // view.
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.camera_iv).setOnClickListener(this);
        findViewById(R.id.frmMain_UpadteProfile).setOnClickListener(this);
        findViewById(R.id.gallery_btn).setOnClickListener(this);
        findViewById(R.id.close_update_btn).setOnClickListener(this);
        // One InputMethodManager is shared by the editor action and edit icon listeners below to
        // hide and show the keyboard.
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        usernameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches the Done or Search keyboard actions, or a hardware Enter key-down; event
                // is null for keyboard actions, hence the null checks.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || ((event != null && (event.getAction() == KeyEvent.ACTION_DOWN)) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // Shift+Enter returns false so the field's default handling deals with the
                    // key.
                    if (event != null && event.isShiftPressed()) {
                        return false;
                    } else {

                        // Turning off touch focus together with clearing focus and hiding the
                        // keyboard ends the edit; returning true consumes the action. The edit
                        // icon is then the way back into the field.
                        usernameEditText.setFocusableInTouchMode(false);
                        usernameEditText.clearFocus();
                        inputMethodManager.hideSoftInputFromWindow(usernameEditText.getWindowToken(), 0);
                        return true;
                    }
                }
                return false;
            }
        });

        // The edit icon is how the name field becomes editable again after an edit ends.
        findViewById(R.id.editname_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Touch focus is turned back on, the cursor moves to the end of the text, the
                // keyboard is forced open and focus requested, so typing appends to the current
                // name.
                usernameEditText.setFocusableInTouchMode(true);
                usernameEditText.setSelection(usernameEditText.getText().length());
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                usernameEditText.requestFocus();
            }
        });
    }

    /**
     * Shared exit path for the close button and Back; the screen always closes, whether or not the
     * name was saved.
     */
    public void saveUserName() {
        String _userName = this.usernameEditText.getText().toString();
        // An empty field keeps the previously saved name and only shows a prompt toast.
        if (_userName.length() > 0) {
            GamePreferences.setUserName(_userName);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string._TextEnterName), Toast.LENGTH_SHORT).show();
        }
        finish();
        // Called after finish so that exit animation replaces the default one.
        overridePendingTransition(0, R.anim.intoright);
    }

    /**
     * Returns true when gallery access can go ahead; on API 23 to 32 without
     * WRITE_EXTERNAL_STORAGE it starts the permission request and returns false.
     */
    public boolean checkStoragePermission(boolean isPermissionChecked) {
        // Below API 23 the permission is granted at install, and from API 33 (TIRAMISU) this
        // permission is not checked, so both cases fall to the else branch and return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The request runs asynchronously; the user's answer is not known when this method
                // returns.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Builds a context whose configuration uses the language saved in GamePreferences.
     */
    Context updateLocale(Context mContext) {
        Resources resources = mContext.getResources();
        Configuration configuration = resources.getConfiguration();
        String locale = GamePreferences.getLanguage();
        // A tag such as "pt-BR" splits into language "pt" and country "BR"; a tag without '-'
        // gives a one-element array and a language-only Locale.
        String[] langCountry = locale.split("-");
        Locale newLocale;
        if (langCountry.length > 1)
            newLocale = new Locale(langCountry[0], langCountry[1]);
        else
            newLocale = new Locale(langCountry[0]);
        // Also changes the process default locale, which affects locale-based formatting anywhere
        // in the app.
        Locale.setDefault(newLocale);
        // From API 26 (O) a new configured context is created and returned; older versions change
        // the existing resources in place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configuration.setLocale(newLocale);
            mContext = mContext.createConfigurationContext(configuration);
        } else {
            configuration.locale = newLocale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return mContext;
    }

    /*
     * Initialize layout
     */
    void initLayout() {
        // One bold typeface is loaded from assets and applied to every text view on the screen.
        Typeface professorBoldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/cambriab_bold.ttf");

        ((LinearLayout.LayoutParams) findViewById(R.id.linSpace).getLayoutParams()).height = GameUtils.statusBarOffset;

        // The three animations are loaded once here and reused by onClick each time the update
        // panel opens or closes.
        closeUpdateAnimation = AnimationUtils.loadAnimation(this, R.anim.intoright);
        slideInLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.intoleft);
        showUpdateAnimation = AnimationUtils.loadAnimation(this, R.anim.outfromleft);

        //Main Scaling
        int gamesPlayed = GamePreferences.getGamesPlayed();
        int gamesWon = GamePreferences.getGamesWon();


        // Every size below follows the same pattern: a design width is scaled to the screen and
        // the height or margins are taken as a fixed fraction of that width, so the design
        // proportions hold on any screen.
        int levelProgressWidth = scaleToScreen(170);
        LinearLayout.LayoutParams levelProgressParams = (LinearLayout.LayoutParams) findViewById(R.id.frm_progressbar).getLayoutParams();
        levelProgressParams.width = levelProgressWidth;
        // With screenWidth 1080 the width is 467 and this margin is 5 * 467 / 140 = 16 pixels.
        levelProgressParams.topMargin = (5 * levelProgressWidth) / 140;

        int levelBarWidth = scaleToScreen(160);
        FrameLayout.LayoutParams levelBarParams = (FrameLayout.LayoutParams) findViewById(R.id.ProgressBar).getLayoutParams();
        levelBarParams.width = levelBarWidth;
        // Height keeps an 18:160 ratio to the bar's width.
        levelBarParams.height = (18 * levelBarWidth) / 160;
        ((ProgressBar) findViewById(R.id.ProgressBar)).setProgress((int) GamePreferences.getLevelValue());

        // The level star shows the level value cast to int as text and is sized as a square.
        int levelIconSize = scaleToScreen(30);
        FrameLayout.LayoutParams levelIconParams = (FrameLayout.LayoutParams) findViewById(R.id.lvl_star).getLayoutParams();
        levelIconParams.height = levelIconSize;
        levelIconParams.width = levelIconSize;
        ((TextView) findViewById(R.id.lvl_star)).setText("" + (int) GamePreferences.getLevelValue());
        ((TextView) findViewById(R.id.lvl_star)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        ((TextView) findViewById(R.id.lvl_star)).setTypeface(professorBoldTypeface);


        // Chip count area on top, 147 by 35 design units, with the count shown in compact form by
        // GameUtils.formatCompact.
        int topChipsWidth = scaleToScreen(147);
        LinearLayout.LayoutParams topChipsParams = (LinearLayout.LayoutParams) findViewById(R.id.lin_userchips_top).getLayoutParams();
        topChipsParams.width = topChipsWidth;
        topChipsParams.height = (35 * topChipsWidth) / 147;

        // Scaling 147 and then taking 3/147 of it is roughly 3 design units scaled to the screen.
        int chipsSpacing = scaleToScreen(147);
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_userchips_container).getLayoutParams()).bottomMargin = (3 * chipsSpacing) / 147;

        int chipIconSize = scaleToScreen(18);
        LinearLayout.LayoutParams chipIconParams = (LinearLayout.LayoutParams) findViewById(R.id.chips_iv_top).getLayoutParams();
        chipIconParams.height = chipIconSize;
        chipIconParams.width = chipIconSize;

        int chipsTextSpacing = scaleToScreen(90);
        ((LinearLayout.LayoutParams) findViewById(R.id.userchips_tv).getLayoutParams()).leftMargin = (5 * chipsTextSpacing) / 90;
        ((TextView) findViewById(R.id.userchips_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(17));
        ((TextView) findViewById(R.id.userchips_tv)).setTypeface(professorBoldTypeface);
        ((TextView) findViewById(R.id.userchips_tv)).setText(GameUtils.formatCompact(GamePreferences.getChips(), false));


        // Main card of 361 by 455 design units: with screenWidth 1080 the width is 992 and the
        // height 455 * 992 / 361 = 1250.
        int mainFrameWidth = scaleToScreen(361);
        FrameLayout.LayoutParams mainFrameParams = (FrameLayout.LayoutParams) findViewById(R.id.frmmain).getLayoutParams();
        mainFrameParams.width = mainFrameWidth;
        // Height is derived from the scaled width, not the screen height, so the card keeps its
        // shape.
        mainFrameParams.height = (455 * mainFrameWidth) / 361;

        int titleFrameWidth = scaleToScreen(361);
        FrameLayout.LayoutParams titleFrameParams = (FrameLayout.LayoutParams) findViewById(R.id.frmtitle).getLayoutParams();
        titleFrameParams.width = titleFrameWidth;
        titleFrameParams.height = (50 * titleFrameWidth) / 361;
        titleFrameParams.topMargin = (3 * titleFrameWidth) / 361;
        // Right margin comes out to about one design unit; 992 / 361 gives 2 pixels on a 1080-wide
        // screen.
        titleFrameParams.rightMargin = titleFrameWidth / 361;

        int titleTextSpacing = scaleToScreen(361);
        ((FrameLayout.LayoutParams) findViewById(R.id.title_tv).getLayoutParams()).bottomMargin = (3 * titleTextSpacing) / 361;
        ((TextView) findViewById(R.id.title_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(30));
        ((TextView) findViewById(R.id.title_tv)).setTypeface(professorBoldTypeface);

        // Square close button, with top and right margins both 3/40 of its side.
        int closeButtonSize = scaleToScreen(40);
        FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) findViewById(R.id.close_btn).getLayoutParams();
        closeButtonParams.height = closeButtonSize;
        closeButtonParams.width = closeButtonSize;
        closeButtonParams.topMargin = closeButtonParams.rightMargin = (3 * closeButtonSize) / 40;


        ((FrameLayout.LayoutParams) findViewById(R.id.linmain).getLayoutParams()).topMargin = (10 * scaleToScreen(361)) / 361;

        // Container for the avatar and the name and country rows.
        int profileContainerWidth = scaleToScreen(320);
        ((LinearLayout.LayoutParams) findViewById(R.id.frmusercontainer).getLayoutParams()).width = profileContainerWidth;

        // Square avatar view with equal padding on every side, which shrinks the picture inside
        // the frame.
        int avatarImageSize = scaleToScreen(120);
        FrameLayout.LayoutParams avatarImageParams = (FrameLayout.LayoutParams) findViewById(R.id.userProfile_iv).getLayoutParams();
        avatarImageParams.height = avatarImageSize;
        avatarImageParams.width = avatarImageSize;
        int avatarPadding = scaleToScreen(7);
        findViewById(R.id.userProfile_iv).setPadding(avatarPadding, avatarPadding, avatarPadding, avatarPadding);

        int cameraIconSize = scaleToScreen(34);
        FrameLayout.LayoutParams cameraIconParams = (FrameLayout.LayoutParams) findViewById(R.id.camera_iv).getLayoutParams();
        cameraIconParams.height = cameraIconSize;
        cameraIconParams.width = cameraIconSize;
        findViewById(R.id.camera_iv).setVisibility(View.VISIBLE);

        findViewById(R.id.editname_iv).setVisibility(View.VISIBLE);

        // Must be assigned before setupListeners, which is called at the end of this method and
        // attaches listeners to this field.
        usernameEditText = findViewById(R.id.username_et);
        int nameFieldWidth = scaleToScreen(175);
        FrameLayout.LayoutParams nameFieldParams = (FrameLayout.LayoutParams) usernameEditText.getLayoutParams();
        nameFieldParams.width = nameFieldWidth;
        nameFieldParams.height = (27 * nameFieldWidth) / 175;
        usernameEditText.setPadding(scaleToScreen(5), 0, 0, 0);
        usernameEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(17));
        usernameEditText.setTypeface(professorBoldTypeface);
        // onResume sets the same name again through loadProfileImage.
        usernameEditText.setText(GamePreferences.getUserNameDefault());

        int editIconSize = scaleToScreen(32);
        FrameLayout.LayoutParams editIconParams = (FrameLayout.LayoutParams) findViewById(R.id.editname_iv).getLayoutParams();
        editIconParams.height = editIconSize;
        editIconParams.width = editIconSize;

        int countryFieldWidth = scaleToScreen(175);
        LinearLayout.LayoutParams countryFieldParams = (LinearLayout.LayoutParams) findViewById(R.id.linusercountr).getLayoutParams();
        countryFieldParams.width = countryFieldWidth;
        countryFieldParams.height = (27 * countryFieldWidth) / 175;
        findViewById(R.id.linusercountr).setPadding(scaleToScreen(5), 0, 0, 0);
        ((TextView) findViewById(R.id.txt_country_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(17));
        ((TextView) findViewById(R.id.txt_country_tv)).setTypeface(professorBoldTypeface);

        ((TextView) findViewById(R.id.usercountry_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(17));
        ((TextView) findViewById(R.id.usercountry_tv)).setTypeface(professorBoldTypeface);

        // Shows only the country part of the application's current locale, which updateLocale set
        // from the saved language tag.
        String country = getApplication().getResources().getConfiguration().locale.getCountry();
        ((TextView) findViewById(R.id.usercountry_tv)).setText(country);

        // PROGRESS
        ((FrameLayout.LayoutParams) findViewById(R.id.linmain).getLayoutParams()).topMargin = (20 * scaleToScreen(361)) / 361;

        // Every statistic row below repeats one layout: a 175-unit label with 27/175 height and a
        // 85-unit value with 31/85 height and a 50/85 left margin.
        int progressTextWidth = scaleToScreen(310);
        LinearLayout.LayoutParams progressTextParams = (LinearLayout.LayoutParams) findViewById(R.id.progress_tv).getLayoutParams();
        progressTextParams.width = progressTextWidth;
        progressTextParams.height = (31 * progressTextWidth) / 310;
        findViewById(R.id.progress_tv).setPadding(scaleToScreen(5), 0, 0, 0);
        ((TextView) findViewById(R.id.progress_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(21));
        ((TextView) findViewById(R.id.progress_tv)).setTypeface(professorBoldTypeface);

        // GAMES PLAYED
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_gameplayed).getLayoutParams()).topMargin = (10 * scaleToScreen(361)) / 361;

        int gamesPlayedTextWidth = scaleToScreen(175);
        LinearLayout.LayoutParams gamesPlayedTextParams = (LinearLayout.LayoutParams) findViewById(R.id.gameplayed_txt_tv).getLayoutParams();
        gamesPlayedTextParams.width = gamesPlayedTextWidth;
        gamesPlayedTextParams.height = (27 * gamesPlayedTextWidth) / 175;
        findViewById(R.id.gameplayed_txt_tv).setPadding(scaleToScreen(5), 0, 0, 0);
        ((TextView) findViewById(R.id.gameplayed_txt_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        ((TextView) findViewById(R.id.gameplayed_txt_tv)).setTypeface(professorBoldTypeface);

        int gamesPlayedValueWidth = scaleToScreen(85);
        LinearLayout.LayoutParams gamesPlayedValueParams = (LinearLayout.LayoutParams) findViewById(R.id.gameplayed_tv).getLayoutParams();
        gamesPlayedValueParams.width = gamesPlayedValueWidth;
        gamesPlayedValueParams.height = (31 * gamesPlayedValueWidth) / 85;
        gamesPlayedValueParams.leftMargin = (50 * gamesPlayedValueWidth) / 85;
        ((TextView) findViewById(R.id.gameplayed_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
        ((TextView) findViewById(R.id.gameplayed_tv)).setTypeface(professorBoldTypeface);
        ((TextView) findViewById(R.id.gameplayed_tv)).setText(String.valueOf(gamesPlayed));

        // GAMES WON
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_gamewon).getLayoutParams()).topMargin = (10 * scaleToScreen(361)) / 361;

        int gamesWonTextWidth = scaleToScreen(175);
        LinearLayout.LayoutParams gamesWonTextParams = (LinearLayout.LayoutParams) findViewById(R.id.gamewon_txt_tv).getLayoutParams();
        gamesWonTextParams.width = gamesWonTextWidth;
        gamesWonTextParams.height = (27 * gamesWonTextWidth) / 175;
        findViewById(R.id.gamewon_txt_tv).setPadding(scaleToScreen(5), 0, 0, 0);
        ((TextView) findViewById(R.id.gamewon_txt_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        ((TextView) findViewById(R.id.gamewon_txt_tv)).setTypeface(professorBoldTypeface);

        int gamesWonValueWidth = scaleToScreen(85);
        LinearLayout.LayoutParams gamesWonValueParams = (LinearLayout.LayoutParams) findViewById(R.id.gamewon_tv).getLayoutParams();
        gamesWonValueParams.width = gamesWonValueWidth;
        gamesWonValueParams.height = (31 * gamesWonValueWidth) / 85;
        gamesWonValueParams.leftMargin = (50 * gamesWonValueWidth) / 85;
        ((TextView) findViewById(R.id.gamewon_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
        ((TextView) findViewById(R.id.gamewon_tv)).setTypeface(professorBoldTypeface);
        ((TextView) findViewById(R.id.gamewon_tv)).setText(String.valueOf(gamesWon));

        // WINNING RATIO
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_winningRatio).getLayoutParams()).topMargin = (10 * scaleToScreen(361)) / 361;

        int winRatioTextWidth = scaleToScreen(175);
        LinearLayout.LayoutParams winRatioTextParams = (LinearLayout.LayoutParams) findViewById(R.id.winningratio_txt_tv).getLayoutParams();
        winRatioTextParams.width = winRatioTextWidth;
        winRatioTextParams.height = (27 * winRatioTextWidth) / 175;
        findViewById(R.id.winningratio_txt_tv).setPadding(scaleToScreen(5), 0, 0, 0);
        ((TextView) findViewById(R.id.winningratio_txt_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        ((TextView) findViewById(R.id.winningratio_txt_tv)).setTypeface(professorBoldTypeface);

        int winRatioValueWidth = scaleToScreen(85);
        LinearLayout.LayoutParams winRatioValueParams = (LinearLayout.LayoutParams) findViewById(R.id.winningratio_tv).getLayoutParams();
        winRatioValueParams.width = winRatioValueWidth;
        winRatioValueParams.height = (31 * winRatioValueWidth) / 85;
        winRatioValueParams.leftMargin = (50 * winRatioValueWidth) / 85;
        ((TextView) findViewById(R.id.winningratio_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
        ((TextView) findViewById(R.id.winningratio_tv)).setTypeface(professorBoldTypeface);


        // Ratio stays 0 when no games have been played, which avoids dividing by zero.
        float winRatio = 0;
        if (gamesPlayed != 0) {
            // Integer division happens before the float cast, so the percentage is truncated: 7
            // won of 9 played gives 700 / 9 = 77, shown as "77%".
            winRatio = (float) ((gamesWon * 100) / gamesPlayed);
        }
        ((TextView) findViewById(R.id.winningratio_tv)).setText(String.format("%s%%", String.valueOf((int) winRatio)));

        // HIGHEST CHIPS
        ((LinearLayout.LayoutParams) findViewById(R.id.lin_highestchips).getLayoutParams()).topMargin = (10 * scaleToScreen(361)) / 361;

        int highestChipsTextWidth = scaleToScreen(175);
        LinearLayout.LayoutParams highestChipsTextParams = (LinearLayout.LayoutParams) findViewById(R.id.highestchips_txt_tv).getLayoutParams();
        highestChipsTextParams.width = highestChipsTextWidth;
        highestChipsTextParams.height = (27 * highestChipsTextWidth) / 175;
        findViewById(R.id.highestchips_txt_tv).setPadding(scaleToScreen(5), 0, 0, 0);
        ((TextView) findViewById(R.id.highestchips_txt_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        ((TextView) findViewById(R.id.highestchips_txt_tv)).setTypeface(professorBoldTypeface);

        int highestChipsValueWidth = scaleToScreen(85);
        LinearLayout.LayoutParams highestChipsValueParams = (LinearLayout.LayoutParams) findViewById(R.id.highestchips_tv).getLayoutParams();
        highestChipsValueParams.width = highestChipsValueWidth;
        highestChipsValueParams.height = (31 * highestChipsValueWidth) / 85;
        highestChipsValueParams.leftMargin = (50 * highestChipsValueWidth) / 85;
        ((TextView) findViewById(R.id.highestchips_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
        ((TextView) findViewById(R.id.highestchips_tv)).setTypeface(professorBoldTypeface);
        ((TextView) findViewById(R.id.highestchips_tv)).setText(GameUtils.formatCompact(GamePreferences.getHighestChips(), false));


        //Update Layout
        int updateDialogWidth = scaleToScreen(300);
        FrameLayout.LayoutParams updateParams = (FrameLayout.LayoutParams) findViewById(R.id.frmUpdate_profile).getLayoutParams();
        updateParams.width = updateDialogWidth;
        updateParams.height = (235 * updateDialogWidth) / 300;

        int updateHeaderHeight = scaleToScreen(300);
        LinearLayout.LayoutParams updateHeaderParams = (LinearLayout.LayoutParams) findViewById(R.id.frm_maintop).getLayoutParams();
        updateHeaderParams.height = (50 * updateHeaderHeight) / 300;
        // The chained assignment gives the header's top margin and the title's bottom margin the
        // same value.
        int updateTitleSpacing = updateHeaderParams.topMargin = (3 * updateHeaderHeight) / 300;

        ((FrameLayout.LayoutParams) findViewById(R.id.title_update_tv).getLayoutParams()).bottomMargin = updateTitleSpacing;
        ((TextView) findViewById(R.id.title_update_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
        ((TextView) findViewById(R.id.title_update_tv)).setTypeface(professorBoldTypeface);

        int updateCloseButtonSize = scaleToScreen(40);
        FrameLayout.LayoutParams updateCloseButtonParams = (FrameLayout.LayoutParams) findViewById(R.id.close_update_btn).getLayoutParams();
        updateCloseButtonParams.height = updateCloseButtonSize;
        updateCloseButtonParams.width = updateCloseButtonSize;
        updateCloseButtonParams.topMargin = updateCloseButtonParams.rightMargin = (3 * updateCloseButtonSize) / 40;


        int galleryButtonWidth = scaleToScreen(130);
        LinearLayout.LayoutParams galleryButtonParams = (LinearLayout.LayoutParams) findViewById(R.id.gallery_btn).getLayoutParams();
        galleryButtonParams.width = galleryButtonWidth;
        galleryButtonParams.height = (52 * galleryButtonWidth) / 130;
        ((Button) findViewById(R.id.gallery_btn)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
        ((Button) findViewById(R.id.gallery_btn)).setTypeface(professorBoldTypeface);

        // Listeners are wired last, after usernameEditText and every view they touch have been set
        // up.
        setupListeners();
    }

    /**
     * Canceled or failed results are ignored, but for the crop's, whose error is shown. A picked
     * image goes on to cropping. A finished crop is stored. Request code 2 crops the image at
     * cameraImageUri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes: Crop.REQUEST_PICK from the gallery button, Crop.REQUEST_CROP from
        // cropImage, and 2 for an image at cameraImageUri.
        super.onActivityResult(requestCode, resultCode, intent);
        // Only non-OK results for requests other than the crop stop here, so an error or cancel
        // from the cropper still reaches handleCropResult.
        if (resultCode != RESULT_OK && requestCode != Crop.REQUEST_CROP) return;

        if (requestCode == Crop.REQUEST_PICK) {
            // The URI of the picked image goes straight to the cropper; the result comes back here
            // under REQUEST_CROP.
            cropImage(intent.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCropResult(resultCode, intent);
        } else if (requestCode == 2) {
            cropImage(cameraImageUri);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; saveUserName then saves the name and
        // sets the exit animation.
        super.onBackPressed();
        saveUserName();
    }

    /*
     * Handle clicks on the profile buttons
     */
    @Override
    public void onClick(View view) {
        // The click sound plays for every routed view, even one that matches no branch.
        soundManager.playSound(SoundManager.buttonSoundId);
        if (view == findViewById(R.id.close_btn)) {
            // When Playing reports its profile as open, message code 26 goes to Playing's handler
            // before the screen closes.
            if (Playing.profileOpened) {
                Message msg = new Message();
                msg.what = 26;
                Playing.messageHandler.sendMessage(msg);
            }
            saveUserName();
        } else if (view == findViewById(R.id.camera_iv)) {
            // The panel is made visible before the slide-in starts so that the animation is seen.
            findViewById(R.id.frmMain_UpadteProfile).setVisibility(View.VISIBLE);
            findViewById(R.id.frmMain_UpadteProfile).startAnimation(showUpdateAnimation);
        } else if (view == findViewById(R.id.gallery_btn)) {
            // Without the permission, checkStoragePermission has already asked for it.
            if (checkStoragePermission(true)) {
                // Opens the gallery picker; its result arrives in onActivityResult as
                // Crop.REQUEST_PICK.
                Crop.pickImage(this);
            }
        } else if (view == findViewById(R.id.close_update_btn)) {
            // The slide-out is started and the panel set to GONE straight after it.
            findViewById(R.id.frmMain_UpadteProfile).startAnimation(closeUpdateAnimation);
            findViewById(R.id.frmMain_UpadteProfile).setVisibility(View.GONE);
        }
    }

    /*
     * Method for initialization
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Themes must be applied before super.onCreate and setContentView so that the inflated
        // views use them; only API 26 and API 19/20 get an extra style.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT || Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH) {
            getTheme().applyStyle(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen, true);
        }
        super.onCreate(savedInstanceState);
        // The layout must be inflated before setImmersiveMode and initLayout, which look up its
        // views.
        setContentView(R.layout.layout_userprofile);

        setImmersiveMode();
        // The sound manager is fetched before any listener can fire, since onClick and the
        // lifecycle methods use it.
        soundManager = SoundManager.getInstance(this.getApplicationContext());
        // Scales every view and ends by attaching the listeners.
        initLayout();
    }

    /*
     * Override lifecycle methods
     */
    @Override
    protected void onPause() {
        // Background music is paused while the screen is out of the foreground and restarted in
        // onResume.
        super.onPause();
        soundManager.pauseBackgroundMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Immersive mode is applied again here, since the bars may be visible when the activity
        // comes back.
        setImmersiveMode();
        soundManager.playBackgroundMusic();
        // Runs on every resume, so a crop finished while the activity was in the background
        // appears right away.
        loadProfileImage((RoundedImageView) findViewById(R.id.userProfile_iv), (EditText) findViewById(R.id.username_et));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
     * Hide nav bar
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Restores the hidden bars when the window gets focus back, for example after the keyboard
        // or a system dialog, and only on the versions that setImmersiveMode handled.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
