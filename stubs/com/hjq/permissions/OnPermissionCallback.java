/*
 * Stand-in for XXPermissions' OnPermissionCallback (not served): the answer to a request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some (all == false) or all of the asked permissions are granted. */
    void onGranted(List<String> permissions, boolean all);

    /** These were denied; never: denied for good (the system no longer asks). */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
