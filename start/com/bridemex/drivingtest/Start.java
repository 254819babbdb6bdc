/*
 * Starts the app the way a launcher would and prints and draws the main menu. It builds whatever
 * activity the manifest marks as launcher and idles the main looper so the splash screen can start
 * its successor. It then builds that successor from the recorded intent and walks its visible view
 * tree for texts. Finally it renders the tree into a bitmap written as a PNG. NATIVE graphics mode
 * is what makes the drawing produce real pixels.
 */
package com.bridemex.drivingtest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part. It launches the manifest's launcher activity, lets the main
 * looper run the splash chain, then prints the main menu's visible texts and saves
 * target/main-menu.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Start {
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the intent and is loaded by reflection, so any launcher
        // activity works without a compile-time reference.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper();
        // Robolectric only records a started activity. A null here means the splash screen started
        // nothing while the looper idled, and the next line then fails.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // A second idle lets work the menu posts during its setup run before its views are read.
        ShadowLooper.idleMainLooper();

        View root = menu.getWindow().getDecorView();
        System.out.println("Screen: " + menu.getClass().getSimpleName());
        printTexts(root);
        // The size comes from the laid-out decor view: 360dp by 640dp at mdpi, which is 360 by 640
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File png = new File("target/main-menu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getPath());
    }

    /**
     * Walks depth first in child order. An INVISIBLE or GONE view skips its whole subtree, and
     * empty texts are left out.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
