/*
 * Runs the prize wheel. A tap on spin turns the wheel at once while the stored spin count is zero;
 * otherwise it waits for a rewarded video's onRewarded. Each spin raises the count, picks a random
 * segment and rotates the wheel view for three seconds. When the animation ends, that segment's
 * chips are credited and showState refreshes the button label and the chip total. The spinning
 * flag is set when a turn starts and cleared when it lands, so taps during a turn are dropped.
 */
package com.dorlario.big2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

import ads.AdCallback;
import utility.GamePreferences;
import utility.GameUtils;

/**
 * The prize wheel. The first turn is free; each later turn takes a rewarded video. The wheel
 * stops on one of its segments, and that segment's chips are credited.
 */
public class Spinner extends Activity {
    /** The chips of the wheel's segments, clockwise from the top. */
    static final long[] PRIZES = {1000, 5000, 2000, 25000, 500, 10000, 1500, 50000};
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
     * destroying an older Spinner cannot wipe a newer one's reference.
     */
    private static Spinner instance;
    private final Random random = new Random();
    private boolean spinning;

    /** The live Spinner, or null. */
    public static Activity getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(HomeScreenSetting.localized(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_spinner);
        instance = this;
        findViewById(R.id.spin_btn).setOnClickListener(v -> onSpinClicked());
        findViewById(R.id.close_btn).setOnClickListener(v -> finish());
        showState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameUtils.activity = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    private void onSpinClicked() {
        if (spinning) return;
        // A zero count means no spin has been taken yet, which makes this turn free; showState
        // uses the same test to choose between the plain and the video label.
        if (GamePreferences.getFlipSpin() == 0) {
            spin();
            return;
        }
        GamePreferences.getInstance().helper.showRewardedAd(new AdCallback() {
            @Override
            public void onRewarded() {
                spin();
            }
        });
    }

    private void spin() {
        spinning = true;
        // The count rises when the turn starts, so the label that showState sets after the free
        // spin already asks for a video.
        GamePreferences.setFlipSpin(GamePreferences.getFlipSpin() + 1);
        // nextInt(8) yields 0..7, so every segment is equally likely and the index is always valid
        // for PRIZES.
        final int segment = random.nextInt(PRIZES.length);
        View wheel = findViewById(R.id.wheel_iv);
        // With eight prizes each segment spans 45 degrees; for segment 3 the wheel ends at 1800 -
        // 135 = 1665 degrees, five turns less three segments.
        float segmentAngle = 360f / PRIZES.length;
        // Whole turns, then back by the segment so that it stands under the pointer at the top.
        ObjectAnimator turn = ObjectAnimator.ofFloat(wheel, View.ROTATION, 0f, 5 * 360f - segment * segmentAngle);
        turn.setDuration(3000);
        turn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Chips are credited only in onAnimationEnd; for example, segment 3 adds 25000.
                GamePreferences.setChips(GamePreferences.getChips() + PRIZES[segment]);
                ((TextView) findViewById(R.id.prize_tv)).setText(getString(R.string.spin_won, GameUtils.formatCompact(PRIZES[segment], false)));
                // The flag is cleared before showState, so the refreshed button accepts the next
                // tap.
                spinning = false;
                showState();
            }
        });
        turn.start();
    }

    private void showState() {
        ((TextView) findViewById(R.id.spin_btn)).setText(GamePreferences.getFlipSpin() == 0 ? R.string.spin : R.string.spin_video);
        ((TextView) findViewById(R.id.userchips_tv)).setText(GameUtils.formatCompact(GamePreferences.getChips(), false));
    }
}
