/*
 * Shows a level-up dialog that cannot be cancelled. It displays the player's current level and a
 * coin amount, with a collect button and a double-reward button that appears only when a rewarded
 * video is available. The constructor builds the dialog and calls layoutContent, which scales each
 * view against a 393-unit design width (one margin uses a 698-unit height), wires both buttons and
 * then shows the dialog. Collect dismisses the dialog and, 100 ms later, sends message code 9 with
 * the given coins to HomeScreen.handler. The double path goes through showRewardAdDialog; a
 * rewarded ad sends code 9 with level times 10000 times 2 and then closes the dialog.
 */
package app.dailybonus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Message;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.big2.HomeScreen;
import com.dorlario.big2.R;
import com.ironsource.mediationsdk.IronSource;

import io.supercharge.shimmerlayout.ShimmerLayout;

import org.json.JSONObject;

import ads.AdCallback;
import utility.GamePreferences;
import utility.GameUtils;
import utility.RewardCallback;
import utility.SoundManager;

public class LevelUpDialog {
	/**
	 * Shared by layoutContent and both button listeners, which dismiss it.
	 */
	Dialog dialog;
	private Activity activity;
	private boolean cancelled = false;
	String adPrefix = "ironsonic_";

	public LevelUpDialog(Activity activity, long coins) {

		this.activity = activity;
		dialog = new Dialog(activity, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_levelup);
		// Back presses and outside taps do nothing, so this code closes the dialog only through
		// collect or a completed double reward.
		dialog.setCancelable(false);
		dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
		layoutContent(coins);

	}

	/**
	 * A confirmation dialog shown before a rewarded ad. Watch plays the click sound and asks the
	 * GamePreferences helper to show a rewarded ad; this code runs the callback and dismisses the
	 * confirmation only from onRewarded. A null callback is skipped. Cancel plays the sound and
	 * only dismisses the confirmation.
	 */
	private void showRewardAdDialog(String message, String title, RewardCallback callback) {
		AlertDialog dialogAlert = new AlertDialog.Builder(
				new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_Dialog)).setTitle(title)
				.setCancelable(false).setMessage(message).setIcon(R.drawable.icon_ads)
				.setPositiveButton(activity.getResources().getString(R.string.hsWatchVideo), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface di, int i) {
						SoundManager.getInstance(activity).playSound(SoundManager.buttonSoundId);

						GamePreferences.getInstance().helper.showRewardedAd(new AdCallback() {
							@Override
							public void onRewarded() {
								super.onRewarded();
								if (callback != null)
									callback.onRewardEarned();
								di.dismiss();
							}
						}
						);
					}
				}).setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int i) {
						SoundManager.getInstance(activity).playSound(SoundManager.buttonSoundId);
						di.dismiss();
					}
				}).create();

		// The same guarded show as the level dialog: skipped if the activity is finishing, and
		// made non-focusable while it copies the activity's system UI flags.
		if (!activity.isFinishing() && !dialogAlert.isShowing()) {
			dialogAlert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialogAlert.show();
			dialogAlert.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
			dialogAlert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			activity.overridePendingTransition(R.anim.outfromleft, 0);
		}
	}

	/**
	 * Scales a value from a 698-unit design against GameUtils.screenHeight. Integer division drops
	 * any fraction.
	 */
	private int scaleHeight(int value) {
		return GameUtils.screenHeight * value / 698;
	}

	/**
	 * Maps a 393-unit design width onto GameUtils.screenWidth with integer division, so
	 * scaleWidth(393) returns the screen width itself.
	 */
	private int scaleWidth(int value) {
		return GameUtils.screenWidth * value / 393;
	}

	private void layoutContent(final long coins) {

		Typeface font = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/cambriab_bold.ttf");
		// main frame
		int value = scaleWidth(412);
		// With screenWidth 1080, value is 1080*412/393 = 1132, and the height 400*1132/412 = 1099
		// keeps the 412:400 ratio.
		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_container).getLayoutParams();
		param2.width = value;
		param2.height = (400 * value) / 412;

		value = scaleWidth(113);
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) dialog.findViewById(R.id.shimmer_arrow).getLayoutParams();
		param.width = value;
		// The arrow is 113 by 248 design units; its shimmer starts as soon as it is sized and is
		// never stopped here.
		param.height = (248 * value) / 113;
		((ShimmerLayout) dialog.findViewById(R.id.shimmer_arrow)).startShimmerAnimation();

		value = scaleWidth(315);
		FrameLayout.LayoutParams param3 = (FrameLayout.LayoutParams) dialog.findViewById(R.id.shimmer_lvl).getLayoutParams();
		param3.width = value;
		param3.height = (79 * value) / 315;
		param3.topMargin = (90 * value) / 315;
		((ShimmerLayout) dialog.findViewById(R.id.shimmer_lvl)).startShimmerAnimation();

		value = scaleWidth(393);
		FrameLayout.LayoutParams param4 = (FrameLayout.LayoutParams) dialog.findViewById(R.id.startgliter_iv).getLayoutParams();
		param4.width = value;
		param4.height = (267 * value) / 393;
		// The negative margin pushes the glitter 40 design units past the bottom edge. Java
		// division truncates toward zero, so at screenWidth 1080 it is -43200/393 = -109, not
		// -110.
		param4.bottomMargin = (-40 * value) / 393;

		value = scaleWidth(203);
		FrameLayout.LayoutParams param7 = (FrameLayout.LayoutParams) dialog.findViewById(R.id.lin_Star).getLayoutParams();
		param7.width = value;
		param7.height = (200 * value) / 203;


		TextView levelTextView = (TextView) dialog.findViewById(R.id.userlevel_tv);
		levelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(40));
		levelTextView.setTypeface(font);
		// The label shows the stored level cast to int, not the coins argument.
		levelTextView.setText(String.valueOf((int) GamePreferences.getLevelValue()));

		// chips container

		LinearLayout.LayoutParams param6 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.lin_bottom).getLayoutParams();
		param6.leftMargin = scaleWidth(15);
		// This is the only size tied to screen height, through the 698-unit design height; every
		// other size follows screen width.
		param6.topMargin = scaleHeight(20);

		value = scaleWidth(160);
		LinearLayout.LayoutParams param8 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.frm_chips).getLayoutParams();
		param8.width = value;
		param8.height = (45 * value) / 160;

		value = scaleWidth(25);
		FrameLayout.LayoutParams param9 = (FrameLayout.LayoutParams) dialog.findViewById(R.id.chips_iv).getLayoutParams();
		param9.height = value;
		param9.width = value;
		param9.leftMargin = (10 * value) / 25;
		param9.topMargin = (8 * value) / 25;

		TextView balanceTextview = (TextView) dialog.findViewById(R.id.chips_tv);
		FrameLayout.LayoutParams param10 = (FrameLayout.LayoutParams) balanceTextview.getLayoutParams();
		param10.bottomMargin = scaleWidth(3);
		balanceTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(25));
		balanceTextview.setTypeface(font);
		// Shows the constructor's coins as plain digits; collect sends this same value.
		balanceTextview.setText(String.valueOf(coins));

		// collect button
		value = scaleWidth(126);
		LinearLayout.LayoutParams param5 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.collect_iv).getLayoutParams();
		param5.width = value;
		param5.height = (54 * value) / 126;


		//text of collect button
		((TextView) dialog.findViewById(R.id.collect_iv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(17));
		((TextView) dialog.findViewById(R.id.collect_iv)).setTypeface(font);

		// double reward button
		value = scaleWidth(62);
		LinearLayout.LayoutParams param12 = (LinearLayout.LayoutParams) dialog.findViewById(R.id.double_bonus_iv).getLayoutParams();
		param12.width = value;
		param12.height = (71 * value) / 62;
		// The negative top margin, -30/62 of its width, raises the double-reward button by about
		// half its width.
		param12.topMargin = (-30 * value) / 62;

		// Checked once, while the layout is built: if no rewarded video is ready then, the button
		// stays GONE for the life of this dialog.
		dialog.findViewById(R.id.double_bonus_iv).setVisibility(IronSource.isRewardedVideoAvailable() ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.collect_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.getInstance(activity.getApplicationContext()).playSound(SoundManager.buttonSoundId);
				// Dismisses first, then posts after 100 ms, so the message with code 9 and a
				// JSONObject holding the constructor's coins arrives after the dialog is gone. If
				// put throws, no message is sent.
				dialog.dismiss();
				HomeScreen.handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						final Message message = new Message();
						JSONObject object = new JSONObject();
						try {
							object.put("coins", coins);
							message.obj = object;
							message.what = 9;
							HomeScreen.handler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 100);
			}
		});

		dialog.findViewById(R.id.double_bonus_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundManager.getInstance(activity.getApplicationContext()).playSound(SoundManager.buttonSoundId);
				String message = activity.getResources().getString(R.string.hsWatchAdDoubleReward);
				String title = activity.getResources().getString(R.string.hsDailyReward);
				showRewardAdDialog(message, title, new RewardCallback() {
					@Override
					public void onRewardEarned() {
						// The reward result is moved onto the UI thread before it sends the
						// message and touches the dialog.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Message message = new Message();
								JSONObject object = new JSONObject();
								try {
									// Ignores the constructor's coins: it sends level*10000*2
									// under the same code 9, so level 3 gives 60000. The
									// multiplication is done in int after the cast.
									object.put("coins", (int) GamePreferences.getLevelValue() * 10000 * 2);
									message.obj = object;
									message.what = 9;
									HomeScreen.handler.sendMessage(message);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Dismisses only while the activity is alive and the dialog is
								// still up.
								if (!activity.isFinishing() && dialog.isShowing())
									dialog.dismiss();
							}
						});


					}
				});
			}
		});

		// The guarded show: skipped on a finishing activity. The window stays non-focusable while
		// it takes on the activity's system UI flags, then focus is allowed again.
		if (!activity.isFinishing() && !dialog.isShowing()) {
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			dialog.show();
			dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			activity.overridePendingTransition(R.anim.outfromleft, 0);
		}

	}

}
