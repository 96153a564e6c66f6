/*
 * Activity that shows a scrollable list of achievements or quests, each row with progress, a coin
 * reward and a claim button. attachBaseContext first switches the context to the saved language.
 * onCreate then builds the screen in order: it stores resources for getLocalString, has setupViews
 * load the shared typeface and size the frame, and only afterwards posts populateList, because the
 * rows need both fields. The radio group clears the list and rebuilds it for the other tab. A
 * claim adds the row's coins to the stored chips, sets the matching claimed flag through
 * grantReward and disables that button.
 */
package com.dorlario.big2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.dailybonus.TwoButtonPopup;

import java.util.Locale;

import me.grantland.widget.AutofitTextView;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

public class AchivementClass extends Activity {
    /**
     * Which tab opens first; read from the "isAchievements" intent extra and defaulting to true.
     */
    boolean showAchievements;
    /**
     * Set in onCreate before any list is built; getLocalString reads it, so it is null until then.
     */
    Resources resources;
    /**
     * Loaded in setupViews and applied to every row in populateList, so setupViews must run first.
     */
    Typeface typeface;

    // Scales a size from the 393-wide design to the current screen width.
    private int scale(int value) {
        // Multiplies before dividing so integer rounding loses at most one pixel. With a screen
        // width of 1080, scale(361) = 389880 / 393 = 992.
        return value * GameUtils.screenWidth / 393;
    }

    // Immersive full screen; re-applied whenever the system bars come back.
    private void hideSystemUi() {
        // The immersive flags exist only from KitKat on; older devices skip both the flags and the
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // The system clears FULLSCREEN when the user brings the bars back, so
                            // this puts the same six flags back.
                            if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                            }
                        }
                    });
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The context is swapped before super.attachBaseContext, so every resource this Activity
        // loads afterwards comes from the saved language.
        context = localizedContext(context);
        super.attachBaseContext(context);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with no enter animation and with intoright as the exit animation, the
        // same as the close button.
        finish();
        overridePendingTransition(0, R.anim.intoright);
    }

    @SuppressLint("WrongViewCast")
    private void setupViews() {
        // Every label and row uses this typeface.
        typeface = Typeface.createFromAsset(
                getApplicationContext().getAssets(),
                "fonts/cambriab_bold.ttf"
        );
        int mainSize = scale(361);
        FrameLayout.LayoutParams mainLp =
                (FrameLayout.LayoutParams) findViewById(R.id.frmmain).getLayoutParams();
        mainLp.width = mainSize;
        // Keeps the 361 by 455 design ratio. At width 992 the height is 992 * 455 / 361 = 1250.
        mainLp.height = mainSize * 455 / 361;
        int titleSize = scale(361);
        LinearLayout.LayoutParams titleLp =
                (LinearLayout.LayoutParams) findViewById(R.id.frmtitle).getLayoutParams();
        titleLp.height = titleSize * 50 / 361;
        titleLp.topMargin = titleSize * 3 / 361;
        // titleSize / 361 comes to about one design unit, the same as scale(1).
        titleLp.rightMargin = titleSize / 361;
        FrameLayout.LayoutParams groupLp =
                (FrameLayout.LayoutParams) findViewById(R.id.radioGroup).getLayoutParams();
        groupLp.leftMargin = scale(7);
        int rbWidth = scale(141);
        LinearLayout.LayoutParams rb1Lp =
                (LinearLayout.LayoutParams) findViewById(R.id.achievment_radio).getLayoutParams();
        rb1Lp.width = rbWidth;
        // Each radio button keeps its 141 by 44 design shape, and both get the same size.
        rb1Lp.height = rbWidth * 44 / 141;
        ((RadioButton) findViewById(R.id.achievment_radio))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16));
        ((RadioButton) findViewById(R.id.achievment_radio)).setTypeface(typeface);
        rbWidth = scale(141);
        LinearLayout.LayoutParams rb2Lp =
                (LinearLayout.LayoutParams) findViewById(R.id.quest_radio).getLayoutParams();
        rb2Lp.width = rbWidth;
        rb2Lp.height = rbWidth * 44 / 141;
        ((RadioButton) findViewById(R.id.quest_radio))
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16));
        ((RadioButton) findViewById(R.id.quest_radio)).setTypeface(typeface);
        int closeSize = scale(40);
        FrameLayout.LayoutParams closeLp =
                (FrameLayout.LayoutParams) findViewById(R.id.close_btn).getLayoutParams();
        closeLp.height = closeSize;
        closeLp.width = closeSize;
        // Both margins come to 3 / 40 of the button size, which is 3 design units.
        closeLp.topMargin = closeLp.rightMargin = closeSize * 3 / 40;
        int sbWidth = scale(350);
        LinearLayout.LayoutParams sbLp =
                (LinearLayout.LayoutParams) findViewById(R.id.ScrollView).getLayoutParams();
        sbLp.width = sbWidth;
        // The scroll area keeps the 350 by 395 design ratio.
        sbLp.height = sbWidth * 395 / 350;
        ((RadioGroup) findViewById(R.id.radioGroup))
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        SoundManager
                                .getInstance(getApplicationContext())
                                .playSound(SoundManager.buttonSoundId);
                        // populateList only appends rows, so the old tab's rows are removed first.
                        // A checked id that matches neither button leaves the list as it is.
                        if (checkedId == R.id.achievment_radio) {
                            ((LinearLayout) findViewById(R.id.llScrollView)).removeAllViews();
                            populateList(true);
                        } else if (checkedId == R.id.quest_radio) {
                            ((LinearLayout) findViewById(R.id.llScrollView)).removeAllViews();
                            populateList(false);
                        }
                    }
                });
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager
                        .getInstance(getApplicationContext())
                        .playSound(SoundManager.buttonSoundId);
                // Closes with the same exit animation as onBackPressed.
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });
    }

    // Marks the achievement or quest at the given index as claimed.
    private void grantReward(boolean achievement, int index) {
        // The index is the row position in populateList. Rows 12 to 16 map to flags 16, 17, 13, 14
        // and 15, which is the order of the claimed array there. An index with no branch sets
        // nothing.
        if (achievement) {
            if (index == 0) {
                GamePreferences.setReached1(true);
            } else if (index == 1) {
                GamePreferences.setReached2(true);
            } else if (index == 2) {
                GamePreferences.setReached3(true);
            } else if (index == 3) {
                GamePreferences.setReached4(true);
            } else if (index == 4) {
                GamePreferences.setReached5(true);
            } else if (index == 5) {
                GamePreferences.setReached6(true);
            } else if (index == 6) {
                GamePreferences.setReached7(true);
            } else if (index == 7) {
                GamePreferences.setReached8(true);
            } else if (index == 8) {
                GamePreferences.setReached9(true);
            } else if (index == 9) {
                GamePreferences.setReached10(true);
            } else if (index == 10) {
                GamePreferences.setReached11(true);
            } else if (index == 11) {
                GamePreferences.setReached12(true);
            } else if (index == 12) {
                GamePreferences.setReached16(true);
            } else if (index == 13) {
                GamePreferences.setReached17(true);
            } else if (index == 14) {
                GamePreferences.setReached13(true);
            } else if (index == 15) {
                GamePreferences.setReached14(true);
            } else if (index == 16) {
                GamePreferences.setReached15(true);
            }
        } else {
            // Quest rows 0, 1 and 2 map to the done flags for counters 2, 4 and 5.
            if (index == 0) {
                GamePreferences.setCounterDone2(true);
            } else if (index == 1) {
                GamePreferences.setCounterDone4(true);
            } else if (index == 2) {
                GamePreferences.setCounterDone5(true);
            }
        }
    }

    /**
     * Builds parallel arrays indexed by row, then inflates one row per title. titles.length drives
     * the loop, so the string-array resource must not have more entries than the other arrays.
     */
    private void populateList(boolean isAchievements) {
        String[] titles;
        String[] details;
        long[] coins;
        boolean[] claimed;
        float[] progress;
        if (isAchievements) {
            titles = getResources().getStringArray(R.array.achievement_arry);
            // Rows with a numeric target show the current count between the congrats text and the
            // target text. Rows 1 to 3 show fixed text.
            details = new String[]{
                    getLocalString(R.string.congrats_txt)+GamePreferences.getWelcomeCount()+getLocalString(R.string.txt_of_1),
                    getLocalString(R.string.win3game),
                    getLocalString(R.string.win5game),
                    getLocalString(R.string.win10game),
                    getLocalString(R.string.congrats_txt)+GamePreferences.getLevel5()+getLocalString(R.string.txt_of_100),
                    getLocalString(R.string.congrats_txt)+GamePreferences.getLevel6()+getLocalString(R.string.txt_of_250),
                    getLocalString(R.string.congrats_txt)+GamePreferences.getLevel7()+getLocalString(R.string.txt_of_500),
                    getLocalString(R.string.congrats_txt)+GamePreferences.getLevel8()+getLocalString(R.string.txt_of_1),
                    getLocalString(R.string.congrats_txt)+GamePreferences.getLevel9()+getLocalString(R.string.txt_of_1),
                    getLocalString(R.string.congrats_txt)+GamePreferences.getLevel10()+getLocalString(R.string.txt_of_1),
                    getLocalString(R.string.congrats_txt)+GamePreferences.getLevel11()+getLocalString(R.string.txt_of_1),
                    getLocalString(R.string.congrats_txt)+GamePreferences.getLevel12()+getLocalString(R.string.txt_of_1),
                    getLocalString(R.string.congrats_txt)+GamePreferences.getLevel16()+getLocalString(R.string.txt_of_1),
                    getLocalString(R.string.congrats_txt)+GamePreferences.getLevel17()+getLocalString(R.string.txt_of_100),
                    getLocalString(R.string.congrats_txt)+GamePreferences.getLevel13()+getLocalString(R.string.txt_of_100),
                    getLocalString(R.string.congrats_txt)+GamePreferences.getLevel14()+getLocalString(R.string.txt_of_100),
                    getLocalString(R.string.congrats_txt)+GamePreferences.getLevel15()+getLocalString(R.string.txt_of_1)
            };
            // Reward amounts, one per row in the same order as titles. The amount is added to the
            // chips when the row is claimed.
            coins = new long[]{1000, 5000, 10000, 100000, 500000, 1000000, 5000000,
                    10000, 20000, 30000, 50000, 100000, 500000, 100000, 100000, 100000, 100000};

            // A row's claim button unlocks at 100 or more. Entries multiplied by 100 turn a count
            // whose target is 1 into that scale, so 1 becomes 100 and 0 stays 0; the 250 and 500
            // wins are scaled to their targets, and counts whose target is 100 are compared as they
            // are. Order must match titles, details, coins and claimed.
            progress = new float[]{
                    GamePreferences.getWelcomeCount() * 100,
                    GamePreferences.getLevel2() * 100,
                    GamePreferences.getLevel3() * 100,
                    GamePreferences.getLevel4() * 100,
                    GamePreferences.getLevel5(),
                    GamePreferences.getLevel6() * 100 / 250,
                    GamePreferences.getLevel7() * 100 / 500,
                    GamePreferences.getLevel8() * 100,
                    GamePreferences.getLevel9() * 100,
                    GamePreferences.getLevel10() * 100,
                    GamePreferences.getLevel11() * 100,
                    GamePreferences.getLevel12() * 100,
                    GamePreferences.getLevel16() * 100,
                    GamePreferences.getLevel17(),
                    GamePreferences.getLevel13(),
                    GamePreferences.getLevel14(),
                    GamePreferences.getLevel15() * 100};

            // A set flag keeps a row disabled and labelled claimed whatever its progress. These
            // are the same flags that grantReward sets.
            claimed = new boolean[]{GamePreferences.isReached1(), GamePreferences.isReached2(),
                    GamePreferences.isReached3(), GamePreferences.isReached4(),
                    GamePreferences.isReached5(), GamePreferences.isReached6(),
                    GamePreferences.isReached7(), GamePreferences.isReached8(),
                    GamePreferences.isReached9(), GamePreferences.isReached10(),
                    GamePreferences.isReached11(), GamePreferences.isReached12(),
                    GamePreferences.isReached16(), GamePreferences.isReached17(),
                    GamePreferences.isReached13(), GamePreferences.isReached14(),
                    GamePreferences.isReached15()

            };
        } else {
            // Three quest rows, each with a target of 5 shown in its detail text.
            titles = getResources().getStringArray(R.array.quest_arry);
            details = new String[]{
                    getLocalString(R.string.congrats_txt) + GamePreferences.getCounter2()+getLocalString(R.string.txt_of_5),
                    getLocalString(R.string.congrats_txt) + GamePreferences.getCounter4()+getLocalString(R.string.txt_of_5),
                    getLocalString(R.string.congrats_txt) + GamePreferences.getCounter5()+getLocalString(R.string.txt_of_5)
            };
            // Quest rewards, in the same order as the quest titles.
            coins = new long[]{10000, 5000, 5000};

            // Scales a count of 5 to 100, the unlock threshold. A count of 3 gives 300 / 5 = 60,
            // and a count of 5 gives 100.
            progress = new float[]{
                    GamePreferences.getCounter2() * 100 / 5,
                    GamePreferences.getCounter4() * 100 / 5,
                    GamePreferences.getCounter5() * 100 / 5
            };
            // Claimed flags in quest row order, matching what grantReward sets for indexes 0 to 2.
            claimed = new boolean[]{
                    GamePreferences.isCounterDone2(),
                    GamePreferences.isCounterDone4(),
                    GamePreferences.isCounterDone5()
            };
        }

        // Rows are appended to whatever this container already holds. The radio listener clears it
        // before calling here.
        LinearLayout container = findViewById(R.id.llScrollView);
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < titles.length; i++) {
            // Each row is inflated fresh and added to the container only after its views are
            // filled in.
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_achivements, null, false);

            AutofitTextView claim = row.findViewById(R.id.claim_iv);
            ProgressBar rowProgress = row.findViewById(R.id.ProgressBar);

            int rowWidth = scale(345);
            LinearLayout.LayoutParams rowLp = (LinearLayout.LayoutParams) row.findViewById(R.id.linmain).getLayoutParams();
            rowLp.width = rowWidth;
            // Row width is 345 design units and its height follows the 345 by 86 shape.
            rowLp.height = rowWidth * 86 / 345;

            int bedgeSize = scale(55);
            LinearLayout.LayoutParams bLp = (LinearLayout.LayoutParams) row.findViewById(R.id.achievement_bedge_iv).getLayoutParams();
            bLp.width = bedgeSize;
            bLp.height = bedgeSize * 50 / 55;
            // The badge is 55 by 50 design units with a bottom margin of 5.
            bLp.bottomMargin = bedgeSize * 5 / 55;

            LinearLayout.LayoutParams pLp = (LinearLayout.LayoutParams) row.findViewById(R.id.linprogrss).getLayoutParams();
            pLp.leftMargin = scale(5);

            int twoRowWidth = scale(150);
            TextView t1 = row.findViewById(R.id.achivmenttitle_tv);
            ((LinearLayout.LayoutParams) t1.getLayoutParams()).width = twoRowWidth;
            t1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(15));
            t1.setTypeface(typeface);
            // toUpperCase uses the default locale, which localizedContext set to the saved
            // language.
            t1.setText(titles[i].toUpperCase());

            twoRowWidth = scale(150);
            TextView t2 = row.findViewById(R.id.achivment_detail_tv);
            ((LinearLayout.LayoutParams) t2.getLayoutParams()).width = twoRowWidth;
            t2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(13));
            t2.setTypeface(typeface);
            // details[i] must line up with titles[i]; the arrays are built in the same order.
            t2.setText(details[i]);

            int pbSize = scale(140);
            LinearLayout.LayoutParams pbLp = (LinearLayout.LayoutParams) rowProgress.getLayoutParams();
            pbLp.height = pbSize * 15 / 140;
            // The float is kept for the unlock test, because setProgress takes an int and the cast
            // truncates, so 99.6 is shown as 99.
            float p = progress[i];
            rowProgress.setProgress((int) progress[i]);

            LinearLayout.LayoutParams cLp = (LinearLayout.LayoutParams) row.findViewById(R.id.lin_coin).getLayoutParams();
            cLp.leftMargin = scale(5);
            int coinSize = scale(23);
            LinearLayout.LayoutParams ci = (LinearLayout.LayoutParams) row.findViewById(R.id.goldchips_iv).getLayoutParams();
            ci.height = coinSize;
            ci.width = coinSize;
            TextView t3 = row.findViewById(R.id.coindetails_tv);
            t3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(13));
            t3.setTypeface(typeface);
            // The reward text comes from GameUtils.formatCompact.
            t3.setText(GameUtils.formatCompact(coins[i],false));

            int claimWidth = scale(68);
            LinearLayout.LayoutParams cLp0 = (LinearLayout.LayoutParams) claim.getLayoutParams();
            cLp0.width = claimWidth;
            cLp0.height = claimWidth * 40 / 68;
            cLp0.leftMargin = claimWidth * 10 / 68;
            claim.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(13));
            claim.setTypeface(typeface);
            // The row index is stored on the button, and the click listener reads it back from the
            // clicked view.
            claim.setTag(i);
            // Three states: already claimed shows the disabled claimed label; progress of 100 or
            // more enables the button; anything else shows claim but stays disabled.
            if (claimed[i]) {
                claim.setClickable(false);
                claim.setEnabled(false);
                claim.setBackgroundResource(R.drawable.claim_disable);
                claim.setText(getResources().getString(R.string.claimed));
            } else if (p >= 100) {
                claim.setEnabled(true);
                claim.setClickable(true);
                claim.setBackgroundResource(R.drawable.claim_active);
                claim.setText(getResources().getString(R.string.claim));
            } else {
                claim.setEnabled(false);
                claim.setClickable(false);
                claim.setBackgroundResource(R.drawable.claim_disable);
                claim.setText(getResources().getString(R.string.claim));
            }
            // The click listener reads the reward amount from this array, so the amount is taken
            // when the row is clicked.
            long[] rewardCoins = coins;

            claim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag set above is boxed as an Integer, and the cast unboxes it.
                    int idx = (int) view.getTag();
                    SoundManager
                            .getInstance(getApplicationContext())
                            .playSound(SoundManager.coinSoundId);
                    // The chips are credited before the flag is set. The button is then disabled
                    // at once, so it cannot be clicked twice, and a rebuilt list shows the row as
                    // claimed.
                    GamePreferences.setChips(GamePreferences.getChips() + rewardCoins[idx]);
                    grantReward(isAchievements, idx);
                    claim.setClickable(false);
                    claim.setEnabled(false);
                    claim.setBackgroundResource(R.drawable.claim_disable);
                    claim.setText(getResources().getString(R.string.claimed));
                    // The popup is built with a congratulations title, the formatted amount plus
                    // the coins-added text, an ok label, an empty second label and the value 1.
                    // Nothing else is done with it here.
                    new TwoButtonPopup(
                            AchivementClass.this,
                            getString(R.string.Congratulations_msg),
                            GameUtils.formatCompact(rewardCoins[idx],false) + " " + getResources().getString(R.string.CoinsAddedto),
                            getString(R.string.ok), "",
                            1
                    );
                }
            });

            // Rows are added in array order, so row i on screen matches index i in grantReward.
            container.addView(row);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Puts the immersive flags back whenever the window regains focus, for example after a
        // popup closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent style is applied only on API 26 and before super.onCreate, so it is in
        // place before the layout is inflated.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_achivements);
        hideSystemUi();
        // The achievements tab is shown unless the caller passes false.
        showAchievements = getIntent().getBooleanExtra("isAchievements", true);
        // Must come before any populateList call, because getLocalString reads this field.
        resources = getResources();
        // Loads the typeface and sizes the frame before the delayed list build uses them.
        setupViews();

        // The Handler uses the current thread's looper, here the main thread, so rows are built on
        // the UI thread about 150 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                populateList(showAchievements);
            }
        }, 150);
    }

    /**
     * Uses the stored resources, which belong to the localized context.
     */
    String getLocalString(int resID) {
        return resources.getString(resID);
    }

    // Applies the saved language code ("lang" or "lang-COUNTRY") to the context.
    Context localizedContext(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // A code like "pt-BR" splits into "pt" and "BR" and gives a language plus country. A plain
        // code like "fr" gives only a language. Parts after the second are ignored.
        Locale locale; String[] lastAge = GamePreferences.getLanguage().split("-");
        if(lastAge.length > 1){locale = new Locale(lastAge[0], lastAge[1]);}
        else{locale = new Locale(lastAge[0]);} Locale.setDefault(locale);
        // From API 26 a new configured context is returned. Older versions change the existing
        // resources in place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());}
        return context;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Background music stops whenever the screen leaves the foreground.
        SoundManager.getInstance(getApplicationContext()).pauseBackgroundMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music restarts whenever the screen returns to the foreground, including the
        // first time it is shown.
        SoundManager.getInstance(getApplicationContext()).playBackgroundMusic();
    }
}
