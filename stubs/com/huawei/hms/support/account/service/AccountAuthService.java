// Stands in for Huawei account kit's AccountAuthService. No account is signed in here: silent sign-in fails with an
// ApiException (2001, not signed in), so callers open the sign-in page, whose answer AccountAuthManager reads.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    public Task<AuthAccount> silentSignIn() {
        return Task.failed(new ApiException(2001, "not signed in"));
    }

    /** HMS's sign-in page; a test answers it. */
    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn");
    }
}
