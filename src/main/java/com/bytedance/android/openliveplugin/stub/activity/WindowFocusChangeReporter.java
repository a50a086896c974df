/*
 * Runnable that asks the outer live room service to report a window focus change, passing the
 * activity's mToken field and the canonical class name of the wrapped target activity.
 */
package com.bytedance.android.openliveplugin.stub.activity;

import com.bytedance.android.live.base.api.IOuterLiveRoomService;
import com.bytedance.android.live.base.api.JavaCallsUtils;
import com.bytedance.android.openliveplugin.LivePluginHelper;
import com.bytedance.sdk.openadsdk.api.x;

class WindowFocusChangeReporter implements Runnable {
    final StubActivity.SuperActivity superActivity;

    WindowFocusChangeReporter(StubActivity.SuperActivity activity) {
        this.superActivity = activity;
    }

    @Override
    public void run() {
        IOuterLiveRoomService iOuterLiveRoom = LivePluginHelper.getLiveRoomService();
        // Skips the report when the plugin service is unavailable or no target activity is
        // attached.
        if (iOuterLiveRoom != null && this.superActivity.mTargetActivity != null) {
            try {
                // mToken is read by field name through JavaCallsUtils rather than through a
                // declared accessor.
                iOuterLiveRoom.callExpandMethod("report_window_focus_change", JavaCallsUtils.getField(this.superActivity, "mToken"), this.superActivity.mTargetActivity.getClass().getCanonicalName());
            } catch (Throwable th) {
                // Any failure, such as a missing field, is caught here, so run never throws to its
                // caller.
                x.vf(th);
            }
        }
    }
}
