/*
 * Launches MainActivity with a launcher intent against a local backend that serves the catalog
 * file, then polls until the home ad image has a drawable or 20 seconds pass. After that it prints
 * each shown, non-empty text of the activity window and of any showing dialog, and saves the decor
 * view as a PNG. printTexts walks the view tree depth first.
 */
package com.calvovio.android.LellesMc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way the launcher does, against the stand-in backend with the shipped catalog:
 * waits for the home screen's ads, prints the visible texts and writes target/start.png.
 * Run: mvn -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The backend is started before the activity is built, so any request made during setup()
        // finds it listening.
        backend.StandInServer.start(new File("stubs/backend/catalog.json"));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // requests run on background threads and post their results to the main looper
        ImageView ad = null;
        // Each pass sleeps 100 ms so background requests can progress, then idles the main looper
        // so the results they posted get delivered; there are at most about 200 passes before the
        // deadline.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            ad = activity.findViewById(R.id.ad_image);
            // Both checks are needed: the view may not exist yet, and an existing view without a
            // drawable means the ad has not been shown.
            if (ad != null && ad.getDrawable() != null) {
                break;
            }
        }
        // Drains work posted since the last pass before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(ad != null && ad.getDrawable() != null ? "Home ads shown." : "Home ads not shown within 20 s.");

        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // A dialog has its own window, so its texts are not under the activity's decor view and
        // are printed separately.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }

        // The bitmap takes the decor view's laid-out size; native graphics mode makes draw()
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Prints each TextView that isShown (not hidden itself or through an ancestor) with text,
     * indented two spaces, then recurses into each child of a ViewGroup. Buttons and EditTexts are
     * TextViews, so their labels print too.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
