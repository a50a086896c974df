/*
 * Exercises VIP purchase, the server-driven VIP status refresh and banner-ad gating under
 * Robolectric. Users are created on the test server when first needed and logged in through
 * LoginPasswordActivity. openVipCenter and loaded wait until VipCenterActivity has its three
 * prices and countdown before a test taps anything. Purchases never complete: the default channel
 * ends in a toast, and the Alipay path opens H5PayActivity whose cancelled result makes the screen
 * query order status and report the order unpaid. reset and restore snapshot server.adConfig and
 * the coupon list and log the user out around each test.
 */
package com.bz.ziti.diy;

import static com.bz.ziti.diy.LoginJobsTest.openMain;
import static com.bz.ziti.diy.StartJobsTest.assertOpens;
import static com.bz.ziti.diy.StartJobsTest.runLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bz.ziti.diy.ad.ADCloseEvent;
import com.bz.ziti.diy.ad.AdActivity;
import com.bz.ziti.diy.ad.AdConfig;
import com.bz.ziti.diy.ad.AdManager;
import com.bz.ziti.diy.dialog.BuyExitCouponTipsDialog;
import com.bz.ziti.diy.dialog.BuyExitTipsDialog;
import com.bz.ziti.diy.dialog.BuyProtocolTipDialog;
import com.bz.ziti.diy.dialog.VipExpireDialog;
import com.bz.ziti.diy.loginAndVip.MD5Util;
import com.bz.ziti.diy.loginAndVip.UserManager;
import com.bz.ziti.diy.loginAndVip.model.CouponModel;
import com.bz.ziti.diy.loginAndVip.ui.H5PayActivity;
import com.bz.ziti.diy.loginAndVip.ui.LoginPasswordActivity;
import com.bz.ziti.diy.loginAndVip.ui.VipCenterActivity;
import com.bz.ziti.diy.loginAndVip.ui.VipPayActivity;
import com.bz.ziti.diy.util.FuncSwitchUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Buying VIP (it stays unpaid), the VIP status check, banner ads. */
public class VipJobsTest extends AppTestBase {
    /**
     * Copies of server.adConfig and server.coupons taken before each test and written back by
     * restore.
     */
    private final Map<String, Object> adConfig = new HashMap<>();
    private final List<Map<String, Object>> coupons = new ArrayList<>();
    /**
     * Counts ADCloseEvent posts, only while vipStatusCheckFollowsServer has registered this
     * instance.
     */
    private int adClosed;

    @Before
    public void reset() {
        adConfig.putAll(server.adConfig);
        coupons.addAll(server.coupons);
        UserManager.getInstance().logOut();
        // The VIP-expire switch is set off before every test.
        FuncSwitchUtils.INSTANCE.setShowVipExpireDialog(false);
    }

    @After
    public void restore() {
        UserManager.getInstance().logOut();
        server.adConfig.putAll(adConfig);
        // Cleared before refilling because one test empties the list and others add back nothing.
        server.coupons.clear();
        server.coupons.addAll(coupons);
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onAdClose(ADCloseEvent event) {
        adClosed++;
    }

    static String text(Activity a, int id) {
        // The view with this id must be a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Dialog latestDialog(Class<?> cls) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Requires both the given type and a showing dialog; on failure the message is the actual
        // dialog's text form, or "null".
        assertTrue(String.valueOf(d), cls.isInstance(d) && d.isShowing());
        return d;
    }

    /** A user that exists on the server, logged in on LoginPasswordActivity as a user does. */
    static void logIn(String name) {
        logIn(launch(new Intent(RuntimeEnvironment.getApplication(), LoginPasswordActivity.class)), name);
    }

    static void logIn(Activity login, String name) {
        // The user is added only once, with the MD5 of the fixed password, so later logins under
        // the same name reuse it.
        if (server.user(name) == null) server.addUser(name, MD5Util.getPasswordMd5("pw123456"), "1");
        logIn(login, name, "pw123456");
    }

    /** The drawer menu's VIP entry, once the price list is in. */
    static VipCenterActivity openVipCenter(Activity main) {
        tap(main.findViewById(R.id.iv_open_vip));
        return loaded(launch(nextStarted(main)));
    }

    static VipCenterActivity loaded(VipCenterActivity vip) {
        RecyclerView prices = vip.findViewById(R.id.rvVipConfig);
        // Prices come from the server asynchronously; three rows plus a shown countdown mark the
        // list as loaded.
        waitFor(() -> prices.getAdapter().getItemCount() == 3 && vip.findViewById(R.id.viewCountDown).isShown());
        return vip;
    }

    @Test
    public void buyVipOrderStaysUnpaidAndUserStaysNonVip() {
        Activity main = openMain();
        // While logged out, the VIP entry first starts the login screen; after logging in, main
        // starts VipCenterActivity, which the second nextStarted picks up.
        tap(main.findViewById(R.id.iv_open_vip));
        logIn(launch(nextStarted(main)), "buyer");
        VipCenterActivity vip = loaded(launch(nextStarted(main)));
        assertEquals("¥68", text(vip, R.id.tvTotalPrice));
        // The countdown digits sit in separate views, so their visible texts are joined before the
        // prefix check.
        assertTrue(String.join("", visibleTexts(vip.findViewById(R.id.downTimeView))).startsWith("00:59"));

        tap(vip.findViewById(R.id.openVip));
        // The default channel goes through the protocol dialog and then ends in the toast checked
        // below.
        tap(latestDialog(BuyProtocolTipDialog.class).findViewById(R.id.tvOpenVip));
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());

        tap(vip.findViewById(R.id.rbAlipay));
        tap(vip.findViewById(R.id.openVip));
        Intent[] h5 = new Intent[1];
        // The H5 Intent is started only after the order request returns, so nextStarted is polled;
        // the array lets the lambda keep the Intent.
        waitFor(() -> (h5[0] = nextStarted(vip)) != null);
        H5PayActivity page = launch(h5[0]);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "m/pay.html?orderNo="));
        page.finish();
        // Handing a cancelled result back to VipCenterActivity makes it query the order status.
        shadowOf(vip).receiveResult(h5[0], Activity.RESULT_CANCELED, null);
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly four status queries counted by the time the unpaid toast shows, and the server
        // user is still non-VIP.
        assertEquals(4, server.hits("/wxPayOnConfig/queryOrderStatusOnPackageName"));
        assertFalse(UserManager.getInstance().isVip());
        assertEquals(0, server.user("buyer").get("isVip"));

        vip.onBackPressed();
        // With coupons on the server, leaving shows the coupon retention dialog instead of
        // BuyExitTipsDialog.
        Dialog retention = latestDialog(BuyExitCouponTipsDialog.class);
        assertTrue(visibleTexts(retention.getWindow().getDecorView()).contains("年度会员优惠券立减10元"));
        tap(retention.findViewById(R.id.tvClose));
        assertTrue(vip.isFinishing());
    }

    /** A claimed coupon (kept with LitePal) lowers the price, the order's too, on later visits until its cDown minutes run out. */
    @Test
    public void claimedCouponLowersPriceUntilItRunsOut() throws Exception {
        logIn("couponbuyer");
        Activity main = openMain();
        VipCenterActivity vip = openVipCenter(main);
        assertEquals("点击领取优惠劵，最高享0元购", text(vip, R.id.tvCouponDesc));
        tap(vip.findViewById(R.id.viewCoupon));
        // Claiming the coupon takes ten off, from ¥68 to ¥58, and stores a CouponModel with its
        // start time.
        assertEquals("¥58", text(vip, R.id.tvTotalPrice));
        assertTrue(LitePal.findAll(CouponModel.class).get(0).getCouponStartTime() > 0);
        tap(vip.findViewById(R.id.rbAlipay));
        tap(vip.findViewById(R.id.openVip));
        tap(latestDialog(BuyProtocolTipDialog.class).findViewById(R.id.tvOpenVip));
        Intent[] h5 = new Intent[1];
        waitFor(() -> (h5[0] = nextStarted(vip)) != null);
        String url = shadowOf((WebView) launch(h5[0]).findViewById(R.id.webView)).getLastLoadedUrl();
        // Reads the pay page over HTTP to check that the order itself was made for 58.
        assertTrue(new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8").contains("金额 58 元"));
        vip.finish();

        VipCenterActivity again = openVipCenter(main);
        // The second visit reads the stored coupon back, so the price drops again once loading
        // ends.
        waitFor(() -> text(again, R.id.tvTotalPrice).equals("¥58"));
        // Moving the main looper's clock 31 minutes ahead runs past the coupon's lifetime, and the
        // price returns to ¥68.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals("¥68", text(again, R.id.tvTotalPrice));
    }

    /** Without coupons, leaving shows the plain retention dialog; the quick sheet (VipPayActivity) does the same. */
    @Test
    public void leavingWithoutCouponsShowsPlainRetentionDialog() {
        // With no coupons, both leave paths show the plain BuyExitTipsDialog.
        server.coupons.clear();
        logIn("leaver");
        Activity main = openMain();
        VipCenterActivity vip = openVipCenter(main);
        vip.onBackPressed();
        tap(latestDialog(BuyExitTipsDialog.class).findViewById(R.id.tvClose));
        assertTrue(vip.isFinishing());

        VipPayActivity.show(main);
        VipPayActivity sheet = launch(nextStarted(main));
        RecyclerView prices = sheet.findViewById(R.id.rvVipConfig);
        waitFor(() -> prices.getAdapter().getItemCount() == 3);
        tap(sheet.findViewById(R.id.openVip));
        tap(latestDialog(BuyProtocolTipDialog.class).findViewById(R.id.tvOpenVip));
        assertEquals("未安装微信或微信版本过低", ShadowToast.getTextOfLatestToast());
        tap(sheet.findViewById(R.id.ivClose));
        latestDialog(BuyExitTipsDialog.class);
    }

    /** The server's VIP state wins over the stored one, and the VIP gate follows it. */
    @Test
    public void vipStatusCheckFollowsServer() {
        EventBus.getDefault().register(this);
        Activity main = openMain();
        // Before login, the VIP gate starts the login screen.
        AdManager.getInstance().doVipIntent(main);
        logIn(launch(nextStarted(main)), "statususer");

        server.setVip("statususer", true);
        // refreshUserStatus asks the server; the stored VIP flag follows its answer and a
        // VipExpireDialog reports the change.
        FuncSwitchUtils.refreshUserStatus();
        waitFor(() -> UserManager.getInstance().isVip());
        Dialog result = latestDialog(VipExpireDialog.class);
        assertEquals("会员开通结果已更新，请刷新查看", ((TextView) result.findViewById(R.id.tvMsg)).getText().toString());
        tap(result.findViewById(R.id.tvPositive));
        AdManager.getInstance().doVipIntent(main);
        // As VIP, the gate posts one ADCloseEvent.
        assertEquals(1, adClosed);

        server.setVip("statususer", false);
        FuncSwitchUtils.refreshUserStatus();
        waitFor(() -> !UserManager.getInstance().isVip());
        Dialog expired = latestDialog(VipExpireDialog.class);
        assertEquals("您的会员已失效，请重新开通", ((TextView) expired.findViewById(R.id.tvMsg)).getText().toString());
        tap(expired.findViewById(R.id.tvPositive));
        // Confirming the expired dialog opens VipCenterActivity, and so does the gate now that the
        // user is no longer VIP.
        assertOpens(VipCenterActivity.class, nextStarted(main));
        AdManager.getInstance().doVipIntent(main);
        assertOpens(VipCenterActivity.class, nextStarted(main));
        // Still 1: the non-VIP gate posts no close event.
        assertEquals(1, adClosed);
    }

    @Test
    public void bannerIsAskedForWhenConfigAllowsAndUserIsNotVip() {
        server.adConfig.put("closeAd", 0);
        Activity main = launch(runLauncher());
        // lastShowBanner above zero shows the banner was asked for, while bannerView has no child
        // view.
        assertTrue(AdActivity.lastShowBanner > 0);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
    }

    @Test
    public void noBannerWhenConfigClosesAdsOrUserIsVip() {
        // With the server's default config the banner is never asked for.
        launch(runLauncher());
        assertEquals(0, AdActivity.lastShowBanner);
        server.adConfig.put("closeAd", 0);
        // Even with closeAd 0, each of the two vacation modes keeps the banner off.
        for (int mode : new int[]{AdConfig.VACATION_HOLIDAY, AdConfig.VACATION_NO_AD}) {
            server.adConfig.put("vacationNormal", mode);
            server.adConfig.put("adGeneralMode", mode);
            launch(runLauncher());
            assertEquals(0, AdActivity.lastShowBanner);
        }

        server.adConfig.put("closeAd", 0);
        // Logging in, setting VIP on the server and logging in again brings the server's VIP flag
        // into the stored user.
        logIn("banneruser");
        server.setVip("banneruser", true);
        logIn("banneruser");
        int before = server.hits("/api/queryAdIdByPackage");
        launch(runLauncher());
        assertEquals(0, AdActivity.lastShowBanner);
        // A VIP user's launch makes no ad-config request at all, and isShowAd ends false.
        assertEquals(before, server.hits("/api/queryAdIdByPackage"));
        assertFalse(AdConfig.isShowAd);
    }
}
