/*
 * Shows a five-day reward dialog, plays an animation that walks from day one up to the current
 * day, and credits the reward when the dialog closes. The constructor stores the date and streak
 * length in GamePreferences, builds and shows the dialog in showDialog, then starts the animation
 * chain in bindViews. The shared currentDay cursor drives the chain: animateProgress fills the bar
 * leading into a day, animateDayLotti plays that day's Lottie and counts up the today figure, and
 * after the last reached day animateChips counts up the total and reveals the collect button.
 * Either button dismisses the dialog, and the dismiss listener adds the bonus plus any offer
 * credit to the chip balance and then messages the home screen.
 */
package app.dailybonus;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorlario.big2.HomeScreen;
import com.dorlario.big2.R;

import utility.GameUtils;
import utility.GamePreferences;
import utility.SoundManager;

public class DailyBonusDialog {

    /**
     * Created in showDialog. bindViews, animateChips and the listeners all look views up through
     * it, so showDialog must run before any of them.
     */
    private Dialog dialog;
    private Activity activity;
    /**
     * Zero-based streak position from the caller. It may run past the end of bonusAmounts and is
     * capped in the constructor.
     */
    private int dayIndex;
    /**
     * Filled in bindViews with null at index 0, because day one has no bar leading into it. Bar k
     * leads into day k (zero-based), so the same currentDay value indexes both this array and
     * dayLotties.
     */
    ProgressBar[] progressBars;
    /**
     * One Lottie per day, with index 0 for day one. The chain indexes it with currentDay.
     */
    LottieAnimationView[] dayLotties;
    /**
     * Chip reward per day, day one first. Every use goes through Integer.parseInt, so each entry
     * must stay a plain decimal integer. The same entries also label the five day tiles in
     * showDialog.
     */
    private String[] bonusAmounts = {"100","200","500","750","1000"};
    /**
     * Counts up to each reached day's amount during the chain. animateChips parses its text, so it
     * must hold a plain integer whenever a day's Lottie starts.
     */
    TextView todayChipsView;
    /**
     * Counts from 0 up to offer credit plus the capped day's bonus at the end of the chain.
     */
    TextView totalChipsView;
    /**
     * Assigned inside showDialog while its layout params are read. animateChips shows it and makes
     * it clickable at the end of the chain.
     */
    ImageView collectButton;
    /**
     * Shared cursor of the animation chain. It starts at 0, only animateDayLotti advances it, and
     * it selects both the next progress bar and the next Lottie.
     */
    int currentDay = 0;


    /**
     * Writes d, m and y to GamePreferences unchanged and stores the streak length one-based. The
     * call order matters: showDialog creates the dialog and the text views, and bindViews then
     * starts an animation chain that reads them.
     */
    public DailyBonusDialog(Activity activity, int index, int d, int m, int y) {
        this.activity = activity;
        dayIndex = index;
        GamePreferences.setDate(d);
        GamePreferences.setMonth(m);
        GamePreferences.setYear(y);
        GamePreferences.setTotalDays(dayIndex + 1);
        // Caps the index at the last table entry. Index 2 gives 500 chips, while index 7 gives i =
        // 4 and 1000 chips. The same capped value also stops the animation at day five.
        int i = dayIndex<bonusAmounts.length ? dayIndex : (bonusAmounts.length-1);
        // The amount passed here is the one the dismiss listener adds to the chip balance.
        showDialog(Integer.parseInt(bonusAmounts[i]));
        bindViews(i);
        // Runs after the dialog is shown, so the activity window hides the system bars again.
        keepImmersiveMode();
    }

    /**
     * Plays one day's Lottie and then advances the chain. It first starts the today count toward
     * this day's amount, an 800 ms count that runs alongside the 1000 ms Lottie. When the Lottie
     * ends, currentDay moves on, and either the next bar fills or the total starts counting.
     * Example with tdm = 2: Lottie 0, bar 1, Lottie 1, bar 2, Lottie 2; currentDay then becomes 3,
     * which is past tdm, so the total animates.
     */
    private void animateDayLotti(LottieAnimationView lotti, int tdm) {
        // Each Lottie is made visible here, when the chain reaches its day.
        lotti.setVisibility(View.VISIBLE);
        animateChips(currentDay,false,todayChipsView);

        // Steps the Lottie from progress 0 to 1 over one second through its own animator, so the
        // end callback can start the next step.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                lotti.setProgress(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Incremented before the check, so the next bar and the next Lottie both use the
                // new day's index.
                currentDay++;
                // currentDay <= tdm keeps the chain inside the reached days. tdm is at most 4, so
                // progressBars[currentDay] stays within 1..4 here. Otherwise the total counts up
                // using tdm as the day index.
                if (currentDay <= tdm) {
                    animateProgress(progressBars[currentDay], tdm);
                }
                else {animateChips(tdm, true, totalChipsView);
                }

            }

        });
        // The animator starts only when the Lottie sits at its first frame.
        if (lotti.getProgress() == 0) {
            animator.start();
        } else {
            lotti.setProgress(0);
        }
    }

    /**
     * Converts a size from a 393-unit-wide design to pixels for the current screen width.
     * Multiplying before dividing keeps precision under integer division: on a 1080-pixel screen,
     * 361 units give 1080 * 361 / 393 = 992 pixels, with the fraction dropped.
     */
    private int scaleToScreen(int val) {
        return GameUtils.screenWidth * val / 393;
    }

    /**
     * From KitKat on, hides the status and navigation bars on the activity window and keeps them
     * hidden. The listener re-applies the same flags whenever a change reports the fullscreen flag
     * cleared, for example when the bars are swiped back in. Below KitKat nothing changes.
     */
    private void keepImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            final View decorView = activity.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int flags) {
                    // Only a cleared fullscreen bit triggers a reset. The flags set inside the
                    // listener include that bit, so the reset does not trigger itself again.
                    if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                }
            });

        }
    }

    /**
     * Collects the bars and Lotties from the dialog, which must already exist, and starts the
     * chain at currentDay, which is 0 on the first call. tdm is the capped reward index, the last
     * day the chain reaches.
     */
    void bindViews(int tdm) {
         progressBars = new ProgressBar[]{
                null,
                dialog.findViewById(R.id.progressFirst),
                dialog.findViewById(R.id.progressSecond),
                dialog.findViewById(R.id.progressthird),
                dialog.findViewById(R.id.progressFourth)
        };
        dayLotties = new LottieAnimationView[]{
                dialog.findViewById(R.id.day1_lotti),
                dialog.findViewById(R.id.day2_lotti),
                dialog.findViewById(R.id.day3_lotti),
                dialog.findViewById(R.id.day4_lotti),
                dialog.findViewById(R.id.day5_lotti),
        };
        // Index 0 holds null, so this first step goes straight to day one's Lottie.
        animateProgress(progressBars[currentDay],tdm);

    }

    /**
     * Fills a bar from 0 to 100 over 1.5 seconds, then plays the Lottie of the day at currentDay.
     * A null bar, which occurs only at index 0, goes to the Lottie at once.
     */
    void animateProgress(ProgressBar progressBar,int tdm) {
        if (progressBar != null) {
            ValueAnimator animator = ValueAnimator.ofInt(0, 100);
            animator.setDuration(1500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int progress = (int) animation.getAnimatedValue();
                    progressBar.setProgress(progress);
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // animateDayLotti advanced currentDay before this bar started, so this is the
                    // day the bar leads into.
                    animateDayLotti(dayLotties[currentDay],tdm);
                }
            });
            animator.start();
        } else {
            animateDayLotti(dayLotties[currentDay],tdm);
        }
    }

    /**
     * Counts a text view from one integer to another over 800 ms. For the today figure (isSecond
     * false) it starts from the number already shown and ends at that day's bonus, so the figure
     * goes 0, 100, 200, 500 across days one to three. For the total (isSecond true) it starts from
     * 0 after 250 ms and ends at offer credit plus the bonus: 300 credit on day three gives 800.
     */
    void animateChips(int day,boolean isSecond,TextView chipsView){
        int fromNumber =0;
        int toNumber = 0;
        int delay = 0;
        if(isSecond) {
            fromNumber = 0;
            // The offer credit is cast to int. Because the constructor passes the same capped
            // index's amount to showDialog, this total equals what the dismiss listener adds, as
            // long as the offer credit has not changed in between.
            toNumber = (int) GamePreferences.getOfferCredit() + Integer.parseInt(bonusAmounts[day]);
            delay = 250;
        }else {
            // The shown text must parse as a plain integer. After the first update the animator
            // writes String.valueOf values, which always parse.
            fromNumber = Integer.parseInt(chipsView.getText().toString());
            toNumber = Integer.parseInt(bonusAmounts[day]);
        }
        ValueAnimator animator = ValueAnimator.ofInt(fromNumber, toNumber);
        animator.setDuration(800); // Duration of the animation in milliseconds
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                // Values are written unformatted, unlike the formatCompact text that showDialog
                // sets at the start.
                chipsView.setText(String.valueOf(animatedValue));
            }
        });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the total's count ends the chain. Here the collect and close buttons
                    // become clickable, and the collect button fades from transparent to opaque
                    // over 500 ms.
                    if(isSecond) {
                        collectButton.setVisibility(View.VISIBLE);
                        collectButton.setClickable(true);
                        dialog.findViewById(R.id.close_btn).setClickable(true);
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(collectButton, View.ALPHA, 0f, 1f);
                        alpha.setDuration(500);
                        alpha.start();
                    }
                }
            });
        animator.start();
    }


    /**
     * Builds the dialog, sizes every view from the 393-unit design through scaleToScreen, shows
     * it, and wires the two buttons and the dismiss listener that adds the chips. chips is the
     * day's bonus. Each call creates a new Dialog and replaces the field.
     */
    public void showDialog(long chips) {
        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dailybonus);
        // Back presses and outside touches do not close the dialog, so within this class only the
        // close and collect buttons dismiss it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
        // Loaded once and shared by every text view below.
        Typeface Capriana = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/cambriab_bold.ttf");

        //region =====================|| define every view ||===========================

        //region =====================|| main frame ||===========================
        int width = scaleToScreen(361);
        // The height follows the 361:455 design ratio. On a 1080-pixel screen, 992 wide gives 992
        // * 455 / 361 = 1250 tall.
        int hieght = width * 455 / 361;
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.frmmain).getLayoutParams();
        frameLayoutParams.width = width;
        frameLayoutParams.height = hieght;
        //endregion

        //region =====================|| title frame ||===========================
        int frmtitlewidth = scaleToScreen(363);
        // Heights derived from the width, as here, keep each view's design aspect ratio on any
        // screen size.
        int frmtitlehieght = frmtitlewidth * 50 / 363;
        FrameLayout.LayoutParams frmtitleParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.frmtitle).getLayoutParams();
        frmtitleParams.width = frmtitlewidth;
        frmtitleParams.height = frmtitlehieght;
        // Works out to 2 of the title's 363 design units.
        frmtitleParams.rightMargin = frmtitlewidth * 2 / 363;

        //region =====================|| title_tv ||===========================
        TextView title_tv = dialog.findViewById(R.id.title_tv);
        // Text sizes are set in raw pixels, so they scale with scaleToScreen like the layout sizes
        // and are not changed by the system font scale.
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
        title_tv.setTypeface(Capriana);
        title_tv.setPadding(0, 0, 0, scaleToScreen(5));
        //endregion
        //region =====================|| close_iv ||===========================
        int closeiv = scaleToScreen(40);
        FrameLayout.LayoutParams closeivParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.close_btn).getLayoutParams();
        closeivParams.height = closeiv;
        closeivParams.width = closeiv;
        // The right margin is 7 of the button's 40 design units.
        closeivParams.rightMargin = closeiv * 7 / 40;
        //endregion
        //endregion

        //region =====================|| item frame ||===========================
        int frm_itemContainerwidth = scaleToScreen(361);
        int frm_itemContainerhieght = frm_itemContainerwidth * 45 / 361;
        FrameLayout.LayoutParams frm_itemContainerParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.frm_itemContainer).getLayoutParams();
        // A top margin of 45 design units at the 361-unit scale.
        frm_itemContainerParams.topMargin = frm_itemContainerhieght;

        //day 2***************************************************************************************

        //region =====================|| linmain_day2 ||===========================
        int linmain_day2width = scaleToScreen(361);
        FrameLayout.LayoutParams linmain_day2Params = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.linmain_day2).getLayoutParams();
        // The day two block sits 70 units below the top and 70 units in from the right. The day
        // four block below mirrors it from the left.
        linmain_day2Params.topMargin = linmain_day2width * 70 / 361;
        linmain_day2Params.rightMargin = scaleToScreen(70);
        //endregion

        //region =====================|| day2_txt_tv ||===========================
        int day2_txt_tvwidth = scaleToScreen(50);
        int day2_txt_tvhieght = day2_txt_tvwidth * 30 / 50;
        TextView day2_txt_tv = dialog.findViewById(R.id.day2_txt_tv);
        LinearLayout.LayoutParams day2_txt_tvParams = (LinearLayout.LayoutParams)
                day2_txt_tv.getLayoutParams();
        day2_txt_tvParams.width = day2_txt_tvwidth;
        day2_txt_tvParams.height = day2_txt_tvhieght;
        day2_txt_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        day2_txt_tv.setTypeface(Capriana);
        //endregion

        //region =====================|| frm_day2 ||===========================
        int frm_day2width = scaleToScreen(68);
        // Square tile: the height equals the width.
        int frm_day2hieght = frm_day2width;
        LinearLayout.LayoutParams frm_day2Params = (LinearLayout.LayoutParams)
                dialog.findViewById(R.id.frm_day2).getLayoutParams();
        frm_day2Params.height = frm_day2hieght;
        frm_day2Params.width = frm_day2width;
        // Uses a 5/50 ratio of the 68-unit tile, so the top margin is about 6.8 design units.
        frm_day2Params.topMargin = frm_day2width * 5 / 50;
        //endregion

        //region =====================|| progressFirst ||===========================
        int progressFirstwidth = scaleToScreen(50);
        int progressFirsthieght = progressFirstwidth * 8 / 50;
        FrameLayout.LayoutParams progressFirstParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.progressFirst).getLayoutParams();
        progressFirstParams.width = progressFirstwidth;
        progressFirstParams.height = progressFirsthieght;
        // The negative margins pull the bar up by a tenth of its width and outward by half its
        // width. Java integer division truncates toward zero: on a 1080-pixel screen the width is
        // 137, 137 * -5 / 50 gives -13, and 137 * -25 / 50 gives -68 rather than -69.
        progressFirstParams.topMargin = progressFirstwidth * -5 / 50;
        progressFirstParams.leftMargin = progressFirstwidth * -25 / 50;
        //endregion

        //region =====================|| progressSecond ||===========================
        int progressSecondwidth = scaleToScreen(50);
        int progressSecondhieght = progressSecondwidth * 8 / 50;
        FrameLayout.LayoutParams progressSecondParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.progressSecond).getLayoutParams();
        progressSecondParams.width = progressSecondwidth;
        progressSecondParams.height = progressSecondhieght;
        progressSecondParams.topMargin = progressSecondwidth * -5 / 50;
        // Where the first bar shifts left, the second shifts right by the same amount.
        progressSecondParams.rightMargin = progressSecondwidth * -25 / 50;
        //endregion

        //region =====================|| day2_lotti ||===========================
        int day2_lotti_tvwidth = scaleToScreen(68);
        int day2_lotti_tvhieght = day2_lotti_tvwidth;
        FrameLayout.LayoutParams day2_lotti_tvParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.day2_lotti).getLayoutParams();
        day2_lotti_tvParams.height = day2_lotti_tvhieght;
        // The Lottie uses the tile's 68-unit square size.
        day2_lotti_tvParams.width = day2_lotti_tvwidth;
        //endregion

        //region =====================|| day2_iv ||===========================
        int day2_ivwidth = scaleToScreen(68);
        int day2_ivhieght = day2_ivwidth;
        FrameLayout.LayoutParams day2_ivParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.day2_iv).getLayoutParams();
        day2_ivParams.height = day2_ivhieght;
        day2_ivParams.width = day2_ivwidth;
        //endregion

        //region =====================|| Chipsday2_tv ||===========================
        int frmchipswidth = scaleToScreen(59);
        int frmchipshieght = frmchipswidth * 20 / 59;
        TextView Chipsday2_tv = dialog.findViewById(R.id.Chipsday2_tv);
        LinearLayout.LayoutParams frmchipsParams = (LinearLayout.LayoutParams)
                Chipsday2_tv.getLayoutParams();
        frmchipsParams.width = frmchipswidth;
        frmchipsParams.height = frmchipshieght;
        frmchipsParams.topMargin = frmchipswidth * 5 / 59;
        Chipsday2_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(13));
        Chipsday2_tv.setTypeface(Capriana);
        Chipsday2_tv.setPadding(0, 0, scaleToScreen(10), 0);
        // Tile labels come from the same table the count-up uses, so day two shows
        // bonusAmounts[1].
        Chipsday2_tv.setText(bonusAmounts[1]);
        //endregion
        //endregion

        //day 1***************************************************************************************

        //region =====================|| frmmain_1day ||===========================
        int frmmain_1daywidth = scaleToScreen(140);
        FrameLayout.LayoutParams frmmain_1dayParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.frmmain_1day).getLayoutParams();
        // Day one sits 140 units in from the right, farther out than day two. Day five mirrors it
        // with a 140-unit left margin.
        frmmain_1dayParams.rightMargin = frmmain_1daywidth;
        //endregion

        //region =====================| day1_txt_tv ||===========================
        int day1_txt_tvwidth = scaleToScreen(50);
        int day1_txt_tvhieght = day1_txt_tvwidth * 30 / 50;
        TextView day1_txt_tv = dialog.findViewById(R.id.day1_txt_tv);
        LinearLayout.LayoutParams day1_txt_tvParams = (LinearLayout.LayoutParams)
                day1_txt_tv.getLayoutParams();
        day1_txt_tvParams.width = day1_txt_tvwidth;
        day1_txt_tvParams.height = day1_txt_tvhieght;
        day1_txt_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        day1_txt_tv.setTypeface(Capriana);
        //endregion

        //region =====================|| frm_day1 ||===========================
        int frm_day1width = scaleToScreen(68);
        int frm_day1hieght = frm_day1width;
        LinearLayout.LayoutParams frm_day1Params = (LinearLayout.LayoutParams)
                dialog.findViewById(R.id.frm_day1).getLayoutParams();
        frm_day1Params.height = frm_day1hieght;
        frm_day1Params.width = frm_day1width;
        frm_day1Params.topMargin = frm_day1width * 5 / 50;
        //endregion

        //region =====================|| Chipsday1_tv ||===========================
        int frmchipswidth1 = scaleToScreen(59);
        int frmchipshieght1 = frmchipswidth1 * 20 / 59;
        TextView Chipsday1_tv = dialog.findViewById(R.id.Chipsday1_tv);
        LinearLayout.LayoutParams frmchipsParams1 = (LinearLayout.LayoutParams)
                Chipsday1_tv.getLayoutParams();
        frmchipsParams1.width = frmchipswidth1;
        frmchipsParams1.height = frmchipshieght1;
        frmchipsParams1.topMargin = frmchipswidth1 * 5 / 59;
        Chipsday1_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(13));
        Chipsday1_tv.setTypeface(Capriana);
        Chipsday1_tv.setPadding(0, 0, scaleToScreen(10), 0);
        // Day one shows bonusAmounts[0], the amount the first Lottie step counts up to.
        Chipsday1_tv.setText(bonusAmounts[0]);
        //endregion
        //endregion

        //day 4***************************************************************************************

        //region =====================|| linmain_day4 ||===========================
        int frmmain_day4width = scaleToScreen(361);
        FrameLayout.LayoutParams frmmain_day4Params = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.linmain_day4).getLayoutParams();
        frmmain_day4Params.topMargin = frmmain_day4width * 70 / 361;
        frmmain_day4Params.leftMargin = scaleToScreen(70);
        //endregion

        //region =====================|| day4_txt_tv ||===========================
        int day4_txt_tvwidth = scaleToScreen(50);
        int day4_txt_tvhieght = day4_txt_tvwidth * 30 / 50;
        TextView day4_txt_tv = dialog.findViewById(R.id.day4_txt_tv);
        LinearLayout.LayoutParams day4_txt_tvParams = (LinearLayout.LayoutParams)
                day4_txt_tv.getLayoutParams();
        day4_txt_tvParams.width = day4_txt_tvwidth;
        day4_txt_tvParams.height = day4_txt_tvhieght;
        day4_txt_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        day4_txt_tv.setTypeface(Capriana);
        //endregion

        //region =====================|| frm_day4 ||===========================
        int frm_day4width = scaleToScreen(68);
        int frm_day4hieght = frm_day4width;
        LinearLayout.LayoutParams frm_day4Params = (LinearLayout.LayoutParams)
                dialog.findViewById(R.id.frm_day4).getLayoutParams();
        frm_day4Params.height = frm_day4hieght;
        frm_day4Params.width = frm_day4width;
        frm_day4Params.topMargin = frm_day4width * 5 / 50;
        //endregion

        //region =====================|| progressthird ||===========================
        int progressthirdwidth = scaleToScreen(50);
        int progressthirdhieght = progressthirdwidth * 8 / 50;
        FrameLayout.LayoutParams progressthirdParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.progressthird).getLayoutParams();
        progressthirdParams.width = progressthirdwidth;
        progressthirdParams.height = progressthirdhieght;
        progressthirdParams.topMargin = progressthirdwidth * -5 / 50;
        // The third and fourth bars use the same negative offsets as the first two.
        progressthirdParams.leftMargin = progressthirdwidth * -25 / 50;
        //endregion

        //region =====================|| progressFourth ||===========================
        int progressFourthwidth = scaleToScreen(50);
        int progressFourthhieght = progressFourthwidth * 8 / 50;
        FrameLayout.LayoutParams progressFourthParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.progressFourth).getLayoutParams();
        progressFourthParams.width = progressFourthwidth;
        progressFourthParams.height = progressFourthhieght;
        progressFourthParams.topMargin = progressFourthwidth * -5 / 50;
        progressFourthParams.rightMargin = progressFourthwidth * -25 / 50;
        //endregion

        //region =====================|| day4_lotti ||===========================
        int day4_lotti_tvwidth = scaleToScreen(68);
        int day4_lotti_tvhieght = day4_lotti_tvwidth;
        FrameLayout.LayoutParams day4_lotti_tvParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.day4_lotti).getLayoutParams();
        day4_lotti_tvParams.height = day4_lotti_tvhieght;
        day4_lotti_tvParams.width = day4_lotti_tvwidth;
        //endregion

        //region =====================|| day4_iv ||===========================
        int day4_ivwidth = scaleToScreen(68);
        int day4_ivhieght = day4_ivwidth;
        FrameLayout.LayoutParams day4_ivParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.day4_iv).getLayoutParams();
        day4_ivParams.height = day4_ivhieght;
        day4_ivParams.width = day4_ivwidth;
        //endregion

        //region =====================|| Chipsday4_tv ||===========================
        int frmchipswidth3 = scaleToScreen(59);
        int frmchipshieght3 = frmchipswidth3 * 20 / 59;
        TextView Chipsday4_tv = dialog.findViewById(R.id.Chipsday4_tv);
        LinearLayout.LayoutParams frmchipsParams3 = (LinearLayout.LayoutParams)
                Chipsday4_tv.getLayoutParams();
        frmchipsParams3.width = frmchipswidth3;
        frmchipsParams3.height = frmchipshieght3;
        frmchipsParams3.topMargin = frmchipswidth3 * 5 / 59;
        Chipsday4_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(13));
        Chipsday4_tv.setTypeface(Capriana);
        Chipsday4_tv.setPadding(0, 0, scaleToScreen(10), 0);
        // The day four label reads index 3 because the table is zero-based.
        Chipsday4_tv.setText(bonusAmounts[3]);
        //endregion
        //endregion

        //day 5***************************************************************************************

        //region =====================|| linmain_day5 ||===========================
        int linmain_day5width = scaleToScreen(140);
        FrameLayout.LayoutParams linmain_day5Params = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.linmain_day5).getLayoutParams();
        linmain_day5Params.leftMargin = linmain_day5width;
        //endregion

        //region =====================| day5_txt_tv ||===========================
        int day5_txt_tvwidth = scaleToScreen(50);
        int day5_txt_tvhieght = day5_txt_tvwidth * 30 / 50;
        TextView day5_txt_tv = dialog.findViewById(R.id.day5_txt_tv);
        LinearLayout.LayoutParams day5_txt_tvParams = (LinearLayout.LayoutParams)
                day5_txt_tv.getLayoutParams();
        day5_txt_tvParams.width = day5_txt_tvwidth;
        day5_txt_tvParams.height = day5_txt_tvhieght;
        day5_txt_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        day5_txt_tv.setTypeface(Capriana);
        //endregion

        //region =====================|| frm_day5 ||===========================
        int frm_day5width = scaleToScreen(68);
        int frm_day5hieght = frm_day5width;
        LinearLayout.LayoutParams frm_day5Params = (LinearLayout.LayoutParams)
                dialog.findViewById(R.id.frm_day5).getLayoutParams();
        frm_day5Params.height = frm_day5hieght;
        frm_day5Params.width = frm_day5width;
        frm_day5Params.topMargin = frm_day5width * 5 / 50;
        //endregion

        //region =====================|| Chipsday5_tv ||===========================
        int frmchipswidth2 = scaleToScreen(59);
        int frmchipshieght2 = frmchipswidth2 * 20 / 59;
        TextView Chipsday5_tv = dialog.findViewById(R.id.Chipsday5_tv);
        LinearLayout.LayoutParams frmchipsParams2 = (LinearLayout.LayoutParams)
                Chipsday5_tv.getLayoutParams();
        frmchipsParams2.width = frmchipswidth2;
        frmchipsParams2.height = frmchipshieght2;
        frmchipsParams2.topMargin = frmchipswidth2 * 5 / 59;
        Chipsday5_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(13));
        Chipsday5_tv.setTypeface(Capriana);
        // Day five gets 7 units of right padding, where the other chip labels get 10.
        Chipsday5_tv.setPadding(0, 0, scaleToScreen(7), 0);
        Chipsday5_tv.setText(bonusAmounts[4]);
        //endregion
        //endregion

        //day 3***************************************************************************************

        //region =====================| day3_txt_tv ||===========================
        int day3_txt_tvwidth = scaleToScreen(50);
        // No outer margin is set for day three's block, unlike the four around it.
        int day3_txt_tvhieght = day3_txt_tvwidth * 30 / 50;
        TextView day3_txt_tv = dialog.findViewById(R.id.day3_txt_tv);
        LinearLayout.LayoutParams day3_txt_tvParams = (LinearLayout.LayoutParams)
                day3_txt_tv.getLayoutParams();
        day3_txt_tvParams.width = day3_txt_tvwidth;
        day3_txt_tvParams.height = day3_txt_tvhieght;
        day3_txt_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(15));
        day3_txt_tv.setTypeface(Capriana);
        //endregion

        //region =====================|| frm_day3 ||===========================
        int frm_day3width = scaleToScreen(68);
        int frm_day3hieght = frm_day3width;
        LinearLayout.LayoutParams frm_day3Params = (LinearLayout.LayoutParams)
                dialog.findViewById(R.id.frm_day3).getLayoutParams();
        frm_day3Params.height = frm_day3hieght;
        frm_day3Params.width = frm_day3width;
        frm_day3Params.topMargin = frm_day3width * 5 / 50;
        //endregion

        //region =====================|| Chipsday3_tv ||===========================
        int frmchipswidth4 = scaleToScreen(59);
        int frmchipshieght4 = frmchipswidth4 * 20 / 59;
        TextView Chipsday3_tv = dialog.findViewById(R.id.Chipsday3_tv);
        LinearLayout.LayoutParams frmchipsParams4 = (LinearLayout.LayoutParams)
                Chipsday3_tv.getLayoutParams();
        frmchipsParams4.width = frmchipswidth4;
        frmchipsParams4.height = frmchipshieght4;
        frmchipsParams4.topMargin = frmchipswidth4 * 5 / 59;
        Chipsday3_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(13));
        Chipsday3_tv.setTypeface(Capriana);
        Chipsday3_tv.setPadding(0, 0, scaleToScreen(10), 0);
        Chipsday3_tv.setText(bonusAmounts[2]);
        //endregion
        //endregion

        //region =====================|| lin_bottom ||===========================
        int lin_bottomwidth = scaleToScreen(361);
        FrameLayout.LayoutParams lin_bottomParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.lin_bottom).getLayoutParams();
        // The bottom row starts 30 design units below the item frame.
        lin_bottomParams.topMargin = lin_bottomwidth * 30 / 361;
        //endregion

        //region =====================|| today_txt_tv ||===========================
        TextView today_txt_tv = dialog.findViewById(R.id.today_txt_tv);
        today_txt_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(17));
        today_txt_tv.setTypeface(Capriana);
        //endregion

        //region =====================|| frm_today ||===========================
        int frm_todaywidth = scaleToScreen(93);
        // The today, bonus and total boxes all share the 93 by 25 unit size.
        int frm_todayhieght = frm_todaywidth * 25 / 93;
        LinearLayout.LayoutParams frm_todayParams = (LinearLayout.LayoutParams)
                dialog.findViewById(R.id.frm_today).getLayoutParams();
        frm_todayParams.width = frm_todaywidth;
        frm_todayParams.height = frm_todayhieght;
        //endregion

        //region =====================|| chipstoday_iv ||===========================
        int chipstoday_ivwidth = scaleToScreen(20);
        int chipstoday_ivhieght = chipstoday_ivwidth;
        FrameLayout.LayoutParams chipstoday_ivParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.chipstoday_iv).getLayoutParams();
        chipstoday_ivParams.height = chipstoday_ivhieght;
        chipstoday_ivParams.width = chipstoday_ivwidth;
        chipstoday_ivParams.topMargin = chipstoday_ivwidth * 2 / 20;
        chipstoday_ivParams.leftMargin = chipstoday_ivwidth * 2 / 20;
        //endregion

        //region =====================|| todaychips_tv ||===========================
        todayChipsView = dialog.findViewById(R.id.todaychips_tv);
        todayChipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(17));
        todayChipsView.setTypeface(Capriana);
        // Starts at formatted zero. animateDayLotti later parses this text as an integer when it
        // counts toward day one.
        todayChipsView.setText(GameUtils.formatCompact(0,false));
        //endregion

        //region =====================|| plus_iv ||===========================
        int plus_ivwidth = scaleToScreen(20);
        int plus_ivhieght = plus_ivwidth;
        LinearLayout.LayoutParams plus_ivParams = (LinearLayout.LayoutParams)
                dialog.findViewById(R.id.plus_iv).getLayoutParams();
        plus_ivParams.height = plus_ivhieght;
        plus_ivParams.width = plus_ivwidth;
        plus_ivParams.rightMargin = plus_ivwidth * 2 / 20;
        // Equal 2-unit margins on each side of the plus sign.
        plus_ivParams.leftMargin = plus_ivwidth * 2 / 20;
        //endregion

        //-----------------------------------------------------frm_bonus----------------------------------
        //region =====================|| bonus_txt_tv ||===========================
        TextView bonus_txt_tv = dialog.findViewById(R.id.bonus_txt_tv);
        bonus_txt_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(17));
        bonus_txt_tv.setTypeface(Capriana);
        //endregion

        //region =====================|| frm_bonus ||===========================
        int frm_bonuswidth = scaleToScreen(93);
        int frm_bonushieght = frm_bonuswidth * 25 / 93;
        LinearLayout.LayoutParams frm_bonusParams = (LinearLayout.LayoutParams)
                dialog.findViewById(R.id.frm_bonus).getLayoutParams();
        frm_bonusParams.width = frm_bonuswidth;
        frm_bonusParams.height = frm_bonushieght;
        //endregion

        //region =====================|| chipsbonus_iv ||===========================
        int chipsbonus_ivwidth = scaleToScreen(20);
        int chipsbonus_ivhieght = chipsbonus_ivwidth;
        FrameLayout.LayoutParams chipsbonus_ivParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.chipsbonus_iv).getLayoutParams();
        chipsbonus_ivParams.height = chipsbonus_ivhieght;
        chipsbonus_ivParams.width = chipsbonus_ivwidth;
        chipsbonus_ivParams.topMargin = chipsbonus_ivwidth * 2 / 20;
        chipsbonus_ivParams.leftMargin = chipsbonus_ivwidth * 2 / 20;
        //endregion

        //region =====================|| bonuschips_tv ||===========================
        TextView bonuschips_tv = dialog.findViewById(R.id.bonuschips_tv);
        bonuschips_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(17));
        bonuschips_tv.setTypeface(Capriana);
        // Shows the pending offer credit, which the dismiss listener adds to the balance and then
        // sets to zero.
        bonuschips_tv.setText(GameUtils.formatCompact(GamePreferences.getOfferCredit(),false));
        //endregion

        //region =====================|| equal_iv ||===========================
        int equal_ivwidth = scaleToScreen(15);
        int equal_ivhieght = equal_ivwidth;
        LinearLayout.LayoutParams equal_ivParams = (LinearLayout.LayoutParams)
                dialog.findViewById(R.id.equal_iv).getLayoutParams();
        equal_ivParams.height = equal_ivhieght;
        equal_ivParams.width = equal_ivwidth;
        equal_ivParams.rightMargin = equal_ivwidth * 10 / 15;
        equal_ivParams.leftMargin = equal_ivwidth * 10 / 15;
        // The equals sign gets about 6.7 units of margin on each side and about 3.3 below,
        // relative to its 15-unit size.
        equal_ivParams.bottomMargin = equal_ivwidth * 5 / 15;
        //endregion

        //-----------------------------------------------------------frm_total-------------------------------
        //region =====================|| total_txt_tv ||===========================
        TextView total_txt_tv = dialog.findViewById(R.id.total_txt_tv);
        total_txt_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(17));
        total_txt_tv.setTypeface(Capriana);
        //endregion

        //region =====================|| frm_total ||===========================
        int frm_totalwidth = scaleToScreen(93);
        int frm_totalhieght = frm_totalwidth * 25 / 93;
        LinearLayout.LayoutParams frm_totalParams = (LinearLayout.LayoutParams)
                dialog.findViewById(R.id.frm_total).getLayoutParams();
        frm_totalParams.width = frm_totalwidth;
        frm_totalParams.height = frm_totalhieght;
        //endregion

        //region =====================|| chipstotal_iv ||===========================
        int chipstotal_ivwidth = scaleToScreen(20);
        int chipstotal_ivhieght = chipstotal_ivwidth;
        FrameLayout.LayoutParams chipstotal_ivParams = (FrameLayout.LayoutParams)
                dialog.findViewById(R.id.chipstotal_iv).getLayoutParams();
        chipstotal_ivParams.height = chipstotal_ivhieght;
        chipstotal_ivParams.width = chipstotal_ivwidth;
        chipstotal_ivParams.topMargin = chipstotal_ivwidth * 2 / 20;
        chipstotal_ivParams.leftMargin = chipstotal_ivwidth * 2 / 20;
        //endregion

        //region =====================|| totalchips_tv ||===========================
        totalChipsView = dialog.findViewById(R.id.totalchips_tv);
        totalChipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(17));
        totalChipsView.setTypeface(Capriana);
        // Starts at formatted zero. The total count later replaces this text, always counting from
        // 0.
        totalChipsView.setText(GameUtils.formatCompact(0,false));
        //endregion

        //endregion

        //region =====================|| collect_iv ||===========================
        int collectwidth = scaleToScreen(106);
        int collecthieght = collectwidth * 45 / 106;
        // The field is assigned inside the cast, so collectButton is set here before its layout
        // params are read. animateChips and the click listener below rely on this assignment.
        LinearLayout.LayoutParams collectParams = (LinearLayout.LayoutParams)
                (collectButton = dialog.findViewById(R.id.collect_iv)).getLayoutParams();
        collectParams.width = collectwidth;
        collectParams.height = collecthieght;
        // Leaves 30 design units above the collect button.
        collectParams.topMargin = collectwidth * 30 / 106;
        //endregion

        //endregion|| define every view ||


        //region ===============================||View Manipulation||====================
        dialog.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing plays the button sound and dismisses. This runs the same listener as
                // collect, so the bonus is added either way.
                SoundManager.getInstance(dialog.getContext()).playSound(SoundManager.buttonSoundId);
                dialog.dismiss();

            }
        });

        // Skips showing if the activity is finishing. The Dialog was just created, so it is not
        // yet showing.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            // show without focus so the system bars stay hidden, then copy the activity's UI flags
            dialog.getWindow().
                    setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            // Copies the activity's current flags, which are read before the constructor calls
            // keepImmersiveMode.
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            // Focusability is restored only after the flags are copied, so the dialog can take
            // input focus again.
            dialog.getWindow().
                    clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Sets R.anim.outfromleft as the enter animation for the activity's pending
            // transition, with no exit animation.
            activity.overridePendingTransition(R.anim.outfromleft, 0);

        }
        // Collect only dismisses; the chips are added in the dismiss listener.
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(dialog.getContext()).playSound(SoundManager.buttonSoundId);
                dialog.dismiss();

            }
        });
        // Runs on every dismissal. It adds the bonus and the offer credit in one step, then sets
        // the offer credit to zero so it is not added twice: a balance of 5000 with a 500 bonus
        // and 300 credit becomes 5800. A message with what = 20 then goes to HomeScreen.handler.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SoundManager.getInstance(dialog.getContext()).playSound(SoundManager.coinSoundId);
                GamePreferences.setChips(GamePreferences.getChips() + chips+GamePreferences.getOfferCredit());
                GamePreferences.setOfferCredit(0);
                Message message = new Message();
                message.what = 20;
                HomeScreen.handler.sendMessage(message);
            }
        });
        //endregion
    }


}
