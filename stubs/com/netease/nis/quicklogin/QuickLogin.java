// Stands in for NetEase's QuickLogin (one-tap login through the phone's SIM). There is no SIM here: fetching the
// number and one-tap login answer an error, unless a test has set a token with setTestToken.
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static final String NO_SIM = "未检测到SIM卡，无法获取本机号码";
    private static final QuickLogin INSTANCE = new QuickLogin();
    private static String testToken;
    private String businessId;
    private String prefetchedToken;

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    /** TEST ONLY: the one-tap token the "SIM" answers with (null: no SIM, every request fails). */
    public static void setTestToken(String token) {
        testToken = token;
    }

    public void init(Context context, String businessId) {
        this.businessId = businessId;
    }

    /**
     * Answers inside this call; NetEase's SDK answers later, after asking the carrier.
     */
    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        if (businessId == null || testToken == null) {
            listener.onGetMobileNumberError("", businessId == null ? "init not called" : NO_SIM);
            return;
        }
        prefetchedToken = testToken;
        listener.onGetMobileNumberSuccess(testToken, mask(testToken));
    }

    /** No login page is shown here, so its look is not used. */
    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void onePass(QuickLoginTokenListener listener) {
        // A token set or cleared after prefetchMobileNumber makes this fail.
        if (prefetchedToken == null || !prefetchedToken.equals(testToken)) {
            listener.onGetTokenError("", NO_SIM);
            return;
        }
        listener.onGetTokenSuccess(prefetchedToken, "ac-" + prefetchedToken);
    }

    /** No login page is shown, so there is none to close. */
    public void quitActivity() {
    }

    public void clearScripCache(Context context) {
        prefetchedToken = null;
    }

    /** The masked number: the token's last eleven digits as 3 + **** + 4, as the carrier shows it. */
    private static String mask(String token) {
        String digits = token.replaceAll("\\D", "");
        if (digits.length() < 11) return "***********";
        digits = digits.substring(digits.length() - 11);
        return digits.substring(0, 3) + "****" + digits.substring(7);
    }
}
