package com.bz.ziti.diy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (README): the launcher activity opens, the privacy dialog is agreed to as a user would, the app
 * goes on to the screen that follows; that screen is printed with its visible texts and written to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity start = openLauncher().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The dialog appears only while consent has not been given; on a later run it is null or
        // closed, and the flow goes straight on.
        if (privacy != null && privacy.isShowing()) {
            System.out.println("[StartActivity] dialog: " + visibleTexts(privacy.getWindow().getDecorView()));
            press(privacy.findViewById(R.id.positive));
        }
        Intent next = nextStarted(start);
        Activity launcher = launch(next);
        System.out.println("[" + launcher.getClass().getSimpleName() + "] asking the server for the ad config...");
        // LauncherActivity finishes only once its ad-config request has been answered or given up
        // on. The main screen is opened from what it started.
        waitFor(() -> launcher.isFinishing());
        Activity main = launch(nextStarted(launcher));
        waitFor(() -> true);
        View root = main.getWindow().getDecorView();
        System.out.println("On screen: " + main.getClass().getName());
        System.out.println("Visible texts: " + visibleTexts(root));
        // Bitmap.createBitmap throws for a width or height of 0, so the root must already be laid
        // out here.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
