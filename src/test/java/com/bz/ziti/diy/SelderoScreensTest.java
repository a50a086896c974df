/*
 * Exercises the screens in the com.seldero.in.camera packages, which share UserManager, the fake
 * server and the R ids of com.bz.ziti.diy. Each test launches one screen, drives it with
 * LoginJobsTest's helpers, and checks a toast, tip, result code, result extra or the next started
 * intent. runForResult covers screens started for a result and tapItem covers list rows. Fakes
 * carry state between steps: UserManager's user, QuickLogin's token and LocationClient's test
 * location, which reset clears after each test, and the rows of the Pictures provider.
 */
package com.bz.ziti.diy;

import static com.bz.ziti.diy.LoginJobsTest.click;
import static com.bz.ziti.diy.LoginJobsTest.text;
import static com.bz.ziti.diy.LoginJobsTest.type;
import static com.bz.ziti.diy.LoginJobsTest.waitTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.bz.ziti.diy.activity.LauncherActivity;
import com.bz.ziti.diy.entity.LocationModel;
import com.bz.ziti.diy.loginAndVip.MD5Util;
import com.bz.ziti.diy.loginAndVip.UserManager;
import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel;
import com.bz.ziti.diy.loginAndVip.ui.H5PayActivity;
import com.bz.ziti.diy.view.PrivacyDialog;
import com.netease.nis.quicklogin.QuickLogin;
import com.seldero.in.camera.activity.AboutUsActivity;
import com.seldero.in.camera.activity.FeedbackActivity;
import com.seldero.in.camera.activity.MainActivity;
import com.seldero.in.camera.activity.MoreActivity;
import com.seldero.in.camera.activity.PickerLocationActivity;
import com.seldero.in.camera.activity.PickerPicturesActivity;
import com.seldero.in.camera.activity.PrivacyActivity;
import com.seldero.in.camera.activity.StartActivity;
import com.seldero.in.camera.activity.UpdatePictureActivity;
import com.seldero.in.camera.entity.PictureModel;
import com.seldero.in.camera.loginAndVip.WechatLogin;
import com.seldero.in.camera.loginAndVip.ui.LoginActivity;
import com.seldero.in.camera.loginAndVip.ui.LoginIndexActivity;
import com.seldero.in.camera.loginAndVip.ui.MiddleActivity;
import com.seldero.in.camera.loginAndVip.ui.RegisterActivity;
import com.seldero.in.camera.loginAndVip.ui.UserActivity;
import com.seldero.in.camera.loginAndVip.ui.VipCenterActivity;
import com.seldero.in.camera.loginAndVip.ui.VipRetentionDialogActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens of the other versions (com.seldero.in.camera), each started and doing what it is for. */
public class SelderoScreensTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        UserManager.getInstance().logOut();
        QuickLogin.setTestToken(null);
        LocationClient.setTestLocation(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An explicit intent with no extras; screens that need extras are launched with their own
     * intent.
     */
    Activity open(Class<? extends Activity> cls) {
        return launch(new Intent(app, cls));
    }

    static void assertOpens(Class<?> cls, Activity from) {
        // Compares class names; an intent with no explicit component gives a null getComponent,
        // and the call throws instead of failing the assertion.
        assertEquals(cls.getName(), nextStarted(from).getComponent().getClassName());
    }

    /** Taps a row of a list. */
    static void tapItem(Activity a, int list, int position) {
        // Idling first lets list updates posted to the main looper be laid out, so the holder at
        // position exists.
        shadowOf(Looper.getMainLooper()).idle();
        click(((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView);
    }

    /** Opens the screen a tap starts for its result, runs it to its end and hands its result back. */
    static void runForResult(Activity from, int id, java.util.function.Consumer<Activity> steps) {
        click(from, id);
        // The tap must have started the screen for a result; a plain start leaves nothing here.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        Activity screen = launch(request.intent);
        steps.accept(screen);
        waitFor(screen::isFinishing);
        // The result goes back with its code only and null data, after steps have driven the
        // screen to finish.
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void startGoesToLauncher() throws NoSuchFieldException {
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).create();
        // StartActivity is only created, not started, until its private mOver field turns true; it
        // is read through reflection.
        Field over = StartActivity.class.getDeclaredField("mOver");
        over.setAccessible(true);
        waitFor(() -> {
            try {
                return over.getBoolean(c.get());
            } catch (IllegalAccessException e) {
                // The lambda cannot throw a checked exception, so an access failure is rethrown as
                // an assertion failure.
                throw new AssertionError(e);
            }
        });
        // Resuming after mOver is set, the privacy dialog is expected at once; agreeing to it must
        // start LauncherActivity.
        c.start().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertOpens(LauncherActivity.class, c.get());
    }

    @Test
    public void startAsksWhenTheScreenResumesBeforeItsStartUpWorkEnds() {
        resumeBeforeStartUpWorkEnds(StartActivity.class);
        // When the screen resumes first, the dialog comes later, hence the wait rather than an
        // immediate check.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
    }

    @Test
    public void mainOpensTheMoreMenuAndItsEntries() {
        Activity main = open(MainActivity.class);
        assertTrue(main.findViewById(R.id.btn_permissions).isShown());
        click(main, R.id.ib_main_menu);
        Activity more = launch(nextStarted(main));
        assertTrue(more instanceof MoreActivity);
        assertEquals("登录/注册", text(more, R.id.tv_personal));
        // In this menu, position 1 opens about us and position 4 the rule page with type 1;
        // position 2 goes to LoginIndexActivity while logged out.
        tapItem(more, R.id.recycler_more, 1);
        assertOpens(AboutUsActivity.class, more);
        tapItem(more, R.id.recycler_more, 4);
        Intent rule = nextStarted(more);
        assertEquals(PrivacyActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals(1, rule.getIntExtra("type", -1));
        tapItem(more, R.id.recycler_more, 2);
        assertOpens(LoginIndexActivity.class, more);

        // With a token set, tv_personal opens the one-tap screen; once logged in, the same view
        // opens UserActivity, which shows the number and 未开通会员 for a non-VIP user.
        QuickLogin.setTestToken("tk-13600136000");
        click(more, R.id.tv_personal);
        Activity login = launch(nextStarted(more));
        click(login, R.id.login_policy);
        click(login, R.id.login_mobile);
        waitFor(login::isFinishing);
        assertEquals("13600136000", text(more, R.id.tv_personal));
        click(more, R.id.tv_personal);
        Activity user = launch(nextStarted(more));
        assertTrue(user instanceof UserActivity);
        assertTrue(visibleTexts(user.getWindow().getDecorView()).containsAll(Arrays.asList("13600136000", "未开通会员")));
        click(more, R.id.iv_open_vip);
        assertOpens(VipCenterActivity.class, more);
    }

    @Test
    public void moreStopsPollingWhenClosed() {
        Robolectric.buildActivity(MoreActivity.class).setup().pause().stop().destroy();
        // After ten simulated seconds, a next-task time of zero means nothing is queued, so no
        // timer outlived the destroyed screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editingAPictureThatIsGoneCloses() {
        // The path names a file that is not there; the screen must toast 图片有误！ and finish by
        // itself.
        Activity a = launch(new Intent(app, UpdatePictureActivity.class).putExtra("paramsPath", "/sdcard/DCIM/gone.jpg"));
        waitFor(a::isFinishing);
        assertEquals("图片有误！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackThanksAndCloses() {
        Activity a = open(FeedbackActivity.class);
        // Submitting with nothing typed still thanks the user and finishes at once, with no wait.
        click(a, R.id.submit);
        assertEquals("谢谢您的宝贵建议~", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickLocationBySearch() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The test location is what the picker shows first, before any search.
        LocationClient.setTestLocation(new BDLocation(39.9, 116.4, "北京市东城区"));
        Activity a = open(PickerLocationActivity.class);
        assertEquals("北京市东城区", text(a, R.id.tv_location));
        EditText search = a.findViewById(R.id.et_location_search);
        // Enter on an empty search field only toasts; after typing, Enter searches and the first
        // row replaces the shown address.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入关键字搜索", ShadowToast.getTextOfLatestToast());
        search.setText("天安门");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        tapItem(a, R.id.recycler_location_picker, 0);
        assertEquals("天安门", text(a, R.id.tv_location));
        click(a, R.id.qib_sure);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The picked place comes back under "model" with RESULT_OK; its address equals the tapped
        // row's text.
        assertEquals("天安门", ((LocationModel) shadowOf(a).getResultIntent().getParcelableExtra("model")).getAddress());
    }

    @Test
    public void refusedLocationClosesThePicker() {
        Activity a = open(PickerLocationActivity.class);
        CameraJobsTest.answerPermissions(a, false);
        assertEquals("未获取到定位权限！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** The device's picture library: rows put in through the ContentResolver, all given back by a query. */
    public static class Pictures extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns follow projection, so it must not be null; a column missing from a row's
            // values comes back as null.
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues v : rows) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) row[i] = v.get(projection[i]);
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The returned id is the row count after the insert: the first insert gives the given
            // uri plus "/1".
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void pickPictureFromLibrary() {
        // "media" is the authority of MediaStore's URIs, so the insert below and the picker's
        // query both reach this provider.
        Robolectric.setupContentProvider(Pictures.class, "media");
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/p1.jpg");
        photo.put(MediaStore.Images.Media.DATE_ADDED, 1700000000L);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PickerPicturesActivity a = (PickerPicturesActivity) open(PickerPicturesActivity.class);
        // The adapter is set only after the library has been read, so it is null until then.
        waitFor(() -> a.getAdapter() != null);
        assertEquals(1, a.getAdapter().getItemCount());
        tapItem(a, R.id.recycler_pictures_picker, 0);
        click(a, R.id.top_bar_right_text);
        // Tapping the row selects it and top_bar_right_text confirms; the chosen path comes back
        // under "picture".
        assertEquals("/sdcard/DCIM/p1.jpg", ((PictureModel) shadowOf(a).getResultIntent().getParcelableExtra("picture")).getPath());
    }

    @Test
    public void middleWechatLogin() {
        for (int i = 0; i < 2; i++) { // the second time the account exists: registering turns into logging in
            Activity middle = open(MiddleActivity.class);
            click(middle, R.id.wechatLogin);
            // Without the agreement ticked, the button only raises this tip.
            waitTip("请阅读并勾选用户协议");
            click(middle, R.id.agreeLayout);
            click(middle, R.id.wechatLogin);
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = "m7";
            // The response goes straight to WechatLogin's onResp; nickname "wx" plus code "m7"
            // gives "wxm7".
            WechatLogin.getInstance().onResp(resp);
            waitFor(middle::isFinishing);
            assertEquals("wxm7", UserManager.getInstance().getCurUser().getNickName());
            // Logging out lets the second round start from a logged-out screen again.
            UserManager.getInstance().logOut();
        }
    }

    @Test
    public void middlePasswordLogin() {
        // Stored with MD5Util.md5, not getPasswordMd5 as in LoginJobsTest; the plain "secret1"
        // typed later must match it.
        server.addUser("seller01", MD5Util.md5("secret1"), "1");
        Activity middle = open(MiddleActivity.class);
        runForResult(middle, R.id.login, login -> {
            assertTrue(login instanceof LoginActivity);
            click(login, R.id.login);
            waitTip("请输入账号");
            type(login, R.id.et_account, "seller01");
            type(login, R.id.et_password, "wrong1");
            click(login, R.id.login);
            // Here the agreement is checked after the fields are filled and before the server is
            // asked, so the wrong password is only rejected once the box is ticked.
            waitTip("请阅读并勾选用户协议");
            click(login, R.id.agreeLayout);
            click(login, R.id.login);
            waitTip("账号或密码错误");
            type(login, R.id.et_password, "secret1");
            click(login, R.id.login);
        });
        // The password screen's result closes MiddleActivity too.
        assertTrue(middle.isFinishing());
        assertEquals("seller01", UserManager.getInstance().getCurUser().getUsername());
    }

    @Test
    public void middleRegister() {
        server.addUser("taken02", MD5Util.md5("abc123"), "1");
        Activity middle = open(MiddleActivity.class);
        runForResult(middle, R.id.register, reg -> {
            assertTrue(reg instanceof RegisterActivity);
            type(reg, R.id.et_account, "abc");
            click(reg, R.id.register);
            // "abc" has three characters, below the minimum of six; "taken02" has seven and passes
            // that check.
            waitTip("账号的长度不能少于6个字符");
            type(reg, R.id.et_account, "taken02");
            type(reg, R.id.et_password, "abc123");
            type(reg, R.id.et_password1, "abc124");
            click(reg, R.id.register);
            // Length and password-match checks come before the agreement and the server's
            // duplicate check.
            waitTip("密码不一致");
            type(reg, R.id.et_password1, "abc123");
            click(reg, R.id.agreeLayout);
            click(reg, R.id.register);
            waitTip("账号已存在");
            type(reg, R.id.et_account, "newuser2");
            click(reg, R.id.register);
        });
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(middle.isFinishing());
        assertEquals("newuser2", UserManager.getInstance().getCurUser().getUsername());
    }

    @Test
    public void retentionOfferOrdersTheOfferedCard() {
        server.addUser("buyer01", MD5Util.md5("pay123"), "1");
        Activity middle = open(MiddleActivity.class);
        runForResult(middle, R.id.login, login -> {
            type(login, R.id.et_account, "buyer01");
            type(login, R.id.et_password, "pay123");
            click(login, R.id.agreeLayout);
            click(login, R.id.login);
        });
        VipGoodsModel offer = new VipGoodsModel("1", "18", "30");
        offer.setAccName("月度会员");
        offer.setZPrice("18");
        VipRetentionDialogActivity.show(middle, offer);
        VipRetentionDialogActivity r = launch(nextStarted(middle));
        // The button text is built from the price and the name set on the offer: "18" and 月度会员
        // give 立即18元购买月度会员.
        assertEquals("立即18元购买月度会员", text(r, R.id.openVip));
        click(r, R.id.openVip);
        // Ordering with no payment method chosen only toasts.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(r, R.id.rbAlipay);
        click(r, R.id.openVip);
        // Confirming in the dialog places the order; its number is filled in later, hence the wait
        // before checking that H5PayActivity started.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvOpenVip));
        waitFor(() -> !r.getOrderNo().isEmpty());
        assertOpens(H5PayActivity.class, r);
        // The ordered product key matches the offer's first constructor argument, "1".
        assertEquals("1", r.getMCurVipModel().getProductKey());
        click(r, R.id.ivClose);
        assertTrue(r.isFinishing());
    }
}
