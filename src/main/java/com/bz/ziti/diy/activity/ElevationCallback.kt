/*
 * Refreshes the edit screen on the UI thread after an elevation lookup; the bean passed in is not
 * used.
 */
package com.bz.ziti.diy.activity

import com.bz.ziti.diy.entity.StickBean

internal class ElevationCallback(private val activity: EditStickActivity) : (StickBean) -> Unit {
    override fun invoke(stickBean: StickBean) {
        activity.runOnUiThread { activity.toNotify() }
    }
}
