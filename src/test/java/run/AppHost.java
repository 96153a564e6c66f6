package run;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorlario.big2.Splash;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part of starting the app, shared by the start runner and the tests. */
public final class AppHost {
    private AppHost() {
    }

    /** The host decodes no media: each sound plays as a clip of 10 s. */
    public static void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
    }

    public static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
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
        Intent intent = nextScreen(launch());
        ActivityController<? extends Activity> home = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        idle(1_000);
        return home;
    }
}
