/*
 * After a location fix, starts elevation and weather lookups for the activity's own stickBean
 * rather than the passed bean. Each lookup refreshes the screen on the UI thread when it finishes.
 */
package com.bz.ziti.diy.activity

import com.bz.ziti.diy.entity.StickBean

internal class LocationCallback(private val activity: EditStickActivity) : (StickBean) -> Unit {
    override fun invoke(bean: StickBean) {
        activity.getElevation(activity.stickBean) {
            activity.runOnUiThread { activity.toNotify() }
        }
        activity.getWeather(activity.stickBean) {
            activity.runOnUiThread { activity.toNotify() }
        }
    }

}
