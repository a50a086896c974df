// Stands in for NetEase quicklogin's QuickLoginPreMobileListener: the answer to fetching the masked number of this phone.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String token, String mobileNumber);

    void onGetMobileNumberError(String token, String msg);
}
