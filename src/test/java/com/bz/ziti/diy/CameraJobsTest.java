/*
 * Tests MainActivity's camera screen under Robolectric with native graphics. It covers camera
 * permission and the preview, a timed shot and its overlay pixels, and saving and sharing from
 * PsSaveActivity. It also covers flash, flip, zoom and focus, the camera settings restored on the
 * next start, live filters, and the FuncSwitchUtils gate rules. Users are added to the test server
 * and signed in through the real login screen. Before each test the user store is emptied. After
 * each test, EventBus subscribers left by screens that are still alive are unregistered and the
 * user is logged out.
 */
package com.bz.ziti.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bz.ziti.diy.WatermarkJobsTest.click;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bz.ziti.diy.activity.MainActivity;
import com.bz.ziti.diy.activity.PsSaveActivity;
import com.bz.ziti.diy.loginAndVip.MD5Util;
import com.bz.ziti.diy.loginAndVip.UserManager;
import com.bz.ziti.diy.loginAndVip.ui.LoginPasswordActivity;
import com.bz.ziti.diy.util.FuncSwitchUtils;
import com.zero.magicshow.common.utils.Constants;
import com.zero.magicshow.core.widget.MagicCameraView2;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** MainActivity's camera, the shot's save and share, the camera settings and live filters; their gate. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraJobsTest extends AppTestBase {
    /**
     * The Robolectric application, used to grant permissions, write preferences and build intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStart() {
        UserManager.getInstance().initUser(false); // this test's empty store: nobody logged in
    }

    /** Screens of earlier tests stay alive here: drop their EventBus subscriptions, as their onDestroy would. */
    @After
    public void forgetScreens() throws Exception {
        // Reads EventBus's private subscriber map by reflection. The keys are copied into a new
        // list first because unregister changes that map while it is walked.
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) EventBus.getDefault().unregister(s);
        UserManager.getInstance().logOut(); // the user manager outlives the test too
    }

    private MainActivity openMain(boolean granted) {
        // Granting both permissions before launch lets the screen build its preview at once. With
        // granted false, the permission button is shown instead.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        MainActivity main = launch(new Intent(app, MainActivity.class));
        waitFor(() -> true);
        return main;
    }

    /** Answers the system permission dialog the app's request opened. */
    static void answerPermissions(Activity activity, boolean grant) {
        // Flushes pending main-thread work so the request made by the last press is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the last request Robolectric recorded; a caller that triggered no request fails
        // here with "no permission asked".
        ShadowActivity.PermissionsRequest r = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission asked", r);
        // Grants at the application level too, so later permission checks agree with the results
        // passed to the callback.
        if (grant) shadowOf(activity.getApplication()).grantPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Takes the dialog intent off the started queue so the caller's nextStarted sees the app's
        // own next screen.
        nextStarted(activity); // the system permission dialog
        activity.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        waitFor(() -> true);
    }

    private static View preview(Activity main) {
        FrameLayout fl = main.findViewById(R.id.fl_main);
        // Returns the single child of fl_main, or null when it has none or more than one. The
        // tests use it to tell whether a camera preview was added.
        return fl.getChildCount() == 1 ? fl.getChildAt(0) : null;
    }

    /** ib_main_photograph, then the PsSaveActivity the app opens with the shot. */
    private PsSaveActivity takePhoto(MainActivity main) {
        press(main.findViewById(R.id.ib_main_photograph));
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polls for; nextStarted consumes
        // it, so it can be read only once.
        waitFor(() -> (next[0] = nextStarted(main)) != null);
        assertEquals(PsSaveActivity.class.getName(), next[0].getComponent().getClassName());
        return launch(next[0]);
    }

    private void loginAs(String name) {
        // The server stores the password through the app's own MD5Util, so the plain "secret1"
        // typed on the login screen matches.
        server.addUser(name, MD5Util.getPasswordMd5("secret1"), "1");
        logIn(launch(new Intent(app, LoginPasswordActivity.class)), name, "secret1");
    }

    private static void openDrawerItem(MainActivity main, int id) {
        openDrawer(main);
        press(main.findViewById(id));
        waitFor(() -> true);
    }

    /**
     * Without camera permission the permission button is visible. Granting through that button
     * adds a MagicCameraView2 to fl_main and hides the button.
     */
    @Test
    public void grantingCameraShowsThePreview() {
        MainActivity main = openMain(false);
        View button = main.findViewById(R.id.btn_permissions);
        assertEquals(View.VISIBLE, button.getVisibility());
        press(button);
        answerPermissions(main, true);
        waitFor(() -> preview(main) instanceof MagicCameraView2);
        assertEquals(View.GONE, button.getVisibility());
    }

    /**
     * Same flow as above, with "+land" adding landscape orientation to the default test
     * configuration.
     */
    @Test
    @Config(qualifiers = "+land")
    public void grantingCameraInLandscapeShowsThePreview() {
        MainActivity main = openMain(false);
        press(main.findViewById(R.id.btn_permissions));
        answerPermissions(main, true);
        waitFor(() -> preview(main) instanceof MagicCameraView2);
    }

    /**
     * Refusing keeps the button visible and adds no preview. The shutter then starts no screen.
     */
    @Test
    public void refusedCameraKeepsThePermissionButton() {
        MainActivity main = openMain(false);
        View button = main.findViewById(R.id.btn_permissions);
        press(button);
        answerPermissions(main, false);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNull(preview(main));
        press(main.findViewById(R.id.ib_main_photograph));
        assertNull(nextStarted(main));
    }

    @Test
    public void photoWithTimerOpensPsSave() {
        // Stores a 3-second count-down in the camera preferences before the screen starts, so
        // MainActivity reads it on launch.
        app.getSharedPreferences("sp_camear", 0).edit().putInt("camera_count_down", 3).commit();
        MainActivity main = openMain(true);
        // Template 0 puts texts on the overlay; its location permission request is dropped from
        // the started queue on the next line.
        click(WatermarkJobsTest.templates(main, 0), 0);
        nextStarted(main); // the location permission the template asks for
        TextView countDown = main.findViewById(R.id.count_down);
        press(main.findViewById(R.id.ib_main_photograph));
        // The counter shows 3 at once and 2 after one second of looper time. No screen starts
        // until it runs out.
        assertEquals("3", countDown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", countDown.getText().toString());
        assertNull(nextStarted(main));
        // Waiting lets the remaining seconds pass; peek leaves the intent queued for the launch
        // below.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        PsSaveActivity save = launch(nextStarted(main));
        Bitmap shot = ((BitmapDrawable) ((ImageView) save.findViewById(R.id.image)).getDrawable()).getBitmap();
        MagicCameraView2 cam = (MagicCameraView2) preview(main);
        // The shot has the same size as the preview view, so preview coordinates can be used as
        // pixel coordinates in the shot.
        assertEquals(cam.getWidth(), shot.getWidth());
        assertEquals(cam.getHeight(), shot.getHeight());
        // the overlay is on the shot at its place on screen: the logo in its corner, the template's texts, elsewhere the camera
        View logo = main.findViewById(R.id.logocontent_view).findViewById(R.id.logo_im);
        assertEquals(0xFFFB8C00, shot.getPixel(logo.getLeft() + logo.getWidth() / 2, logo.getTop() + logo.getHeight() / 2));
        View stick = ((ViewGroup) main.findViewById(R.id.content_view)).getChildAt(0);
        int drawn = 0;
        // Counts the pixels inside the template sticker's bounds that differ from the preview
        // colour. Any count above zero means its texts were drawn into the shot.
        for (int x = stick.getLeft(); x < stick.getRight(); x++) {
            for (int y = stick.getTop(); y < stick.getBottom(); y++) {
                if (shot.getPixel(x, y) != cam.getPreviewColor()) drawn++;
            }
        }
        assertTrue(drawn > 0);
        // A pixel two in from the bottom-right corner still has the preview colour, so the overlay
        // does not cover the whole shot.
        assertEquals(cam.getPreviewColor(), shot.getPixel(cam.getWidth() - 2, cam.getHeight() - 2));
    }

    /**
     * A VIP user's save asks for storage permission, writes exactly one .png to DCIM/Camera and
     * finishes with the success toast. A second shot's share opens a chooser that wraps an
     * ACTION_SEND with a stream extra.
     */
    @Test
    public void vipUserSavesPngAndShares() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath()); // as on a device
        loginAs("vipsaver");
        // The server marks the user VIP only after login; the wait on isVip below shows the
        // refreshed state reached UserManager.
        server.setVip("vipsaver", true);
        MainActivity main = openMain(true); // the app refreshes the stored user at start
        waitFor(() -> UserManager.getInstance().isVip());
        PsSaveActivity save = takePhoto(main);
        press(save.findViewById(R.id.qtv_save));
        answerPermissions(save, true);
        waitFor(save::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] pngs = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
                .listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, pngs.length);

        // A new MainActivity and a new shot are used for sharing, because the first PsSaveActivity
        // has finished.
        PsSaveActivity share = takePhoto(openMain(true));
        press(share.findViewById(R.id.qtv_share));
        Intent[] out = new Intent[1];
        waitFor(() -> (out[0] = nextStarted(share)) != null);
        assertEquals(Intent.ACTION_CHOOSER, out[0].getAction());
        Intent send = out[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * With nobody logged in, save goes to the login screen and keeps the save screen open. After
     * logging in as a non-VIP user, share goes to VipCenterActivity, which is named by its class
     * string.
     */
    @Test
    public void nonVipSaveGoesToLoginThenVip() {
        PsSaveActivity save = takePhoto(openMain(true));
        press(save.findViewById(R.id.qtv_save));
        answerPermissions(save, true);
        assertEquals(LoginPasswordActivity.class.getName(), nextStarted(save).getComponent().getClassName());
        assertFalse(save.isFinishing());
        loginAs("plainsaver");
        press(save.findViewById(R.id.qtv_share));
        waitFor(() -> true);
        assertEquals("com.bz.ziti.diy.loginAndVip.ui.VipCenterActivity", nextStarted(save).getComponent().getClassName());
    }

    /**
     * The flash is selected on the back lens. Flipping to the front clears it, and the front lens
     * does not select it. Zoom steps from 1x to 2x. A touch at (50, 60) on the sticker view shows
     * the focus view, which hides again after one second of looper time.
     */
    @Test
    public void flashFlipZoomAndFocus() throws Exception {
        MainActivity main = openMain(true);
        MagicCameraView2 cam = (MagicCameraView2) preview(main);
        View flash = main.findViewById(R.id.ib_main_flashlight);
        press(flash);
        assertTrue(flash.isSelected());
        press(main.findViewById(R.id.ib_main_flip));
        assertTrue(cam.isFrontCamera());
        assertFalse(flash.isSelected());
        press(flash);
        assertFalse(flash.isSelected()); // the front lens has no torch
        TextView zoom = main.findViewById(R.id.btn_main_zoom);
        assertEquals("1x", zoom.getText().toString());
        press(zoom);
        assertEquals("2x", zoom.getText().toString());

        View focus = main.findViewById(R.id.camera_focus_view);
        // Reads the focus view's private "showing" flag by reflection to see whether it is on
        // screen.
        Field showing = focus.getClass().getDeclaredField("showing");
        showing.setAccessible(true);
        // MotionEvent.obtain takes down time 0, event time 0, ACTION_DOWN, x 50, y 60 and meta
        // state 0.
        main.findViewById(R.id.sticker_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 60, 0));
        assertTrue(showing.getBoolean(focus));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(showing.getBoolean(focus));
    }

    /**
     * Searches depth first for the first TextView whose text equals the given one. It then climbs
     * to the nearest ancestor with a click listener, since the tab's label itself may not take
     * taps. It returns null when no text matches.
     */
    private static View tab(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            while (!root.hasOnClickListeners()) root = (View) root.getParent();
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = tab(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * In the tools dialog, the test picks 5 seconds and 1:1 and confirms. The count-down, grid and
     * preview ratio change at once. A second MainActivity then reads the same settings back,
     * including the camera container's "1:1" dimension ratio.
     */
    @Test
    public void cameraSettingsApplyAndAreRestoredOnNextStart() {
        MainActivity main = openMain(true);
        openDrawerItem(main, R.id.tv_tools);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Taps the clickable parent of the label "5", found by tab(), not the label itself.
        press(tab(dialog, "5"));
        press(tab(dialog, "1:1"));
        press(dialog.findViewById(R.id.iv_check));
        assertEquals("5", ((TextView) main.findViewById(R.id.count_down)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_grid).getVisibility());
        // A 1:1 ratio reads as 1f; the delta of 0f requires an exact match.
        assertEquals(1f, ((MagicCameraView2) preview(main)).getRatio(), 0f);

        MainActivity again = openMain(true);
        assertEquals(1f, ((MagicCameraView2) preview(again)).getRatio(), 0f);
        assertEquals("5", ((TextView) again.findViewById(R.id.count_down)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.v_grid).getVisibility());
        assertEquals("1:1", ((ConstraintLayout.LayoutParams) again.findViewById(R.id.fl_camera_container).getLayoutParams()).dimensionRatio);
    }

    /**
     * Filter row 2 applies FILTER_TYPES[2] to the live preview. Row 5 is gated, so the preview
     * keeps filter 2 and login is started.
     */
    @Test
    public void freeFilterAppliesLaterOneStopsAtTheGate() {
        MainActivity main = openMain(true);
        MagicCameraView2 cam = (MagicCameraView2) preview(main);
        openDrawerItem(main, R.id.tv_filter);
        assertEquals(View.VISIBLE, main.findViewById(R.id.filter_view).getVisibility());
        RecyclerView list = main.findViewById(R.id.recycler_filter);
        // Waits until the list has laid out rows, so row 2's view holder exists.
        waitFor(() -> list.getChildCount() > 0);
        press(list.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(Constants.FILTER_TYPES[2], cam.getFilter());
        // Scrolling first makes row 5 get a view holder; until then
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(5);
        waitFor(() -> list.findViewHolderForAdapterPosition(5) != null);
        press(list.findViewHolderForAdapterPosition(5).itemView);
        waitFor(() -> true);
        assertEquals(Constants.FILTER_TYPES[2], cam.getFilter());
        assertEquals(LoginPasswordActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * Positions 1 and 3 with 4 pass the gate, while position 2 does not. "Edit" passes once, and
     * after one counted use it is refused. The server switch "if_need_vip" set to true blocks
     * "Share", and setting it back to false frees it. A VIP user passes every check shown.
     */
    @Test
    public void gateRules() {
        assertTrue(FuncSwitchUtils.canUseByPosition(1));
        assertFalse(FuncSwitchUtils.canUseByPosition(2));
        assertTrue(FuncSwitchUtils.canUseByPosition(3, 4));
        assertTrue(FuncSwitchUtils.canUse("Edit"));
        FuncSwitchUtils.addUseCount("Edit");
        assertFalse(FuncSwitchUtils.canUse("Edit"));
        // getSwitchValue reads the server's answer, and canUse reflects it only once that answer
        // arrives, so the test polls with waitFor.
        server.switches.put("if_need_vip", true);
        FuncSwitchUtils.getSwitchValue();
        waitFor(() -> !FuncSwitchUtils.canUse("Share")); // the server's switch: no free use at all
        server.switches.put("if_need_vip", false);
        FuncSwitchUtils.getSwitchValue();
        waitFor(() -> FuncSwitchUtils.canUse("Share"));

        loginAs("vipgate");
        StartJobsTest.settle(); // status checks asked for before the server makes the user VIP are answered first
        // The user is logged in but not yet VIP, so position 2 is still gated.
        assertFalse(FuncSwitchUtils.canUseByPosition(2));
        server.setVip("vipgate", true);
        openMain(false); // the app refreshes the stored user at start
        waitFor(() -> UserManager.getInstance().isVip());
        assertTrue(FuncSwitchUtils.canUse("Edit"));
        // As a VIP, the already-used "Edit" and position 9 both pass.
        assertTrue(FuncSwitchUtils.canUseByPosition(9));
    }
}
