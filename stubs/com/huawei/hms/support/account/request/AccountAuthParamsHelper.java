// Stands in for Huawei account kit's AccountAuthParamsHelper: builds AccountAuthParams from a base.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private final AccountAuthParams base;

    public AccountAuthParamsHelper(AccountAuthParams base) {
        this.base = base;
    }

    /**
     * Returns the base itself.
     */
    public AccountAuthParams createParams() {
        return base;
    }
}
