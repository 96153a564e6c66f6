package run;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dorlario.big2.HomeScreen;
import com.dorlario.big2.Splash;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part of starting the app, shared by the start runner and the tests. */
public final class AppHost {
    private AppHost() {
    }

    /**
     * The host decodes no media: each sound plays as a clip of an hour, so that the looped
     * background music never wraps around within a run.
     */
    public static void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    public static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lets the app's socket threads and its main thread work until done, or about two seconds of
     * real time.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(10);
        }
    }

    /**
     * A finger on the middle of the part of the view that shows, as the window gets it: the touch
     * reaches whatever lies on top there. Taps within 1 s of the last one are dropped by the app.
     */
    public static void tap(View view) {
        idle(1_100);
        Rect shown = new Rect();
        if (!view.getGlobalVisibleRect(shown)) throw new AssertionError("not on screen: " + view);
        drag(view.getRootView(), shown.exactCenterX(), shown.exactCenterY(), 0, 0);
        idle(100);
    }

    /** A finger put down on the window at (x, y), moved by (dx, dy) in 100 ms, and lifted. */
    public static void drag(View window, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5 && (dx != 0 || dy != 0); step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
                    x + dx * step / 5, y + dy * step / 5, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The next activity of this app that the activity started, with the intent it was given. */
    public static Intent nextScreen(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            System.out.println("asks the system: " + next);
            next = Shadows.shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    public static Activity open(Intent intent) throws ClassNotFoundException {
        return control(intent).get();
    }

    /** Opens the activity of the intent, with the controller that moves it through its lifecycle. */
    public static ActivityController<? extends Activity> control(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(controller);
        return controller;
    }

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Ends every activity opened here and a hosted room, as the system does when the app goes away. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : opened) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // the activity had ended itself
            }
        }
        opened.clear();
        if (HomeScreen.serverThread != null) HomeScreen.serverThread.stopServer();
        HomeScreen.serverThread = null;
        HomeScreen.clientThread = null;
    }

    /** The system's part when an alarm goes off: the receiver its broadcast names gets it. */
    public static void fire(PendingIntent alarm) throws Exception {
        Intent intent = Shadows.shadowOf(alarm).getSavedIntent();
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
                .getDeclaredConstructor().newInstance();
        receiver.onReceive(RuntimeEnvironment.getApplication(), intent);
        idle(100);
    }

    /** Launches Splash as Android does, and lets its 3 s pass. */
    public static Splash launch() {
        media();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle(3_000);
        return splash;
    }

    /** Launches the app and opens the screen Splash starts. */
    public static Activity startHome() throws ClassNotFoundException {
        return homeController().get();
    }

    /** As startHome, with the controller that pauses and resumes the home screen. */
    public static ActivityController<? extends Activity> homeController() throws ClassNotFoundException {
        ActivityController<? extends Activity> home = control(nextScreen(launch()));
        idle(1_000);
        return home;
    }
}
