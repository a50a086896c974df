package com.bz.ziti.diy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

import stubs.server.LocalServer;

/** Base of the app's tests: the server stand-in runs and the app's setting (app.server) points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static LocalServer server;

    @BeforeClass
    public static void startServer() {
        // Set before any test builds an activity, so the app reads this server's address.
        server = LocalServer.start(0);
        System.setProperty("app.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server once all tests of the class are done.
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 s of real time. Each round moves the main looper 100 ms and sleeps 20
        // ms so other threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name an explicit component; an implicit one has no class to build.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        // Each call takes the intent off the queue, so a second call returns the next one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view and its whole subtree contribute nothing.
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** A tap as a user makes it: the login and VIP screens ignore a tap within 500 ms (real time) of the last one. */
    public static void tap(View v) {
        try {
            // 510 ms just clears the 500 ms window.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        press(v);
    }

    /** A tap on a view a user can see and reach: refuses one that is not shown or has no width or height. */
    public static void press(View v) {
        // Idles first so pending layout gives the view its size, and again after so the click's
        // posted work runs.
        shadowOf(Looper.getMainLooper()).idle();
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError("a user cannot tap " + v + (v.isShown() ? " of " + v.getWidth() + "x" + v.getHeight() : ", not shown"));
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens MainActivity's drawer menu as a user does, with the menu button; it slides in as frames are drawn. */
    public static void openDrawer(Activity main) {
        press(main.findViewById(R.id.ib_main_menu));
        View root = main.getWindow().getDecorView();
        // Drawing frames drives the drawer's slide; 30 frames at 20 ms give 600 ms of looper time.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            root.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Logs in on LoginPasswordActivity as a user does, with an account the server holds. */
    public static void logIn(Activity login, String name, String pwd) {
        ((android.widget.EditText) login.findViewById(R.id.login_account)).setText(name);
        ((android.widget.EditText) login.findViewById(R.id.login_password)).setText(pwd);
        // The policy box is ticked before the login button, both through tap for the debounce.
        tap(login.findViewById(R.id.login_policy));
        tap(login.findViewById(R.id.login));
        waitFor(login::isFinishing);
    }

    /** Opens a start screen whose start-up work (sent to the coroutines' IO threads) ends only once it is resumed. */
    public static void resumeBeforeStartUpWorkEnds(Class<? extends Activity> start) {
        CountDownLatch busy = new CountDownLatch(1); // all of the IO threads are kept busy until the screen is resumed
        // setup() returns with the start-up work still queued; countDown releases it only
        // afterwards.
        for (int i = 0; i < 64; i++) {
            Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
        }
        Robolectric.buildActivity(start).setup();
        busy.countDown();
    }

    /** StartActivity as the launcher opens it: created, then resumed once its start-up work is over. */
    public static ActivityController<com.bz.ziti.diy.activity.StartActivity> openLauncher() {
        ActivityController<com.bz.ziti.diy.activity.StartActivity> c =
                Robolectric.buildActivity(com.bz.ziti.diy.activity.StartActivity.class).create();
        try {
            // mOver is read by reflection; if the field is renamed, NoSuchFieldException fails the
            // test here.
            java.lang.reflect.Field over = c.get().getClass().getDeclaredField("mOver");
            over.setAccessible(true);
            waitFor(() -> {
                try {
                    return over.getBoolean(c.get());
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
        // start, resume and visible run only after mOver turned true.
        return c.start().resume().visible();
    }
}
