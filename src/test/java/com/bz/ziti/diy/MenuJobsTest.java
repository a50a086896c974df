/*
 * Checks the drawer's menu grid and the screens it leads to. Tests open MainActivity through
 * LoginJobsTest.openMain, tap grid entries by adapter position, and either read the started intent
 * or launch it and read the page. Positions 0 to 4 are, in order, the account/VIP entry, about us,
 * online service, privacy policy and user agreement. Login state, server outage and the fake
 * unread count are process-wide, so reset clears them after each test.
 */
package com.bz.ziti.diy;

import static com.bz.ziti.diy.LoginJobsTest.click;
import static com.bz.ziti.diy.LoginJobsTest.logIn;
import static com.bz.ziti.diy.LoginJobsTest.open;
import static com.bz.ziti.diy.LoginJobsTest.openMain;
import static com.bz.ziti.diy.LoginJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bz.ziti.diy.activity.AboutUsActivity;
import com.bz.ziti.diy.activity.PrivacyActivity;
import com.bz.ziti.diy.loginAndVip.ApiConfig;
import com.bz.ziti.diy.loginAndVip.MD5Util;
import com.bz.ziti.diy.loginAndVip.UserManager;
import com.bz.ziti.diy.loginAndVip.ui.LoginPasswordActivity;
import com.bz.ziti.diy.loginAndVip.ui.UserActivity;
import com.moor.imkf.IMChatManager;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

/** The drawer menu (MineFragment), policy pages, about us, personal-info list, online service. */
public class MenuJobsTest extends AppTestBase {

    @After
    public void reset() {
        UserManager.getInstance().logOut();
        server.setDown(false);
        IMChatManager.setTestUnreadCount(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The menu grid's entry at position. */
    static View entry(Activity main, int position) {
        RecyclerView grid = main.findViewById(R.id.recycler_more);
        // The holder is null for a position that is not laid out, and itemView then throws a
        // NullPointerException.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a menu entry and returns the activity it starts (as an intent). */
    static Intent tap(Activity main, int position) {
        // Returns the intent without launching it, so tests can check its target or extras cheaply
        // and launch only when the page itself matters.
        click(entry(main, position));
        return nextStarted(main);
    }

    static String loadedUrl(Activity page) {
        // The URL last passed to the WebView, or null if nothing has loaded yet.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void drawerMenu() {
        Activity main = openMain();
        assertEquals("登录/注册", text(main, R.id.tv_personal));
        // account/VIP, about us, online service, policy, agreement (the ads switch is for vivo/xiaomi/baidu only)
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.recycler_more)).getAdapter().getItemCount());
        // each entry's art is a plain shape: its name lies on it
        assertEquals(Arrays.asList("开通会员", "关于我们", "在线客服", "隐私政策", "用户协议"), visibleTexts(main.findViewById(R.id.recycler_more)));
        // Logged out, entry 0 leads to password login; once logged in (see the end of this test),
        // the same entry opens UserActivity.
        assertEquals(LoginPasswordActivity.class.getName(), tap(main, 0).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), tap(main, 1).getComponent().getClassName());
        // One page class serves both texts: the "type" extra is 0 for the policy and 1 for the
        // agreement; -1 as the default makes a missing extra fail.
        assertEquals(0, tap(main, 3).getIntExtra("type", -1));
        assertEquals(1, tap(main, 4).getIntExtra("type", -1));
        click(main, R.id.iv_open_vip);
        // false as the default means the extra must be present and true for the check to pass.
        assertEquals(true, nextStarted(main).getBooleanExtra("isBuy", false));
        server.addUser("menu01", MD5Util.getPasswordMd5("pass123"), "1");
        logIn(open(main, R.id.tv_personal), "menu01", "pass123");
        assertEquals("menu01", text(main, R.id.tv_personal));
        assertEquals(UserActivity.class.getName(), tap(main, 0).getComponent().getClassName());
    }

    @Test
    public void policyPageFromServer() {
        Activity page = launch(tap(openMain(), 3));
        // The page loads the server's address, built as baseUrl plus "privacy.html"; one hit shows
        // the info was asked for exactly once.
        waitFor(() -> (ApiConfig.baseUrl + "privacy.html").equals(loadedUrl(page)));
        assertEquals(1, server.hits("api/getPolicyInfo"));
    }

    @Test
    public void policyAssetPagesWhenServerDown() {
        Activity main = openMain();
        // Set down only after the drawer is open, so only the page's own request fails and the
        // page falls back to the bundled asset.
        server.setDown(true);
        Activity page = launch(tap(main, 3));
        waitFor(() -> "file:///android_asset/privacy_policy.html".equals(loadedUrl(page)));
        // The SDK list opens as a further page, which also falls back to its asset while the
        // server is down.
        PrivacyActivity.showRule(page, PrivacyActivity.ShowSDKInfoShareList);
        Activity sdk = launch(nextStarted(page));
        waitFor(() -> "file:///android_asset/policy_sdk_list.html".equals(loadedUrl(sdk)));
    }

    @Test
    public void aboutUsAndInfoCollectList() {
        Activity main = openMain();
        Activity about = launch(tap(main, 1));
        assertEquals("V3.5.0", text(about, R.id.tv_app_version));
        server.addUser("info01", MD5Util.getPasswordMd5("pass123"), "1");
        // While logged out, the first tap on tv_user_info_collect opens a login screen; after
        // login the same tap opens the list.
        logIn(open(main, R.id.tv_user_info_collect), "info01", "pass123");
        Activity list = open(main, R.id.tv_user_info_collect);
        Activity page = open(list, R.id.tvUserDevice);
        // No wait here: the asset URL is expected by the time launch returns.
        assertEquals("file:///android_asset/policy_user_device_info.html", loadedUrl(page));
    }

    @Test
    public void onlineServiceBadge() {
        Activity main = openMain();
        server.addUser("svc01", MD5Util.getPasswordMd5("pass123"), "1");
        // Entry 2 while logged out opens a login screen, which is used to log in.
        logIn(launch(tap(main, 2)), "svc01", "pass123");
        IMChatManager.setTestUnreadCount(7);
        click(entry(main, 2));
        // The unread count appears on the entry once it is tapped; 7 shows as "7".
        waitFor(() -> "7".equals(badge(main).getText().toString()) && badge(main).getVisibility() == View.VISIBLE);
        IMChatManager.setTestUnreadCount(120);
        // Counts above 99 are capped: 120 shows as "99+".
        waitFor(() -> "99+".equals(badge(main).getText().toString()));
    }

    static TextView badge(Activity main) {
        return entry(main, 2).findViewById(R.id.tv_item);
    }
}
