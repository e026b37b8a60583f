/*
 * Starts the launcher activity and polls until it starts another one. It then builds each started
 * activity in turn from its Intent, lets it settle, and records its window, plus any dialog
 * showing, as a 720x1280 PNG with a dump of its visible texts. The tour ends at the first screen
 * that starts nothing further.
 */
package com.seldetra.dgsms.us;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: launches the app under Robolectric from its launcher activity, follows it to the
 * screen where it settles, saves a PNG of each screen under target/screens and prints their texts.
 * Not part of the test run (surefire excludes it); run by ./start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour extends AppTestBase {

    /**
     * A running count that numbers the PNG files in the order they are taken.
     */
    private int shot = 0;

    @Test
    public void tour() throws Exception {
        Activity screen = Robolectric.buildActivity(MainSplashScreenGeneric.class).setup().get();
        show(screen.getWindow().getDecorView(), "splash");
        Intent next = null;
        // Polls up to 100 times at 100 ms each, about 10 seconds, for the splash screen to start
        // the next activity.
        for (int i = 0; i < 100 && next == null; i++) {
            settle(100);
            next = shadowOf(screen).getNextStartedActivity();
        }
        while (next != null) {
            // Building with the started Intent passes its extras to the new activity, and setup
            // takes it through to resumed and visible.
            screen = Robolectric.buildActivity(resolve(next), next).setup().get();
            settle(2000);
            show(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the most recent dialog is captured, and only while it is showing.
            if (dialog != null && dialog.isShowing()) show(dialog.getWindow().getDecorView(), "dialog");
            next = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("settled on " + screen.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        // Takes the activity class from the Intent's explicit component name.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private void show(View root, String name) throws Exception {
        int w = 720, h = 1280;
        // Measured and laid out by hand at a fixed size, so draw has bounds whatever the window
        // reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new bitmap starts transparent; painting it white first makes the undrawn areas white
        // in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Names such as "01-splash.png"; the zero-padded counter keeps the files sorted in
        // visiting order.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + file + " ==");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children. The walk is
        // depth-first in child order, and Buttons and other TextView subclasses print too.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
