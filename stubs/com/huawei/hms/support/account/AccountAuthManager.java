// Stands in for Huawei account kit's AccountAuthManager: the sign-in service, and reading the account (extras
// "openId", "displayName") from the intent the sign-in page answers with; without one, the sign-in was cancelled.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    public static final int SIGN_IN_CANCELLED = 2012;

    /**
     * Ignores both arguments, unlike HMS, which builds the service from them.
     */
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        String openId = data == null ? null : data.getStringExtra("openId");
        if (openId == null) return Task.failed(new ApiException(SIGN_IN_CANCELLED, "sign in cancelled"));
        return Task.succeeded(new AuthAccount(data.getStringExtra("displayName"), openId));
    }
}
