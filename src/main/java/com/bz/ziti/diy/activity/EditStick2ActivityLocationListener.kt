/*
 * Fills a StickBean from the first non-null location fix, then hands it to the callback; null
 * fixes are ignored.
 */
package com.bz.ziti.diy.activity

import android.location.Location

import com.bz.ziti.diy.entity.StickBean

import tai.mengzhu.circle.util.LocationUtil

class EditStick2ActivityLocationListener internal constructor(
    private val stickBean: StickBean,
    private val callBack: (StickBean) -> Unit
) : LocationUtil.LocationListener {

    override fun onLocationChanged(location: Location?) {
        location?.let {
            // A single fix is enough, stop further updates
            LocationUtil.getInstance().onDestroy()
            // Reverse-geocodes the fix's latitude and longitude into an address string.
            val addressFromLocation = LocationUtil.getInstance()
                .getAddressFromLocation(it.latitude, it.longitude)
            stickBean.let { bean ->
                bean.address = addressFromLocation
                // Coordinates are stored as strings, so 31.23 becomes "31.23".
                bean.longitude = it.longitude.toString()
                bean.latitude = it.latitude.toString()
                // The same bean instance is passed on, so the caller sees the updated fields.
                callBack.invoke(bean)
            }
        }
    }
}
