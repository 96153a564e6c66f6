package run;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
    @Test
    public void start() throws Exception {
        Activity showing = AppHost.launch();
        for (int screen = 1; showing != null; screen++) {
            AppHost.idle(1_000);
            System.out.println("showing: " + showing.getClass().getName());
            snapshot(showing, new File("target/screens/" + screen + "-" + showing.getClass().getSimpleName() + ".png"));
            Intent next = AppHost.nextScreen(showing);
            showing = next == null ? null : AppHost.open(next);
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
