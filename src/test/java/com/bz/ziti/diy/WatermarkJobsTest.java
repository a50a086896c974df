/*
 * Robolectric tests that drive the watermark flow from the main screen. A template is picked from
 * the popup that ib_main_water opens, and a simulated GPS fix plus the shadowed Geocoder fill the
 * overlay. The two editors and the signature screen are then worked through their rows and
 * buttons. Results are checked on the overlay views, on rows stored with LitePal, and on hit
 * counts at the test server. freshProcess empties shared state before each test, so each test can
 * start with openMain, which waits for the twelve seeded templates. openEditor picks a template
 * twice: the first pick locates and the second opens the editor.
 */
package com.bz.ziti.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bz.ziti.diy.activity.EditStick2Activity;
import com.bz.ziti.diy.activity.EditStickActivity;
import com.bz.ziti.diy.activity.MainActivity;
import com.bz.ziti.diy.activity.SignatureWriteActivity;
import com.bz.ziti.diy.entity.StickBean;
import com.bz.ziti.diy.entity.StickItemViewBean;
import com.bz.ziti.diy.loginAndVip.MD5Util;
import com.bz.ziti.diy.loginAndVip.UserManager;
import com.bz.ziti.diy.loginAndVip.ui.LoginPasswordActivity;
import com.bz.ziti.diy.view.timeview.TimeStick;
import com.bz.ziti.diy.view.timeview.TimeStick2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tai.mengzhu.circle.util.LocationUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Choosing a watermark template, editing it (both editors), writing a signature. */
@Config(qualifiers = "w400dp-h1600dp", shadows = WatermarkJobsTest.PlaceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatermarkJobsTest extends AppTestBase {

    /** As in a new install: no subscriber, location request or stored template left from another test. */
    @Before
    public void freshProcess() throws Exception {
        // Resetting EventBus's static default instance by reflection means activities left
        // registered by an earlier test receive nothing posted in this one.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        LocationUtil.Companion.getInstance().onDestroy();
        // Both tables are emptied so that openMain's wait for exactly twelve templates counts only
        // this test's seeding.
        LitePal.deleteAll(StickBean.class);
        LitePal.deleteAll(StickItemViewBean.class);
    }

    /** The device's geocoder: one address for any place. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Reporting a geocoder as present lets code that checks isPresent go on to call
         * getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * The coordinates and max are ignored, so every lookup gives the same single address that
         * the tests compare with the overlay and the bean.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, "杭州市西湖区文三路");
            return Collections.singletonList(a);
        }
    }

    // ---- what a user does ----

    @Test
    public void chosenTemplateShowsPlaceAltitudeAndWeather() {
        MainActivity main = openMain();
        click(templates(main, 0), 0);
        locate();
        TimeStick stick = (TimeStick) main.getTimeStick();
        // Weather text and altitude arrive after the fix, through server requests, so both are
        // awaited before anything is asserted.
        waitFor(() -> stick.getWetherTv().getText().toString().endsWith("℃") && main.getStickBean().getAltitude() != null);
        assertEquals("杭州市西湖区文三路", stick.getAddressTv().getText().toString());
        // The fix set by locate(), 30.25 and 120.17, is shown with two decimals as north latitude
        // and east longitude.
        assertEquals("北纬30.25°, 东经120.17°", stick.getLocationTv().getText().toString());
        assertTrue(main.getStickBean().getAltitude().matches("\\d+"));
        assertTrue(server.hits("/api/getElevationData") > 0 && server.hits("/weather/query") > 0);
    }

    @Test
    public void attendanceEditorSavesAndTheOverlayFollows() throws Exception {
        MainActivity main = openMain();
        EditStickActivity ed = openEditor(main, 0);
        RecyclerView rows = ed.findViewById(R.id.recy);
        // Pressing the title toggles the row, and row 3 is weather, so this turns weather off
        // without meeting the VIP gate.
        press(rowTitle(rows, 3)); // weather off (free)
        click(rows, 6); // remark
        writeInPopup("门口巡查");
        click(rows, 0); // logo from the media picker
        // The media picker the editor started is answered with a file Uri to an 8x8 PNG written to
        // the cache dir.
        shadowOf(ed).receiveResult(nextStarted(ed), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        press(ed.findViewById(R.id.to_save));

        // The main screen's overlay hides its weather view as soon as the editor saves, without
        // being reopened.
        assertEquals(View.GONE, ((TimeStick) main.getTimeStick()).getWetherTv().getVisibility());
        StickBean saved = LitePal.find(StickBean.class, ed.getStickBean().getId());
        assertEquals("门口巡查", saved.getRemark());
        assertTrue(saved.getLogoPath().startsWith(App.getContext().getCacheTempPath()) && new File(saved.getLogoPath()).exists());
        // The weather row is stored as a StickItemViewBean whose pid is the template's id and
        // whose type is 3, and its select flag shows the toggle was saved.
        assertFalse(LitePal.select().where("pid=? and type=?", "" + saved.getId(), "3").findFirst(StickItemViewBean.class).getSelect());
    }

    @Test
    public void propertyEditorChoicesReachTheOverlay() {
        MainActivity main = openMain();
        EditStick2Activity ed = openEditor(main, 1);
        RecyclerView rows = ed.findViewById(R.id.recy);
        // Rows 0 and 10 of the property editor each hold a nested list of choices, and positions 1
        // and 8 pick the options named in the comments.
        click(row(rows, 0).findViewById(R.id.recy), 1); // 物业管理
        click(row(rows, 10).findViewById(R.id.recy), 8); // 夜间巡查
        press(ed.findViewById(R.id.to_save));

        assertEquals("物业管理", ((TimeStick2) main.getTimeStick()).getTitleTv().getText().toString());
        StickBean saved = LitePal.find(StickBean.class, ed.getStickBean().getId());
        assertEquals("物业管理", saved.getTitle());
        // The content choice is stored behind a label prefix, while the title is stored exactly as
        // picked.
        assertEquals("巡查内容：夜间巡查", saved.getXccontent());
    }

    @Test
    public void signatureIsDrawnSavedAndReturnedToTheEditor() throws Exception {
        MainActivity main = openMain();
        EditStickActivity ed = openEditor(main, 0);
        click(ed.findViewById(R.id.recy), 8);
        Intent req = nextStarted(ed);
        // Robolectric only records the intent an activity starts, so the signature screen is built
        // by hand from the editor's request.
        SignatureWriteActivity sign = Robolectric.buildActivity(SignatureWriteActivity.class, req).setup().visible().get();
        click(sign.findViewById(R.id.recycler_color), 1); // blue
        View paint = sign.findViewById(R.id.paint_view);
        stroke(paint);
        assertEquals(View.GONE, sign.findViewById(R.id.tv_tips).getVisibility());
        press(sign.findViewById(R.id.qtv_complete));
        waitFor(sign::isFinishing);

        Intent result = shadowOf(sign).getResultIntent();
        byte[] bytes = Files.readAllBytes(new File(result.getStringExtra("path")).toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // Pixel (60,50) lies midway along the stroke from (20,50) to (100,50), so it must carry
        // the colour at position 1 of the colour list.
        assertEquals(Color.parseColor("#2F6FF6"), png.getPixel(60, 50));
        // The result is handed back to the editor by hand, for the same reason the screen was
        // built by hand.
        shadowOf(ed).receiveResult(req, Activity.RESULT_OK, result);
        assertEquals(result.getStringExtra("path"), ed.getStickBean().getSignPath());
    }

    // ---- rules and error paths ----

    @Test
    public void seedingStoresSixTemplatesOfEachKindOnce() {
        openMain();
        List<StickBean> all = LitePal.findAll(StickBean.class);
        for (StickBean b : all) {
            int rows = LitePal.select().where("pid=?", "" + b.getId()).find(StickItemViewBean.class).size();
            // Each attendance template (stickType 0) has 9 rows stored under its id as pid, and
            // each other template has 14.
            assertEquals(b.getStickType() == 0 ? 9 : 14, rows);
        }
        // Six of type 1 out of twelve in all leaves six of type 0.
        assertEquals(6, LitePal.select().where("stickType=?", "1").find(StickBean.class).size());
        // A second main screen is created only to show that it does not seed again, since the
        // total must still be twelve afterwards.
        Robolectric.buildActivity(MainActivity.class).setup();
        try {
            Thread.sleep(500); // time for a second seeding, were one started
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertEquals(12, LitePal.findAll(StickBean.class).size());
    }

    @Test
    public void templatesPastTheSecondAndGatedRowsStopAtTheGateUntilVip() {
        MainActivity main = openMain();
        RecyclerView list = templates(main, 0);
        // Position 2 is the third template. Without VIP, picking it sets no overlay and starts the
        // login screen instead.
        click(list, 2);
        assertNull(main.getTimeStick());
        Intent gate = nextStarted(main);
        assertEquals(LoginPasswordActivity.class.getName(), gate.getComponent().getClassName());

        EditStickActivity ed = openEditor(main, 0);
        RecyclerView rows = ed.findViewById(R.id.recy);
        // Showing the remark is gated, so the press starts the login screen and leaves the row
        // unselected.
        press(rowTitle(rows, 6)); // remark shown: gated
        assertFalse(ed.getItems().get(6).getSelect());
        // The login screen is launched from the intent the editor started, and a VIP user logs in
        // there.
        loginVip(launch(nextStarted(ed)), "wmvip");
        press(rowTitle(rows, 6));
        assertTrue(ed.getItems().get(6).getSelect());
        // The same popup list is still open, and after login the third template now applies,
        // giving an overlay of view type 3.
        click(list, 2);
        assertEquals(3, ((TimeStick) main.getTimeStick()).getViewType());
    }

    @Test
    public void weatherAndAltitudeRowsFetchWhatTheyShow() {
        MainActivity main = openMain();
        // Both editors are tried, and the weather and altitude rows sit at different positions in
        // each: 3 and 5 for attendance, 4 and 6 for property.
        for (int tab = 0; tab < 2; tab++) {
            Activity ed = openEditor(main, tab);
            RecyclerView rows = ed.findViewById(R.id.recy);
            answered(); // the requests of the template pick and of the editor's start
            // Counts are read after settling, so only requests caused by the row taps can raise
            // them.
            int weather = server.hits("/weather/query"), altitude = server.hits("/api/getElevationData");
            tapRow(rows, tab == 0 ? 3 : 4); // 天气
            waitFor(() -> server.hits("/weather/query") > weather);
            answered();
            tapRow(rows, tab == 0 ? 5 : 6); // 海拔高度
            waitFor(() -> server.hits("/api/getElevationData") > altitude);
            // This editor is closed before the next tab's editor is opened from the same main
            // screen.
            ed.finish();
        }
    }

    @Test
    public void emptyRemarkAndEmptySignatureGiveTheCodesMessages() {
        MainActivity main = openMain();
        EditStickActivity ed = openEditor(main, 0);
        click(ed.findViewById(R.id.recy), 7); // name
        // An empty name is refused with a toast, and the toast's prompt text itself becomes the
        // stored name.
        writeInPopup("");
        assertEquals("请输入姓名", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertEquals("请输入姓名", ed.getStickBean().getName());

        click(ed.findViewById(R.id.recy), 8);
        SignatureWriteActivity sign = launch(nextStarted(ed));
        // Completing with nothing drawn keeps the screen open and shows a dialog instead.
        press(sign.findViewById(R.id.qtv_complete));
        assertFalse(sign.isFinishing());
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还没有签名"));
    }

    @Test
    public void placeIsFoundOnceLocationServicesAreOnAgain() {
        MainActivity main = openMain();
        switchLocation(false);
        RecyclerView list = templates(main, 0);
        // This pick finds no place, so the second pick after services return is the one the fix
        // answers.
        click(list, 0); // chosen while location services are off
        switchLocation(true);
        click(list, 1);
        locate();
        idle();
        assertEquals("杭州市西湖区文三路", main.getStickBean().getAddress());
    }

    @Test
    public void locationServicesOffWithNoScreenLeftGiveAToast() {
        MainActivity main = openMain();
        click(templates(main, 0), 0);
        ActivityUtils.finishAllActivities(); // the user leaves the app before a place is found
        // With no activity left, switching services off is reported only by a toast.
        switchLocation(false);
        idle();
        assertEquals("检测到定位服务已关闭，请开启定位服务", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private static MainActivity openMain() {
        // Camera and location are granted up front so no permission request interrupts the main
        // screen's setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Seeding finishes in the background, and twelve stored templates mark its end.
        waitFor(() -> LitePal.findAll(StickBean.class).size() == 12);
        return main;
    }

    /** The device reports its place to whoever listens. */
    private static void locate() {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(30.25);
        l.setLongitude(120.17);
        // Wall time and elapsed realtime are both set to now, so the fix is complete and current.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
    }

    /** The user switches the device's location services (GPS and network) off or on. */
    private static void switchLocation(boolean on) {
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        idle();
    }

    /** ib_main_water: the template popup, on tab 0 (attendance) or 1 (property). */
    static RecyclerView templates(MainActivity main, int tab) {
        press(main.findViewById(R.id.ib_main_water));
        // The popup is the latest dialog. Its list fills after loading, so the wait is for six
        // bound templates.
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView list = pop.findViewById(R.id.recy);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // Position 1 of type_recy switches the list to the property templates.
        if (tab == 1) click(pop.findViewById(R.id.type_recy), 1);
        return list;
    }

    /** A template chosen, located, then opened again: its editor, located too. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openEditor(MainActivity main, int tab) {
        RecyclerView list = templates(main, tab);
        click(list, 0);
        locate();
        // The first pick's weather is awaited so that its requests are finished before the second
        // pick opens the editor.
        waitFor(() -> main.getStickBean().getWeather() != null);
        click(list, 0);
        T ed = launch(nextStarted(main));
        // The editor locates again when it starts, so a second fix is sent and the editor's own
        // bean is awaited.
        locate();
        waitFor(() -> (ed instanceof EditStickActivity ? ((EditStickActivity) ed).getStickBean()
                : ((EditStick2Activity) ed).getStickBean()).getWeather() != null);
        return ed;
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView binds holders only near visible positions, so the list scrolls first and
        // then waits for layout to bind the row.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(RecyclerView list, int position) {
        press(row(list, position));
    }

    /** The row's title, which toggles the row on the overlay. */
    private static View rowTitle(RecyclerView rows, int position) {
        return row(rows, position).findViewById(R.id.type_name_tv);
    }

    /** Types into the open PopRemarkView and confirms. */
    private static void writeInPopup(String text) {
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) pop.findViewById(R.id.edit)).setText(text);
        press(pop.findViewById(R.id.to_add));
        idle();
    }

    /** Taps a row, again if the list was bound anew under the finger as an answer landed. */
    private static void tapRow(RecyclerView rows, int position) {
        waitFor(() -> {
            try {
                // An AssertionError from click is taken to mean the row is not shown, and
                // returning false makes waitFor try again.
                click(rows, position);
                return true;
            } catch (AssertionError notShown) {
                return false;
            }
        });
    }

    /** Lets the answers asked for land and the rows they change be laid out anew. */
    private static void answered() {
        StartJobsTest.settle();
        // Idling the main looper for 100 ms lets delayed posts run and the changed rows be laid
        // out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void stroke(View paint) {
        // Down, move and up at y 50 draw one horizontal stroke from x 20 to x 100, with event
        // times 10 ms apart.
        long t = SystemClock.uptimeMillis();
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    private static File png() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 8x8 ARGB bitmap saved as PNG is enough to act as the picked logo.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A user on the server, made VIP there, logs in on the screen the gate opened. */
    static void loginVip(LoginPasswordActivity login, String name) {
        // The server record holds the MD5 form of the password, while logIn types the plain one.
        server.addUser(name, MD5Util.getPasswordMd5("secret1"), "1");
        server.setVip(name, true);
        logIn(login, name, "secret1");
        // VIP state reaches UserManager after the login answer, so it is awaited.
        waitFor(() -> UserManager.getInstance().isVip());
    }
}
