/*
 * Runs the screens in order: the privacy dialog, the splash after one second of looper time, then
 * each bottom-navigation tab in turn after about a second of real time. screen walks the visible
 * views depth first, collecting non-empty texts, and draws the root into a bitmap. It saves the
 * bitmap as a numbered PNG and prints the texts under the screen's name. The native graphics mode
 * makes the drawing produce real pixels.
 */
package com.zaltavia.core.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.TestBackend;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command of the README (not one of the tests): starts the backend stand-in, runs the app
 * from its launcher as a user would (privacy accepted by a click), prints what each screen shows and
 * saves a screenshot of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    /**
     * Relative to the working directory of the run.
     */
    private final File dir = new File("target/screens");
    /**
     * Gives each file a two-digit prefix, so the files sort in the order the screens were taken.
     */
    private int count;

    @Test
    public void run() throws Exception {
        TestBackend.start();
        dir.mkdirs();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After the splash is set up, the privacy prompt is the latest dialog.
        screen("privacy", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        StartTest.acceptPrivacy();
        // Lets one second of posted main-looper work run before the splash is captured.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screen("splash", splash.getWindow().getDecorView());
        MainActivity main = StartTest.main().get();
        ViewGroup bar = main.findViewById(R.id.cp_navigation);
        for (int i = 0; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).performClick();
            // Ten rounds of 100 ms looper time and 100 ms sleep, about one second per tab.
            for (int wait = 0; wait < 10; wait++) { // the page's answers arrive in real time
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            screen("main-tab" + (i + 1), main.getWindow().getDecorView());
        }
    }

    private void screen(String name, View root) throws Exception {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        // At least 1 pixel each way, because createBitmap throws for a zero width or height, as a
        // view that was never laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // A white background, so transparent areas come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // For example, the first tab is the third capture, saved as 03-main-tab1.png.
        File png = new File(dir, String.format("%02d-%s.png", ++count, name));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + png.getPath() + ")\n" + texts);
    }

    private static void collect(View v, StringBuilder texts) {
        // Skips hidden or gone views together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped. Line breaks become spaces, so each text prints on one line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append("  ").append(((TextView) v).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
