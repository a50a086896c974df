/*
 * Asks the activity for elevation and weather data for the stickBean given at construction. On
 * each reply, it pushes that bean and the item list to the activity's time stick on the UI thread.
 */
package com.bz.ziti.diy.activity

import com.bz.ziti.diy.entity.StickBean
import com.bz.ziti.diy.entity.StickItemViewBean
import com.bz.ziti.diy.view.timeview.TimeStick
import com.bz.ziti.diy.view.timeview.TimeStick2

internal class MainActivityLocationCallback(
    private val activity: MainActivity,
    private val stickBean: StickBean,
    private val list: List<StickItemViewBean>
) : (StickBean) -> Unit {
    override fun invoke(bean: StickBean) {
        // Both requests start without waiting for each other, so setData can run once per reply,
        // in whichever order the replies arrive.
        activity.getElevation(stickBean) {
            activity.runOnUiThread {
                // Both stick types are checked because each has its own setData. A timeStick of
                // any other type gets no update.
                if (activity.timeStick is TimeStick) {
                    (activity.timeStick as TimeStick).setData(stickBean, list)
                }
                if (activity.timeStick is TimeStick2) {
                    (activity.timeStick as TimeStick2).setData(stickBean, list)
                }
            }
        }
        activity.getWeather(stickBean) {
            activity.runOnUiThread {
                if (activity.timeStick is TimeStick) {
                    (activity.timeStick as TimeStick).setData(stickBean, list)
                }
                if (activity.timeStick is TimeStick2) {
                    (activity.timeStick as TimeStick2).setData(stickBean, list)
                }
            }
        }
    }
}
