package com.bz.ziti.diy.activity

import android.location.Location
import com.bz.ziti.diy.entity.StickBean
import tai.mengzhu.circle.util.LocationUtil

class MainActivityLocationListener internal constructor(private val stickBean: StickBean, private val callBack:(StickBean)->Unit) : LocationUtil.LocationListener {
    override fun onLocationChanged(location: Location?) {
        if (location != null) {
            LocationUtil.getInstance().onDestroy()
            val addressFromLocation = LocationUtil.getInstance()
                .getAddressFromLocation(location.getLatitude(), location.getLongitude())
            stickBean.address = addressFromLocation
            stickBean.longitude = java.lang.Double.toString(location.getLongitude())
            stickBean.latitude = java.lang.Double.toString(location.getLatitude())
            callBack(stickBean)
        }
    }
}
