/*
 * Stand-in for XXPermissions' OnPermissionPageCallback (not served): the answer after the settings page.
 */
package com.hjq.permissions;

public interface OnPermissionPageCallback {
    void onGranted();

    void onDenied();
}
