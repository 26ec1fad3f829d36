/*
 * Chains the splash and main screens in one Robolectric run by handing the splash's started intent
 * to MainActivity. It reuses the helpers of SplashScreenTest and MainActivityTest for the looper,
 * the progress lines, the question and the tree dump.
 */
package com.beltevia.treefactors;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.beltevia.greenfoot.Kertas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): launches SplashScreen under Robolectric, picks personalized ads on
 * the consent form, asks MainActivity for the tree of -Dnumber and draws one frame to
 * target/tree.png. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        SplashScreenTest.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        System.out.println("Splash: " + String.join(" | ", SplashScreenTest.progress(splash)));

        // MainActivity is built from the intent the splash started, so it gets whatever extras
        // that intent carries, as a real launch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Kertas kertas = MainActivityTest.ask(main, System.getProperty("number", "360"));
        // The bitmap takes the Kertas view's laid-out size, and the NATIVE graphics mode above
        // makes onDrawing paint real pixels rather than no-op shadow calls.
        Bitmap frame = Bitmap.createBitmap(kertas.getWidth(), kertas.getHeight(), Bitmap.Config.ARGB_8888);
        kertas.onDrawing(new Canvas(frame));
        // The path is relative: target must already exist under the working directory, or
        // FileOutputStream throws and the run fails.
        try (FileOutputStream png = new FileOutputStream("target/tree.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Tree (value@x,y, /branch angle@x,y): " + MainActivityTest.tree(kertas));
        System.out.println("Frame " + frame.getWidth() + "x" + frame.getHeight() + " saved to target/tree.png");
    }
}
