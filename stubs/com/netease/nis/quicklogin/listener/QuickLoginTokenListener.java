// Stands in for NetEase quicklogin's QuickLoginTokenListener: the answer to one-tap login.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String token, String accessCode);

    void onGetTokenError(String token, String msg);

    void onCancelGetToken();
}
