package com.sylero.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sylero.app.activities.a0.Activity_0_1_2_;
import com.sylero.app.activities.a0.Activity_0_1_3_;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (see README): starts the launcher activity with the backend's stand-in
 * running, follows the app from screen to screen as a new user would (on the first-run screens it
 * keeps the default language and agrees to the statement), and writes each screen it reaches as a
 * PNG with its visible texts to target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File dir = new File("target/screens");
    private int count;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        AppDriver.prepare();
        Activity screen = AppDriver.launch();
        save(screen);
        while ((screen = follow()) != null) {
            AppDriver.waitFor("the screen to settle", () -> true);
            save(screen);
            if (screen instanceof Activity_0_1_2_) {
                AppDriver.click(screen, R.id.radioButton1);
            } else if (screen instanceof Activity_0_1_3_) {
                AppDriver.click(screen, R.id.button2);
            }
        }
    }

    /** The next screen the app starts by itself within 10 seconds, started as the system would. */
    private Activity follow() throws Exception {
        Intent[] next = new Intent[1];
        try {
            AppDriver.waitFor("the next screen", 10000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return AppDriver.start(type, next[0]);
    }

    private void save(Activity screen) throws Exception {
        String name = String.format("%02d-%s", ++count, screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(dir, name + ".txt").toPath(),
                String.join("\n", AppDriver.texts(screen)).getBytes(StandardCharsets.UTF_8));
        System.out.println(name + ": " + AppDriver.texts(screen));
    }
}
