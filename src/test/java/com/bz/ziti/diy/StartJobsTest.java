/*
 * Drives the app's start path under Robolectric against the test server inherited from
 * AppTestBase. It covers StartActivity's privacy dialog, LauncherActivity loading the ad config
 * before it opens MainActivity, and the update check and switch load that run once MainActivity
 * starts. Tests change server.adConfig, server.switches, the down flag and the latest version;
 * reset and restore snapshot and write back the two maps and reset the rest, so one test's server
 * state does not reach the next. runLauncher and assertOpens are static because VipJobsTest reuses
 * them.
 */
package com.bz.ziti.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.bz.ziti.diy.activity.LauncherActivity;
import com.bz.ziti.diy.activity.MainActivity;
import com.bz.ziti.diy.activity.StartActivity;
import com.bz.ziti.diy.ad.AdConfig;
import com.bz.ziti.diy.ad.TTAdManagerHolder;
import com.bz.ziti.diy.entity.event.EventBusBean;
import com.bz.ziti.diy.loginAndVip.UserManager;
import com.bz.ziti.diy.util.CheckVersionUtils;
import com.bz.ziti.diy.util.FuncSwitchUtils;
import com.bz.ziti.diy.view.PrivacyDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/** First start and consent, the launch with its ad config, the update check and switches. */
public class StartJobsTest extends AppTestBase {
    /**
     * Copy of server.adConfig taken before each test and written back by restore.
     */
    private final Map<String, Object> adConfig = new HashMap<>();
    private final Map<String, Object> switches = new HashMap<>();
    /**
     * Counts EventBus events tagged 99996, and only while a test has registered this instance; the
     * update test waits for it to reach exactly 1.
     */
    private int switchesLoaded;

    @Before
    public void reset() {
        // Besides snapshotting the server maps, every test starts logged out with the static
        // AdConfig flags set back to ads on and splash shown, because those statics outlive a
        // single test.
        adConfig.putAll(server.adConfig);
        switches.putAll(server.switches);
        UserManager.getInstance().logOut();
        AdConfig.adDisable = false;
        AdConfig.isShowSplashAd = true;
        // An empty splash code means the getSplashCodeId assertion only passes if the launch
        // itself wrote a code.
        AdConfig.setSplashCodeId("");
    }

    @After
    public void restore() {
        server.adConfig.putAll(adConfig);
        server.switches.putAll(switches);
        // The down flag and the latest version are reset outright; 350 with "3.5.0" is the state
        // the no-update test expects.
        server.setDown(false);
        server.setLatestVersion(350, "3.5.0", false);
        // Only the update test registers, so the check keeps the other tests from unregistering a
        // subscriber they never added.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBusBean event) {
        if (event.getTag() == 99996) switchesLoaded++;
    }

    /** LauncherActivity as StartActivity opens it; returns what it opens once done. */
    static Intent runLauncher() {
        // LauncherActivity finishes itself once its startup request is done; the Intent it started
        // by then is the next screen, e.g. MainActivity.
        Activity launcher = launch(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        waitFor(launcher::isFinishing);
        return nextStarted(launcher);
    }

    /** Lets answers already asked for reach the main thread. */
    static void settle() {
        try {
            // The 300 ms pause gives background replies time to arrive; idling the main looper
            // then runs the callbacks they posted.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertOpens(Class<?> cls, Intent next) {
        // Compares class names taken from the Intent's component, so next must be non-null and
        // explicit.
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstStartAgreeThenLaterStartsSkipTheDialog() {
        StartActivity start = openLauncher().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // On a first start the shown dialog is the PrivacyDialog.
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // Agreeing must both start LauncherActivity and finish StartActivity.
        press(dialog.findViewById(R.id.positive));
        assertOpens(LauncherActivity.class, nextStarted(start));
        assertTrue(start.isFinishing());

        StartActivity again = openLauncher().get();
        // Still one dialog shown in total, so the second start skipped consent because the
        // agreement was stored.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertOpens(LauncherActivity.class, nextStarted(again));
    }

    @Test
    public void dialogShowsWhenTheScreenResumesBeforeItsStartUpWorkEnds() {
        resumeBeforeStartUpWorkEnds(StartActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
    }

    @Test
    public void disagreeClosesTheAppAndAsksAgainNextTime() {
        StartActivity start = openLauncher().get();
        press(ShadowDialog.getLatestDialog().findViewById(R.id.negtive));
        assertTrue(start.isFinishing());
        // Refusing finishes StartActivity without starting anything.
        assertNull(nextStarted(start));

        openLauncher();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        // Two dialogs shown in total: a refusal is not stored, so the next start asks again.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void launchSetsAdConfigFromServerThenOpensMain() {
        server.adConfig.put("closeAd", 0);
        Intent next = runLauncher();
        assertOpens(MainActivity.class, next);
        assertEquals("887001001", AdConfig.getSplashCodeId());
        assertEquals("946001003", AdConfig.getBannerCodeId());
        assertFalse(AdConfig.adDisable);
        assertTrue(AdConfig.isShowSplashAd);
        assertTrue(TTAdManagerHolder.isInitAndReady());
    }

    /** Ads are off when the server says closeAd, when this channel's entry names this version, or without codes. */
    @Test
    public void adConfigBranches() {
        // Each row is key, value and expected adDisable. For example "official" set to "3.4.0"
        // disables nothing, while "3.5.0" disables ads.
        Object[][] cases = {{"closeAd", 1, true}, {"official", "3.5.0", true}, {"official", "3.4.0", false},
                {"status", 0, true}};
        for (Object[] c : cases) {
            // Config is rebuilt from the snapshot with closeAd 0 each round, so only the row's key
            // differs from an ads-on launch.
            server.adConfig.putAll(adConfig);
            server.adConfig.put("closeAd", 0);
            server.adConfig.put((String) c[0], c[1]);
            AdConfig.setSplashCodeId("");
            assertOpens(MainActivity.class, runLauncher());
            assertEquals(c[0] + "=" + c[1], c[2], AdConfig.adDisable);
        }
        server.adConfig.putAll(adConfig);
        // A server value of 1 for isShowSplashAd ends with the local flag false.
        server.adConfig.put("isShowSplashAd", 1);
        runLauncher();
        assertFalse(AdConfig.isShowSplashAd);
    }

    @Test
    public void serverDownTriesThreeTimesThenOpensMain() {
        server.setDown(true);
        // Hit counters keep counting across tests, so baselines are taken and deltas compared.
        int before = server.hits("/api/queryAdIdByPackage"), renew = server.hits("/api/appIsRenew");
        Intent next = runLauncher();
        // Exactly three ad-config requests, after which ads stay disabled and MainActivity still
        // opens.
        assertEquals(3, server.hits("/api/queryAdIdByPackage") - before);
        assertTrue(AdConfig.adDisable);
        Throwable[] crash = new Throwable[1];
        // An exception thrown on the test thread while MainActivity starts is stored here rather
        // than ending the run, so the assertNull reports its text.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        Activity main = launch(next);
        // Waiting for the version request and then settling lets its failure callback run before
        // the crash check.
        waitFor(() -> server.hits("/api/appIsRenew") > renew);
        settle();
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertNull(String.valueOf(crash[0]), crash[0]);
        assertFalse(main.isFinishing());
    }

    @Test
    public void startChecksForUpdateAndLoadsSwitches() {
        // 351 is above the 350 baseline, so the app sees a newer version.
        server.setLatestVersion(351, "3.5.1", false);
        server.switches.put("payReferer", "http://127.0.0.1/pay");
        EventBus.getDefault().register(this);
        launch(runLauncher());
        // The switch-load event and the update AlertDialog both arrive asynchronously, so the test
        // waits for both.
        waitFor(() -> switchesLoaded == 1 && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertTrue(shadowOf(update).getMessage().toString().contains("3.5.1"));
        assertEquals("http://127.0.0.1/pay", FuncSwitchUtils.INSTANCE.getPayReferer());
    }

    @Test
    public void failedUpdateCheckIsReportedToItsCaller() {
        server.setDown(true);
        // 200 is only the starting value; the test ends once the callback reports a different code
        // for the failed request.
        int[] code = {200};
        CheckVersionUtils.INSTANCE.checkAppVersion(c -> {
            code[0] = c;
            return Unit.INSTANCE;
        });
        waitFor(() -> code[0] != 200);
    }

    @Test
    public void noUpdateDialogWhenAlreadyLatest() {
        int before = server.hits("/api/appIsRenew");
        launch(runLauncher());
        waitFor(() -> server.hits("/api/appIsRenew") > before);
        // Settling after the version reply lets any dialog it would post show before the null
        // check.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
