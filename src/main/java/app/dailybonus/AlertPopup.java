/*
 * Builds an alert dialog that shows itself right away. It is sized to the screen, has a fixed
 * title, and keeps its message, two action buttons and close button hidden until the chained
 * setters fill them in. The constructor sizes every view from a 393-unit-wide design through
 * scaleWidth, then shows the dialog if the activity is not finishing. Because of that, the setters
 * usually change a dialog that is already on screen. Each setter returns the same popup for
 * chaining. Button taps pass the popup to a ButtonCallback and leave dismissal to the caller.
 */
package app.dailybonus;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.big2.R;

import utility.GameUtils;

public class AlertPopup extends Dialog {
	private TextView messageView;
	private TextView leftButton;
	private TextView rightButton;
	private ImageView closeButton;

	public AlertPopup(Activity activity) {
		super(activity,R.style.Theme_Transparent);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_alertpopupnew);
		setCancelable(true);
		getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

		Typeface font = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/cambriab_bold.ttf");

		// Sizes come from the design width: with screenWidth 1080, scaleWidth(361) is 1080*361/393
		// = 992, and the frame height 282*992/361 = 774 keeps the design's 361:282 shape.
		int value = scaleWidth(361);
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) findViewById(R.id.frmmain).getLayoutParams();
		param.width = value;
		param.height = (282 * value) / 361;

		value = scaleWidth(361);
		FrameLayout.LayoutParams param2 = (FrameLayout.LayoutParams) findViewById(R.id.frmtitle).getLayoutParams();
		param2.height = (50 * value) / 361;
		param2.topMargin = (3 * value) / 361;

		value = scaleWidth(361);
		TextView textView = (TextView) findViewById(R.id.title_tv);
		FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
		titleParams.bottomMargin = (3 * value) / 361;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(25));
		textView.setTypeface(font);
		textView.setText(activity.getResources().getString(R.string.Alert_msg));

		value = scaleWidth(40);
		FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
		closeParams.height = value;
		closeParams.width = value;
		// Both close-button margins are 3/40 of its side, so the inset grows with the button at
		// any screen width.
		closeParams.topMargin = closeParams.rightMargin = (3 * value) / 40;

		value = scaleWidth(361);
		FrameLayout.LayoutParams param3 = (FrameLayout.LayoutParams) findViewById(R.id.lin_main).getLayoutParams();
		param3.topMargin = (70 * value) / 361;

		value = scaleWidth(355);
		LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) findViewById(R.id.frmOfTv).getLayoutParams();
		param4.width = value;
		param4.height = (130 * value) / 355;

		messageView = (TextView) findViewById(R.id.tvMessage);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
		messageView.setTypeface(font);
		// The message and both buttons start GONE and take no space; only setMessage,
		// setLeftButton and setRightButton make them visible, so an unset button leaves no gap in
		// the row.
		messageView.setVisibility(View.GONE);

		value = scaleWidth(361);
		LinearLayout.LayoutParams param6 = (LinearLayout.LayoutParams) findViewById(R.id.lin_btns).getLayoutParams();
		param6.topMargin = (20 * value) / 361;

		value = scaleWidth(113);
		leftButton = (TextView) findViewById(R.id.btnLeft);
		LinearLayout.LayoutParams param7 = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
		param7.width = value;
		param7.height = (45 * value) / 113;
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(17));
		leftButton.setTypeface(font);
		leftButton.setVisibility(View.GONE);

		value = scaleWidth(113);
		rightButton = (TextView) findViewById(R.id.btnRight);
		LinearLayout.LayoutParams param8 = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
		param8.width = value;
		param8.height = (45 * value) / 113;
		param8.leftMargin = (15 * value) / 113;
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(17));
		rightButton.setTypeface(font);
		rightButton.setVisibility(View.GONE);

		closeButton = (ImageView) findViewById(R.id.btnClose);
		closeButton.setVisibility(View.GONE);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Shows only when the activity is not finishing and the dialog is not already up. The
		// window stays non-focusable while it shows, so it can copy the activity's system UI
		// visibility flags before it takes focus; focus is allowed again right after.
		if (!activity.isFinishing() && !isShowing()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			show();
			getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			activity.overridePendingTransition(R.anim.outfromleft, 0);
		}
	}

	private int scaleWidth(int value) {
		// Multiplies before dividing, so small design values keep precision and only the final
		// fraction is dropped: scaleWidth(17) on a 1080 screen is 18360/393 = 46.
		return GameUtils.screenWidth * value / 393;
	}

	/**
	 * Hiding uses GONE rather than INVISIBLE; the click handler attached in the constructor only
	 * dismisses the dialog.
	 */
	public AlertPopup setCloseButtonVisible(boolean visible){
		if (visible){
			closeButton.setVisibility(View.VISIBLE);
		} else {
			closeButton.setVisibility(View.GONE);
		}
		return this;
	}

	public AlertPopup setMessage(String message) {
		// Each call overwrites the previous text and makes the message visible, even if it was
		// hidden before.
		if (messageView != null) {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/**
	 * res is a drawable resource used as the button background. Each call replaces the earlier
	 * click listener, so only the latest callback fires, and the popup stays open unless that
	 * callback dismisses it.
	 */
	public AlertPopup setLeftButton(String text, int res, final ButtonCallback callback) {
		if(leftButton!=null) {
			leftButton.setText(text);
			leftButton.setBackgroundResource(res);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onAction(AlertPopup.this);
				}
			});
		}
		return this;
	}

	public AlertPopup setRightButton(String text, int res, final ButtonCallback callback) {
		if (rightButton != null) {
			rightButton.setText(text);
			rightButton.setBackgroundResource(res);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onAction(AlertPopup.this);
				}
			});
		}
		return this;
	}

	/**
	 * Receives the popup itself, so a handler can dismiss or reconfigure it without keeping its
	 * own reference.
	 */
	public interface ButtonCallback {
		void onAction(AlertPopup alertPopup);
	}
}
