/*
 * After a location result, starts elevation and weather lookups on the activity's own stickBean,
 * ignoring the passed bean.
 */
package com.bz.ziti.diy.activity

import com.bz.ziti.diy.entity.StickBean

internal class EditStick2ActivityLocationCallback(private val activity: EditStick2Activity) :
    (StickBean?) -> Unit {
    override fun invoke(bean: StickBean?) {
        // Both lookups run independently, and each refreshes the display on the UI thread when it
        // completes.
        activity.getElevation(activity.stickBean) {
            activity.runOnUiThread {
                activity.toNotify()
            }
        }
        activity.getWeather(activity.stickBean) {
            activity.runOnUiThread {
                activity.toNotify()
            }
        }
    }
}
