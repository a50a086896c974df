// Stands in for Huawei account kit's AccountAuthService. There is no HMS Core here: silent sign-in fails (not with
// an ApiException, so callers do not go on to HMS's sign-in page, which does not exist here).
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    public Task<AuthAccount> silentSignIn() {
        return Task.failed(new IllegalStateException("HMS Core is not available"));
    }

    /** HMS's sign-in page; nothing answers it here. */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }
}
