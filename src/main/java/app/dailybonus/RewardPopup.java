/*
 * Shows a reward dialog that cannot be cancelled. It has a star image, a chest, the reward amount
 * formatted by GameUtils.formatCompact, and a collect button. The constructor builds the dialog
 * and calls layoutContent, which sizes the views against a 393-unit design width (one margin uses
 * a 698-unit height), attaches a RewardClickListener and shows the dialog if the activity is
 * alive. The package-visible dialog and activity fields are read by RewardClickListener and
 * RewardToastRunnable, which finish the flow after collect.
 */
package app.dailybonus;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.big2.R;

import utility.GameUtils;

public class RewardPopup {
	Dialog dialog;
	Activity activity;


	/**
	 * rewardType plays no part in the layout; it only travels to the click listener, where
	 * RewardToastRunnable picks its action from it.
	 */
	public RewardPopup(Activity activity, final int rewardType, final long rewardAmount) {

		this.activity = activity;
		dialog = new Dialog(activity, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_reward_popup);
		// Back presses and outside taps do nothing, so the collect button is the only exit this
		// code provides.
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
		layoutContent(rewardType, rewardAmount);

	}

	/**
	 * Same height scaling as the other popups: value times screenHeight over 698, truncated.
	 */
	private int scaleHeight(int value) {
		return GameUtils.screenHeight * value / 698;
	}

	private int scaleWidth(int value) {
		return GameUtils.screenWidth * value / 393;
	}


	private void layoutContent(final int rewardType, final long rewardAmount) {

		Typeface font = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/cambriab_bold.ttf");

		int value = scaleWidth(410);
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) dialog.findViewById(R.id.starts_iv).getLayoutParams();
		param.width = value;
		param.height = (300 * value) / 410;
		// At screenWidth 1080, value is 1080*410/393 = 1126, and the star image's bottom margin is
		// 70*1126/410 = 192.
		param.bottomMargin = (70 * value) / 410;

		value = scaleWidth(250);
		FrameLayout.LayoutParams param1 = (FrameLayout.LayoutParams) dialog.findViewById(R.id.chest_iv).getLayoutParams();
		param1.width = value;
		param1.height = (256 * value) / 250;


		LinearLayout.LayoutParams param7 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_bottom).getLayoutParams();
		// The only gap scaled by screen height rather than width.
		param7.topMargin = scaleHeight(15);

		value=scaleWidth(145);
		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_chips).getLayoutParams();
		param2.width = value;
		param2.height = (40 * value) / 145;

		value=scaleWidth(22);
		LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.chips_iv).getLayoutParams();
		param3.height = value;
		param3.width = value;
		param3.rightMargin = (5 * value) / 22;

		TextView balance = (TextView) dialog.findViewById(R.id.chips_tv);
		LinearLayout.LayoutParams param5 = (LinearLayout.LayoutParams) balance.getLayoutParams();
		param5.bottomMargin = scaleWidth(1);
		balance.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(25));
		balance.setTypeface(font);
		// The amount text comes from GameUtils.formatCompact, unlike the level-up dialog, which
		// shows raw digits.
		balance.setText(GameUtils.formatCompact(rewardAmount,true));

		value=scaleWidth(126);
		LinearLayout.LayoutParams param6 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.collect_iv).getLayoutParams();
		param6.width = value;
		param6.height = (54 * value) / 126;
		param6.topMargin = (10 * value) / 126;


		((TextView) dialog.findViewById(R.id.collect_iv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(17));
		((TextView) dialog.findViewById(R.id.collect_iv)).setTypeface(font);


		// The listener keeps this popup so it can later reach its dialog and activity.
		dialog.findViewById(R.id.collect_iv).setOnClickListener(new RewardClickListener(this,rewardType,rewardAmount));

		// The guarded show: skipped on a finishing activity, and non-focusable while it copies the
		// activity's system UI flags.
		if (!activity.isFinishing() && !dialog.isShowing()) {
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialog.show();
			dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			activity.overridePendingTransition(R.anim.outfromleft, 0);
		}
	}

}
