/*
 * Drives the login, registration and account screens end to end under Robolectric. Each test opens
 * MainActivity with its drawer, taps views and types into fields, then waits for a tip, a toast or
 * the screen finishing before it checks what the drawer's tv_personal shows. The static helpers
 * here are reused by the other screen tests through static imports. The state that matters lives
 * outside the activities: the user in UserManager, the one-tap token in QuickLogin, and the fake
 * server's users and down flag.
 */
package com.bz.ziti.diy;

import static com.bz.ziti.diy.StartJobsTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bz.ziti.diy.activity.MainActivity;
import com.bz.ziti.diy.loginAndVip.MD5Util;
import com.bz.ziti.diy.loginAndVip.UserManager;
import com.bz.ziti.diy.loginAndVip.ui.LoginIndexActivity;
import com.bz.ziti.diy.loginAndVip.ui.LoginPasswordActivity;
import com.bz.ziti.diy.loginAndVip.ui.VipCenterActivity;
import com.netease.nis.quicklogin.QuickLogin;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Logging in, registering and the account centre, reached from MainActivity's drawer menu. */
public class LoginJobsTest extends AppTestBase {

    /**
     * Runs after every test and undoes the state a test may leave behind (the logged-in user, the
     * one-tap token and the server outage), so tests do not depend on their order.
     */
    @After
    public void reset() {
        UserManager.getInstance().logOut();
        // With no token, tapping tv_personal while logged out leads to the password screen, as
        // passwordLoginMessages and wechatLogin expect, instead of the one-tap screen.
        QuickLogin.setTestToken(null);
        server.setDown(false);
        shadowOf(Looper.getMainLooper()).idle(); // delivers the one-tap state that logOut clears (a LiveData post)
    }

    /** MainActivity as LauncherActivity opens it, with its drawer menu opened. */
    static Activity openMain() {
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        openDrawer(main);
        return main;
    }

    /** A tap; NoFastClickUtils ignores a tap within 500 ms of the last one. */
    static void click(View v) {
        tap(v);
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Taps a view and opens the activity that the tap starts. */
    static Activity open(Activity a, int id) {
        // If the tap starts no activity, there is nothing for nextStarted to hand to launch; the
        // started screen runs on top while a stays alive, so its views can still be read
        // afterwards.
        click(a, id);
        return launch(nextStarted(a));
    }

    /**
     * Sets the text directly, with no key events; the cast throws ClassCastException if the id is
     * not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** All texts of a view tree, shown or not (tips close themselves after a second). */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // Depth-first, one line per TextView in child order: a dialog holding a title "A" and a
        // button "B" gives "A\nB\n"; hidden views count too, so a tip that already closed itself
        // is still found.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** Waits for the latest tip or dialog to hold text. */
    static void waitTip(String text) {
        waitFor(() -> {
            // A null latest dialog means none has shown yet and keeps the wait going; the match is
            // a substring anywhere in the tree, not the whole text.
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && texts(d.getWindow().getDecorView()).contains(text);
        });
    }

    @Test
    public void oneTapLogin() {
        // The digits after "tk-" become the one-tap number: LoginIndexActivity shows 13800138000
        // masked as 138****8000 (first three and last four kept), and the drawer shows all eleven
        // after login.
        QuickLogin.setTestToken("tk-13800138000");
        Activity main = openMain();
        Activity index = open(main, R.id.tv_personal);
        assertTrue(index instanceof LoginIndexActivity);
        assertEquals("138****8000", text(index, R.id.tvMobile));
        // With the policy box unticked, the first tap must only raise the agree-first tip; ticking
        // login_policy lets the same button log in.
        click(index, R.id.login_mobile);
        waitTip("请阅读并同意隐私政策和用户协议");
        click(index, R.id.login_policy);
        click(index, R.id.login_mobile);
        waitFor(index::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800138000", text(main, R.id.tv_personal));
    }

    @Test
    public void passwordLoginMessages() {
        server.addUser("tester01", MD5Util.getPasswordMd5("secret1"), "1");
        Activity main = openMain();
        Activity login = open(main, R.id.tv_personal);
        assertTrue(login instanceof LoginPasswordActivity);
        // The checks fire one at a time: empty account, then empty password; the policy is ticked
        // before the wrong password goes out, so the server's rejection is the tip that shows.
        click(login, R.id.login);
        waitTip("请输入账号");
        type(login, R.id.login_account, "tester01");
        click(login, R.id.login);
        waitTip("请输入密码");
        type(login, R.id.login_password, "wrong1");
        click(login, R.id.login_policy);
        click(login, R.id.login);
        waitTip("账号或密码错误");
        // With the server down, the same request yields 登录失败 instead of 账号或密码错误, which separates a
        // failed request from a refused one.
        server.setDown(true);
        click(login, R.id.login);
        waitTip("登录失败");
        server.setDown(false);
        type(login, R.id.login_password, "secret1");
        click(login, R.id.login);
        waitFor(login::isFinishing);
        assertEquals("tester01", text(main, R.id.tv_personal));
    }

    @Test
    public void smsCodeLogin() {
        // The token only makes tv_personal open the one-tap screen, whose login_other leads on to
        // the code screen; the number typed there is a different one.
        QuickLogin.setTestToken("tk-13700137000");
        Activity main = openMain();
        Activity code = open(open(main, R.id.tv_personal), R.id.login_other);
        click(code, R.id.login_policy);
        type(code, R.id.login_mobile, "13900139000");
        click(code, R.id.login_code_get);
        waitTip("验证码已发送");
        String sent = server.smsCode("13900139000");
        // The wrong code is picked to differ from the real one: "111111" if the server sent
        // "000000", otherwise "000000".
        type(code, R.id.login_code, sent.equals("000000") ? "111111" : "000000");
        click(code, R.id.login);
        waitTip("验证码错误");
        type(code, R.id.login_code, sent);
        click(code, R.id.login);
        waitFor(code::isFinishing);
        assertEquals("13900139000", text(main, R.id.tv_personal));
    }

    /** WeChat's answer, sent as the WeChat app sends it: to the app's .wxapi.WXEntryActivity through the SDK's channel. */
    static void wechatAnswers(SendAuth.Resp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = new Bundle();
        // The response is written into the bundle in the SDK's own format, so the receiving screen
        // reads it back the way it reads a real answer.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // send only starts an activity; launching the started intent is what runs the entry screen
        // and passes the response on.
        launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wechatLogin() {
        Activity main = openMain();
        Activity login = open(main, R.id.tv_personal);
        click(login, R.id.login_policy);
        click(login, R.id.login_wechat);
        SendAuth.Resp resp = new SendAuth.Resp();
        // A cancelled answer leaves the login screen open with the 用户取消 tip, so login_wechat is
        // tapped again to send a fresh request.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wechatAnswers(resp);
        waitTip("用户取消");
        click(login, R.id.login_wechat);
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The drawer name is "wx" followed by the auth code: code "c42" gives "wxc42".
        resp.code = "c42";
        wechatAnswers(resp);
        waitFor(login::isFinishing);
        assertEquals("wxc42", text(main, R.id.tv_personal));
    }

    /** The Huawei button shows only on the huawei channel on a Huawei device; its handler runs as a tap would. */
    @Test
    public void huaweiLogin() throws InterruptedException {
        Activity main = openMain();
        LoginPasswordActivity login = (LoginPasswordActivity) open(main, R.id.tv_personal);
        click(login, R.id.login_policy);
        // 510 ms is more than the 500 ms window named on click, so the handler call right after
        // the policy tap is not dropped as a fast repeat.
        Thread.sleep(510);
        login.loginPasswordBtnClick(login.findViewById(R.id.login_huawei));
        Intent signIn = nextStarted(login);
        // The sign-in screen was started for a result; handing back RESULT_OK with openId and
        // displayName logs in, and displayName becomes the drawer name.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("openId", "hw01").putExtra("displayName", "华为用户"));
        waitFor(login::isFinishing);
        assertEquals("华为用户", text(main, R.id.tv_personal));
    }

    /** Registering on the buy path (the drawer's 开通会员 while logged out) goes on to VipCenterActivity. */
    @Test
    public void register() {
        // An existing account, so the later register attempt with the same name must fail with
        // 账号已存在.
        server.addUser("taken01", MD5Util.getPasswordMd5("abc123"), "1");
        Activity main = openMain();
        Activity login = open(main, R.id.iv_open_vip);
        click(login, R.id.login_turn_register);
        // The intent is kept so the register screen's result can be handed back to the login
        // screen at the end.
        Intent toRegister = nextStarted(login);
        Activity reg = launch(toRegister);
        click(reg, R.id.register);
        waitTip("请输入账号");
        type(reg, R.id.et_account, "taken01");
        type(reg, R.id.et_password, "abc123");
        type(reg, R.id.et_password1, "abc123");
        click(reg, R.id.login_policy);
        click(reg, R.id.register);
        waitTip("账号已存在");
        type(reg, R.id.et_account, "newuser1");
        click(reg, R.id.register);
        waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newuser1", text(main, R.id.tv_personal));
        // On the buy path, a finished registration starts VipCenterActivity; passing the register
        // result code back to the login screen makes it finish as well.
        assertOpens(VipCenterActivity.class, nextStarted(reg));
        shadowOf(login).receiveResult(toRegister, shadowOf(reg).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void accountCentre() {
        server.addUser("owner01", MD5Util.getPasswordMd5("pass123"), "1");
        // The VIP flag is what makes the account screen show 已开通会员 and 永久会员; containsAll ignores
        // the order of the texts.
        server.setVip("owner01", true);
        Activity main = openMain();
        logIn(open(main, R.id.tv_personal), "owner01", "pass123");
        Activity user = open(main, R.id.tv_personal);
        assertTrue(visibleTexts(user.getWindow().getDecorView()).containsAll(Arrays.asList("owner01", "已开通会员", "永久会员")));

        Activity change = open(user, R.id.changePassword);
        // The two new passwords agree, so the wrong old password is the only check that can fail.
        type(change, R.id.login_password, "wrong00");
        type(change, R.id.login_password1, "newpass1");
        type(change, R.id.login_password2, "newpass1");
        click(change, R.id.change);
        waitTip("原密码错误");
        type(change, R.id.login_password, "pass123");
        click(change, R.id.change);
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Logging out closes the account screen at once (no wait) and puts the drawer back to
        // 登录/注册; logging in with newpass1 shows the change reached the server.
        click(user, R.id.loginOut);
        assertTrue(user.isFinishing());
        assertEquals("登录/注册", text(main, R.id.tv_personal));
        logIn(open(main, R.id.tv_personal), "owner01", "newpass1");

        user = open(main, R.id.tv_personal);
        click(user, R.id.delAccount);
        // delAccount asks first; its dialog button is found by its exact text.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "注销"));
        waitFor(user::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(server.user("owner01"));
    }

    /** The view whose text is exactly text, or null. */
    static View find(View v, String text) {
        // Depth-first; the first match in child order wins; contentEquals compares the text as it
        // stands, so case and spaces must match exactly.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
