package com.zenbero.ldd.kuosan;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The README's start command (mvn -B test -Dtest=Start): starts the program as its host would, prints the
 * texts on screen and writes a screenshot. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = AppRun.launch();
        // Two more seconds for network replies to fill the screen before its texts are read.
        AppRun.pump(2000);
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : AppRun.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        // Dialogs live in their own window, not the activity's decor view, so they are printed
        // separately. The latest one may already be dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            for (String text : AppRun.texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
        // A relative path, resolved against the working directory of the test run.
        File shot = new File("target/start.png");
        AppRun.screenshot(activity, shot);
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }
}
