/*
 * Handles the collect button of the reward popup. It plays the click sound, dismisses the popup,
 * and after 100 ms runs a RewardToastRunnable on HomeScreen.handler, which reads this listener's
 * type and amount.
 */
package app.dailybonus;

import android.view.View;

import com.dorlario.big2.HomeScreen;

import utility.SoundManager;

class RewardClickListener implements View.OnClickListener {
    final RewardPopup rewardPopup;
    final int rewardType;
    final long rewardAmount;

    RewardClickListener(RewardPopup rewardPopup, int rewardType, long rewardAmount) {
        this.rewardPopup = rewardPopup;
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public void onClick(View view) {
        SoundManager.getInstance(rewardPopup.activity.getApplicationContext()).playSound(SoundManager.buttonSoundId);
        rewardPopup.dialog.dismiss();
        HomeScreen.handler.postDelayed(new RewardToastRunnable(this), 100L);
    }
}
