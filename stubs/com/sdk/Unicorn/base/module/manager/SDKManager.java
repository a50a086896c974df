// Stands in for the carrier SDK's SDKManager that NetEase quicklogin bundles: releaseConnect drops the carrier
// connection; there is none here.
package com.sdk.Unicorn.base.module.manager;

import android.content.Context;

public class SDKManager {
    public static void releaseConnect(Context context) {
    }
}
