/*
 * Builds the launcher intent's activity and polls for up to 10 s (100 × 100 ms) for the intent it
 * starts. It then builds that activity from the same intent, lays out its window at 720×1280 and
 * draws it into an ARGB bitmap written as a PNG.
 */
package com.dormeza.gateballscoreboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app on its host, Robolectric, as a phone's launcher would: the manifest's launcher
 * activity, then whatever it opens once the splash is over, whose screen is saved as a PNG.
 * Not a test: run it with `mvn test -Dtest=StartApp` (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = open(launch);
        System.out.println("Started " + launch.getComponent().getClassName() + "; waiting for the splash to end");

        Intent next = null;
        // Polls in real time because the splash starts the next screen off the main looper. If
        // nothing starts within 10 s, next stays null and open(next) throws a
        // NullPointerException.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity screen = open(next);
        System.out.println("The splash " + (splash.isFinishing() ? "finished" : "stayed") + " and opened "
                + next.getComponent().getClassName());

        View decor = screen.getWindow().getDecorView();
        // The window has to be measured and laid out before it can be drawn; the class's NATIVE
        // graphics mode makes draw produce real pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the working directory from which the test is
        // run.
        File png = new File("target/scoreboard.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Its screen is saved in " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Loads the intent's component class by name; asSubclass throws ClassCastException if it
        // is not an Activity. The activity is built with the intent so getIntent returns it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
