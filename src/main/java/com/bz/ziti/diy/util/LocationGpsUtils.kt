/*
 * Gets the device position from the GPS and network providers, converts between coordinates and
 * addresses through the platform Geocoder, and converts or formats coordinate values.
 * getCurrentLocation checks permissions and provider state, registers one shared listener on the
 * main looper and starts a 15-second timeout. Each fix cancels that timeout, geocodes on a worker
 * thread and posts the result back to the main thread. The listener, timeout handler and weakly
 * held callback are shared fields that stopLocationUpdates clears, and each new request clears the
 * previous one first. The geocoding and conversion methods keep no state.
 */
package com.bz.ziti.diy.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.app.ActivityCompat
import com.bz.ziti.diy.App
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs

class LocationGpsUtils {

    companion object {
        private const val TAG = "LocationGpsUtils"
        private const val LOCATION_TIMEOUT_MS = 15000L
        /**
         * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
         * built instance.
         */
        @Volatile
        private var instance: LocationGpsUtils? = null

        /**
         * Double-checked locking: only the first caller to find the field null inside the lock
         * builds the instance, and later calls return it without locking.
         */
        fun getInstance(): LocationGpsUtils {
            return instance ?: synchronized(this) {
                instance ?: LocationGpsUtils().also { instance = it }
            }
        }
    }

    data class LatLng(
        val latitude: Double,
        val longitude: Double
    )

    /**
     * Error reports always pass 0.0 for both coordinates, so those values carry no position.
     */
    interface LocationCallback {
        fun onLocationResult(latitude: Double, longitude: Double, addressFull: String?, address: Address?)
        fun onLocationError(latitude: Double, longitude: Double, errorMsg: String)
    }

    private val locationManager: LocationManager = App.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var locationListener: LocationListener? = null
    private var locationTimeoutHandler: Handler? = null
    /**
     * Held weakly so this singleton does not keep the caller alive; if the callback has been
     * collected, results and errors are dropped without notice.
     */
    private var weakCallback: WeakReference<LocationCallback>? = null

    private fun hasLocationPermission(): Boolean {
        val context = App.getContext()
        val fine = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val coarse = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Both permissions must be granted, so a coarse-only grant is reported as missing
        // permission.
        return fine && coarse
    }

    private fun isLocationEnabled(): Boolean {
        // One enabled provider is enough to proceed.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun getCurrentLocation(callback: LocationCallback) {
        if (!hasLocationPermission()) {
            // These early errors go straight to the passed callback and leave any running request
            // untouched.
            callback.onLocationError(0.0, 0.0, "未授予定位权限（需要精确和粗略定位权限）")
            return
        }
        if (!isLocationEnabled()) {
            callback.onLocationError(0.0, 0.0, "请开启系统定位服务（GPS或网络定位）")
            return
        }

        // Tears down a previous request first, so its listener and timeout cannot report to the
        // new callback.
        stopLocationUpdates()
        weakCallback = WeakReference(callback)

        locationTimeoutHandler = Handler(Looper.getMainLooper())
        locationTimeoutHandler?.postDelayed({
            // The check skips the error when stopLocationUpdates has already cleared the listener.
            if (locationListener != null) {
                Log.d(TAG, "定位超时（${LOCATION_TIMEOUT_MS}ms）")
                weakCallback?.get()?.onLocationError(0.0, 0.0, "定位超时，请稍后重试")
                stopLocationUpdates()
            }
        }, LOCATION_TIMEOUT_MS)

        locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                Log.d(TAG, "收到位置更新：lat=${location.latitude}, lng=${location.longitude}")
                // Only the timeout is cancelled: the listener stays registered, so every later fix
                // delivers another result until stopLocationUpdates is called.
                locationTimeoutHandler?.removeCallbacksAndMessages(null)

                val lat = location.latitude
                val lng = location.longitude
                // The Geocoder lookup blocks, so it runs on a new thread; the coordinates are
                // copied first and the result is posted back to the main looper.
                Thread {
                    val address = getAddressObjFromLocation(lat, lng)
                    Handler(Looper.getMainLooper()).post {
                        weakCallback?.get()?.onLocationResult(
                            latitude = lat,
                            longitude = lng,
                            addressFull = address?.getAddressLine(0),
                            address = address
                        )
                    }
                }.start()
            }

            override fun onProviderEnabled(provider: String) {
                Log.d(TAG, "定位Provider已启用：$provider")
            }

            override fun onProviderDisabled(provider: String) {
                Log.d(TAG, "定位Provider已禁用：$provider")
                // The request fails only when both providers are off; if one is still enabled,
                // updates continue.
                if (!isLocationEnabled()) {
                    weakCallback?.get()?.onLocationError(0.0, 0.0, "定位服务已被禁用")
                    stopLocationUpdates()
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                Log.d(TAG, "定位Provider状态变化：$provider, status=$status")
            }
        }

        var isListenerRegistered = false
        // Both providers may register the same listener with a 3000 ms minimum interval and no
        // minimum distance, so fixes from either one arrive interleaved.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                3000,
                0f,
                locationListener!!,
                Looper.getMainLooper()
            )
            isListenerRegistered = true
            Log.d(TAG, "已注册GPS_PROVIDER监听")
        }
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                3000,
                0f,
                locationListener!!,
                Looper.getMainLooper()
            )
            isListenerRegistered = true
            Log.d(TAG, "已注册NETWORK_PROVIDER监听")
        }

        // Reached when both providers became disabled after the isLocationEnabled check.
        if (!isListenerRegistered) {
            Log.d(TAG, "无可用的定位Provider")
            weakCallback?.get()?.onLocationError(0.0, 0.0, "无可用的定位方式，请检查定位设置")
            stopLocationUpdates()
        }
    }

    /**
     * Each step checks for null, so repeated calls do nothing extra. A geocoding thread still
     * running afterwards finds weakCallback null and drops its result.
     */
    fun stopLocationUpdates() {
        Log.d(TAG, "停止定位更新")
        locationTimeoutHandler?.removeCallbacksAndMessages(null)
        locationTimeoutHandler = null

        locationListener?.let {
            locationManager.removeUpdates(it)
        }
        locationListener = null

        weakCallback = null
    }

    /**
     * Blocking reverse lookup that returns the first address line of the best match, or null when
     * no Geocoder is present, nothing matches or an IOException occurs.
     */
    fun getAddressFromLocation(latitude: Double, longitude: Double): String? {
        var resultAddress: String? = null

        if (Geocoder.isPresent()) {
            val geocoder = Geocoder(App.getContext(), Locale.getDefault())
            try {
                val addresses = geocoder.getFromLocation(latitude, longitude, 1)
                if (!addresses.isNullOrEmpty()) {
                    resultAddress = addresses[0].getAddressLine(0)
                } else {
                    Log.d(TAG, "未找到对应地址")
                }
            } catch (e: IOException) {
                Log.e(TAG, "地址转换失败：${e.message}")
                e.printStackTrace()
            }
        } else {
            Log.d(TAG, "设备不支持Geocoder")
        }
        return resultAddress
    }

    /**
     * Same lookup as getAddressFromLocation but returns the whole Address; getCurrentLocation
     * calls it from its worker thread.
     */
    fun getAddressObjFromLocation(latitude: Double, longitude: Double): Address? {
        if (Geocoder.isPresent()) {
            val geocoder = Geocoder(App.getContext(), Locale.getDefault())
            return try {
                val addresses = geocoder.getFromLocation(latitude, longitude, 1)
                if (!addresses.isNullOrEmpty()) {
                    addresses[0]
                } else {
                    Log.d(TAG, "未找到对应地址对象")
                    null
                }
            } catch (e: IOException) {
                Log.e(TAG, "地址对象转换失败：${e.message}")
                e.printStackTrace()
                null
            }
        } else {
            Log.d(TAG, "设备不支持Geocoder")
            return null
        }
    }

    /**
     * Forward lookup that returns the coordinates of the first match, or null under the same three
     * conditions as the reverse lookups.
     */
    fun getLatLngFromAddress(address: String): LatLng? {
        var latLng: LatLng? = null

        if (Geocoder.isPresent()) {
            val geocoder = Geocoder(App.getContext(), Locale.getDefault())
            try {
                val addresses = geocoder.getFromLocationName(address, 1)
                if (!addresses.isNullOrEmpty()) {
                    val addressObj = addresses[0]
                    latLng = LatLng(addressObj.latitude, addressObj.longitude)
                } else {
                    Log.d(TAG, "未找到地址对应的经纬度：$address")
                }
            } catch (e: IOException) {
                Log.e(TAG, "地址转经纬度失败：${e.message}")
                e.printStackTrace()
            }
        } else {
            Log.d(TAG, "设备不支持Geocoder")
        }

        return latLng
    }

    /**
     * toInt truncates toward zero. For 30.515625 this gives 30 degrees, 30.9375 truncated to 30
     * minutes, and (1856.25 - 1800) * 100 = 5625, so the result is "30/1,30/1,5625/100". Negative
     * input makes all three parts negative.
     */
    fun convertToDegreeMinuteSecond(value: Double): String {
        val degrees = value.toInt()
        val minutes = ((value - degrees) * 60).toInt()
        // seconds are expressed in hundredths
        val seconds = ((((value - degrees) * 3600) - (minutes * 60)) * 100).toInt()
        return "$degrees/1,$minutes/1,$seconds/100"
    }

    fun convertToLatLng(dms: String): Double {
        val parts = dms.split(",")
        if (parts.size != 3) {
            throw IllegalArgumentException("Invalid DMS format: $dms")
        }

        val degrees = parseFraction(parts[0])
        val minutes = parseFraction(parts[1])
        val seconds = parseFraction(parts[2])

        return degrees + minutes / 60 + seconds / 3600
    }

    /**
     * Division is in Double, so a zero denominator gives Infinity or NaN rather than throwing.
     */
    private fun parseFraction(fraction: String): Double {
        val parts = fraction.split("/")
        if (parts.size != 2) {
            throw IllegalArgumentException("Invalid fraction format: $fraction")
        }

        val numerator = parts[0].toDouble()
        val denominator = parts[1].toDouble()

        return numerator / denominator
    }

    /**
     * The sign selects the hemisphere prefix, with zero counted as north or east, and the absolute
     * value is shown with exactly two decimals in the default locale. For example, (-33.8688,
     * 151.2093) becomes "南纬33.87, 东经151.21", latitude first.
     */
    fun formatCoordinates(latitude: Double, longitude: Double): String {
        val numberFormat = NumberFormat.getInstance()
        numberFormat.minimumFractionDigits = 2
        numberFormat.maximumFractionDigits = 2

        val formattedLongitude = "${if (longitude >= 0) "东经" else "西经"}${numberFormat.format(abs(longitude))}"
        val formattedLatitude = "${if (latitude >= 0) "北纬" else "南纬"}${numberFormat.format(abs(latitude))}"

        return "$formattedLatitude, $formattedLongitude"
    }

    /**
     * Formats the longitude alone, using the same prefix and two-decimal rules as the two-argument
     * overload.
     */
    fun formatCoordinates(longitude: Double): String {
        val numberFormat = NumberFormat.getInstance()
        numberFormat.minimumFractionDigits = 2
        numberFormat.maximumFractionDigits = 2

        val formattedLongitude = "${if (longitude >= 0) "东经" else "西经"}${numberFormat.format(abs(longitude))}"

        return formattedLongitude
    }
}
