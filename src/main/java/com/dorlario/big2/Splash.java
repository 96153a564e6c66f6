/*
 * Shows a splash screen in immersive full-screen mode, turns on Firebase analytics collection and
 * messaging auto-init, and after a 3000 ms delay stores screen size and a status-bar offset in
 * GameUtils statics before opening HomeScreen and finishing. Screen size is first read from
 * display metrics, then overwritten in the delayed runnable with the frmfirst view's laid-out
 * size. The handler is the shared state that onDestroy clears. System UI flags are set up front
 * and reapplied on focus gain and whenever the bars come back.
 */
package com.dorlario.big2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Random;

import utility.GamePreferences;
import utility.GameUtils;

public class Splash extends Activity {

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// On API 26 only, the Transparen11 style is applied to the theme before super.onCreate.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
				getTheme().applyStyle(R.style.Transparen11, true);
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_splash);

		hideSystemUi();

		// Firebase ==========================================
		FirebaseAnalytics mFirebaseAnalytics;

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

		FirebaseMessaging.getInstance().setAutoInitEnabled(true);
		//====================================================
		
		DisplayMetrics displayMtrs = new DisplayMetrics();
		// These display-metric sizes are provisional; the delayed runnable replaces them with the
		// frmfirst view's measured width and height.
		getWindowManager().getDefaultDisplay().getMetrics(displayMtrs);
		GameUtils.screenHeight = displayMtrs.heightPixels;

		GameUtils.screenWidth = displayMtrs.widthPixels ;
		
		
		
		// Handler to mark the delay for splash screen
		handler = new Handler();

		// Runs on the main thread after the delay, when the layout has normally been measured, so
		// getHeight and getWidth return real sizes instead of 0.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// A stored avatar of "Userimg" is replaced by a random name from a0 to a15, since
				// nextInt(16) returns 0 to 15.
				if ((GamePreferences.getAvatar()).equals("Userimg")) {
					String imgName = "a"+(new Random()).nextInt(16);
					GamePreferences.setAvatarImage(imgName);
				}

				int statusBarHeightId = getResources().getIdentifier("status_bar_height","dimen", "android");
				// getIdentifier returns 0 when the resource is absent, and statusBarOffset then keeps
				// its earlier value.
				if (statusBarHeightId > 0) {
					GameUtils.statusBarOffset = getResources().getDimensionPixelSize(statusBarHeightId);
					Rect r = new Rect();
					Window w = getWindow();
					w.getDecorView().getWindowVisibleDisplayFrame(r);

					int height = r.bottom;
					int width = r.right;

					// Keep the status bar offset only on tall screens that fill the whole root frame
					if(GameUtils.statusBarOffset>dpToPx(26)){
						// Float division, so a 1080x2340 frame gives about 2.17 and keeps the
						// offset only if its height also matches frmfirst; a 1080x1920 frame gives
						// 1.78 and the offset becomes 0.
						double ratio = height / (float) width;
						if(ratio <= 2 || height != findViewById(R.id.frmfirst).getHeight()){
							GameUtils.statusBarOffset = 0;
						}
					}else{
						// Offsets of 26 dp or less are treated as no offset.
						GameUtils.statusBarOffset = 0;
					}
				}
				GameUtils.screenHeight = findViewById(R.id.frmfirst).getHeight();
				GameUtils.screenWidth = findViewById(R.id.frmfirst).getWidth();
				
				
				Intent intent = new Intent(Splash.this, HomeScreen.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				startActivity(intent);
				
				// No enter animation; the splash leaves with the fadein animation.
				overridePendingTransition(0, R.anim.fadein);
				
				// Finishing removes the splash, so Back from HomeScreen does not return to it.
				finish();
			}
		}, 3000);

	}

	@Override
	protected void onDestroy() {
		// A splash closed before its 3 s opens no home screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void hideSystemUi() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
							View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
							View.SYSTEM_UI_FLAG_FULLSCREEN
			);

			View decorView = getWindow().getDecorView();
			decorView
					.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
						@Override
						public void onSystemUiVisibilityChange(int visibility) {
							// A clear SYSTEM_UI_FLAG_FULLSCREEN means the bars are showing again and
							// the flags are reapplied.
							if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
								decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
										View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
										View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
										View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
										View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
										View.SYSTEM_UI_FLAG_FULLSCREEN);
							}
						}
					});

		}
	}
	
	@Override
	protected void onResume() {

		super.onResume();

		
	}
	
	
	
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && hasFocus){
			// Reapplies the same six flags each time the window gains focus, restoring immersive
			// mode after focus returns.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
					View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}
	int dpToPx(float dp) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		// densityDpi / 160 is the pixels-per-dp scale, taken from system resources; at 480 dpi, 26
		// dp gives round(26 * 3) = 78 px.
		return Math.round(dp * (displayMetrics.densityDpi / 160f));
	}
}
