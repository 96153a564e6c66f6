package run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dorlario.big2.Splash;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the program as Android does, with Robolectric as the host: not a test, the host's part
 * only. It launches Splash, lets time pass so that each screen can open the next, follows every
 * activity the app starts, prints which one shows and writes a PNG of it to target/screens.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h698dp-xhdpi")
public class StartApp {
    /** The host decodes no media: each sound plays as a clip of 10 s. */
    static void hostMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
    }

    @Test
    public void start() throws Exception {
        hostMedia();
        Activity showing = Robolectric.buildActivity(Splash.class).setup().get();
        for (int screen = 1; showing != null; screen++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            System.out.println("showing: " + showing.getClass().getName());
            snapshot(showing, new File("target/screens/" + screen + "-" + showing.getClass().getSimpleName() + ".png"));
            Intent next = Shadows.shadowOf(showing).getNextStartedActivity();
            // intents for other apps (sign-in, permissions) are only reported
            while (next != null && next.getComponent() == null) {
                System.out.println("asks the system: " + next);
                next = Shadows.shadowOf(showing).getNextStartedActivity();
            }
            showing = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    static void snapshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
