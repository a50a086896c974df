/*
 * Elevation-lookup callback that ignores the bean it receives and refreshes the activity on the UI
 * thread.
 */
package com.bz.ziti.diy.activity

import com.bz.ziti.diy.entity.StickBean

internal class EditStick2ActivityElevationCallback(private val activity: EditStick2Activity) :
    (StickBean) -> Unit {
    override fun invoke(stickBean: StickBean) {
        activity.runOnUiThread {
            activity.toNotify()
        }
    }
}
