/*
 * Wraps the platform LocationManager as a process-wide singleton that subscribes to the network
 * and GPS providers, keeps the latest fix from each, and forwards every fix to registered
 * listeners. One of the reInit variants must run first, with an Activity context: it creates the
 * LocationManager and Geocoder, asks for location permission through the permission helper when it
 * is missing, registers this object for provider updates and, in the two reInit overloads, replays
 * any cached last-known fix. onLocationChanged stores network fixes apart from all others and
 * broadcasts each one to a snapshot of the listener list, while addLocationListener replays the
 * stored fix to late subscribers. onDestroy, also reached when both providers turn out to be
 * disabled, unsubscribes, clears the listeners and drops the singleton, so the next getInstance
 * builds a fresh object that must be initialized again.
 */
package tai.mengzhu.circle.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import com.blankj.utilcode.util.ActivityUtils
import com.bz.ziti.diy.App
import com.bz.ziti.diy.entity.event.EventBusBean
import com.bz.ziti.diy.util.ThisUtils
import com.zendarel.media.picker.utils.permission.MyPermissionsUtils
import com.hjq.permissions.XXPermissions
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.util.Collections
import java.util.Locale

/**
 * Implements the platform listener so the object itself can be passed to requestLocationUpdates
 * and removeUpdates; the private constructor leaves getInstance as the only way to get an
 * instance.
 */
class LocationUtil private constructor() : android.location.LocationListener {

    companion object {
        /**
         * onDestroy sets this back to null, so after teardown getInstance returns a new object
         * with no stored fixes and no LocationManager.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: LocationUtil? = null
        /**
         * Double-checked creation: the outer null test avoids taking the class lock on every call,
         * and the inner test stops two threads that both saw null from each building an instance.
         */
        fun getInstance(): LocationUtil {
            if (instance == null) {
                synchronized(LocationUtil::class.java) {
                    if (instance == null) {
                        instance = LocationUtil()
                    }
                }
            }
            return instance!!
        }

        /**
         * Reads provider state from the application context on every call, so it works before
         * reInit and after onDestroy, independent of the instance's locationManager field.
         */
        fun isGPSEnabled(): Boolean {
            val locationManager = App.getContext()
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

        fun isNetworkLocationEnabled(): Boolean {
            val locationManager = App.getContext()
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }

        /**
         * True when at least one of GPS or network is switched on; onProviderDisabled treats a
         * false result as location being fully off.
         */
        fun isAnyLocationServiceEnabled(): Boolean {
            return isGPSEnabled() || isNetworkLocationEnabled()
        }
    }

    /**
     * The synchronized wrapper uses itself as its lock, so the synchronized(locationListeners)
     * blocks elsewhere take the same monitor as single add or remove calls. Duplicates are
     * allowed: adding a listener twice gives it two callbacks per fix.
     */
    var locationListeners: MutableList<LocationListener> =
        Collections.synchronizedList(mutableListOf())

    /**
     * Called for every stored fix until removed; the parameter is nullable, so implementations
     * must accept null.
     */
    interface LocationListener {
        fun onLocationChanged(location: Location?)
    }

    /**
     * Registers the listener and replays at once the newest stored fix, preferring location over
     * networkLocation, so a late subscriber gets a position without waiting for the next update;
     * nothing is replayed when neither is set.
     */
    fun addLocationListener(locationListener: LocationListener) {
        locationListeners.add(locationListener)
        Log.e("LocationUtil", "addLocationListener" + locationListeners.size)
        if (location != null) {
            locationListener.onLocationChanged(location)
        } else if (networkLocation != null) {
            locationListener.onLocationChanged(networkLocation)
        }
    }

    /**
     * remove drops only the first matching entry, so a listener added twice needs two removals.
     */
    fun removeLocationListener(locationListener: LocationListener) {
        synchronized(locationListeners) {
            locationListeners.remove(locationListener)
            Log.e("LocationUtil", "removeLocationListener" + locationListeners.size)
        }
    }

    /**
     * A non-null value marks the instance as initialized: every reInit variant returns early while
     * it is set, and onDestroy and the all-providers-off path of reInitNew reset it to null.
     */
    var locationManager: LocationManager? = null
    /**
     * Created by the reInit variants together with locationManager; only getAddress uses it.
     */
    var geocoder: Geocoder? = null
    /**
     * Latest fix from any provider other than network; the two-argument reInit also writes the
     * cached network fix here.
     */
    var location: Location? = null

    /**
     * Latest network fix, kept apart so that a coarse fix does not replace the value in location;
     * addLocationListener falls back to it only when location is null.
     */
    var networkLocation: Location? = null
    /**
     * Looks up at most one address for the fix's coordinates; yields null when geocoder has not
     * been created yet or when the lookup throws, and may yield an empty list when nothing
     * matches.
     */
    fun getAddress(location: Location): List<Address>? {
        return try {
            geocoder?.getFromLocation(location.latitude, location.longitude, 1)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Builds its own Geocoder from the application context, so it works without reInit; returns
     * the first line of the first address, or null when no Geocoder backend is present, no address
     * is found or an IOException occurs. Coordinates outside the valid ranges make getFromLocation
     * throw IllegalArgumentException, which is not caught here.
     */
    fun getAddressFromLocation(latitude: Double, longitude: Double): String? {
        var addressLine: String? = null
        if (Geocoder.isPresent()) {
            val geocoder = Geocoder(App.getContext(), Locale.getDefault())
            var addresses: List<Address>? = null
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1)
                if (addresses != null && addresses.isNotEmpty()) {
                    addressLine = addresses[0].getAddressLine(0)
                }
            } catch (ioException: IOException) {
                ioException.printStackTrace()
            }
        }
        return addressLine
    }

    /**
     * 保存最新位置（网络定位单独保存）并通知所有监听者
     */
    override fun onLocationChanged(location: Location) {
        Log.d(
            "LocationUtil",
            "onLocationChanged: provider: " + location.provider + "         " + location
        )
        // Network fixes go to networkLocation and fixes from every other provider to location.
        if (location.provider == LocationManager.NETWORK_PROVIDER) {
            networkLocation = location
        } else {
            this.location = location
        }
        // Holds the list's own monitor so no add or remove interleaves, and iterates a toList copy
        // so a listener can remove itself during its callback without a
        // ConcurrentModificationException. The single try wraps the whole loop, so an exception
        // from one listener stops delivery to the rest of that snapshot.
        synchronized(locationListeners) {
            try {
                for (locationListener in locationListeners.toList()) {
                    locationListener.onLocationChanged(location)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only logged; status values are neither stored nor forwarded.
     */
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        Log.e(
            "LocationUtil",
            "onStatusChanged  -----   provider:" + provider + "      status:" + status + "      extras:" + extras?.toString()
        )
    }

    /**
     * 提供者可用
     */
    override fun onProviderEnabled(provider: String) {
        // Only logged; turning a provider back on does not by itself register updates again.
        Log.e("LocationUtil", "providerEnabled:$provider")
    }

    /**
     * 提供者不可用时调用
     */
    @SuppressLint("ShowToast")
    override fun onProviderDisabled(provider: String) {
        Log.e("LocationUtil", "providerDisabled:$provider")
        if (!isAnyLocationServiceEnabled()) { // 如果两个都禁用
            // The event and the prompt need an initialized instance, but the onDestroy below runs
            // in either case once both providers are off.
            if (locationManager != null) {
                val isGpsEnabled =
                    locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
                val isNetworkEnabled =
                    locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                Log.d(
                    "LocationUtil",
                    "onProviderDisabled     gps:" + isGpsEnabled + "    network: " + isNetworkEnabled
                )
                // Posted on the default EventBus before any UI is shown, so subscribers are
                // informed even when no activity can display the prompt.
                EventBus.getDefault().post(EventBusBean(10010, 2))
                // The dialog with a settings button is shown only when the top activity has window
                // focus; otherwise, for example in the background, a Toast with the same text is
                // used.
                if (ActivityUtils.getTopActivity()?.hasWindowFocus() == true) {
                    ThisUtils.showTip(
                        ActivityUtils.getTopActivity(),
                        "检测到定位服务已关闭，请开启定位服务",
                        false,
                        "去开启",
                        OpenLocationSettingsAction
                    )
                } else {
                    Toast.makeText(App.getContext(), "检测到定位服务已关闭，请开启定位服务", Toast.LENGTH_SHORT)
                        .show()
                }
            }
            // After this the singleton is gone and its listeners are cleared, so callers must call
            // getInstance().reInit again and re-add listeners once the user turns location back
            // on.
            onDestroy()
        }
    }

    /**
     * Returns at once when already initialized. The Activity context is needed both for
     * startActivityForResult and for the permission request; the system services themselves come
     * from the application context.
     */
    fun reInit(mContext: Context): LocationUtil {
        if (locationManager != null) return this
        locationManager =
            mContext.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        geocoder = Geocoder(mContext.applicationContext, Locale.getDefault())
        if (mContext is Activity) {
            if (XXPermissions.isGranted(
                    mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                try {
                    // getProviders(true) lists only enabled providers, so a switched-off provider
                    // is skipped rather than subscribed.
                    val providers = locationManager!!.getProviders(true)
                    if (providers.contains(LocationManager.NETWORK_PROVIDER)) { //如果是网络定位

                        // Asks for updates at most every 3000 ms with a 0 m distance filter, so
                        // fixes keep coming even when the device is still. Without an explicit
                        // Looper, callbacks run on the calling thread's Looper, so this must be
                        // called from a thread that has one, such as the main thread.
                        locationManager!!.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            3000,
                            0f,
                            this
                        )
                        // Replays the cached last fix right away so listeners get a position
                        // before the first update; it is null when the provider has no cached fix.
                        val location =
                            locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        if (location != null) {
                            networkLocation = location
                            synchronized(locationListeners) {
                                try {
                                    for (locationListener in locationListeners.toList()) {
                                        locationListener.onLocationChanged(location)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        Log.e(
                            "LocationUtil",
                            "NETWORK_PROVIDER--" + location + "size:" + locationListeners.size + "      " + location?.altitude
                        )
                    }
                    if (providers.contains(LocationManager.GPS_PROVIDER)) { // 如果是GPS定位
                        // Opens the system location settings only when isGPSEnabled reports GPS
                        // off at this moment; the result returns to the Activity under request
                        // code 0.
                        if (Build.VERSION.SDK_INT > 15 && !isGPSEnabled()) {
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            mContext.startActivityForResult(intent, 0)
                        }
                        locationManager!!.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            3000,
                            0f,
                            this
                        )
                        val location =
                            locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        // When both providers have cached fixes, listeners receive the network fix
                        // first and then the GPS fix.
                        if (location != null) {
                            this.location = location
                            synchronized(locationListeners) {
                                try {
                                    for (locationListener in locationListeners.toList()) {
                                        locationListener.onLocationChanged(location)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        Log.e(
                            "LocationUtil",
                            "GPS_PROVIDER--" + location + "size:" + locationListeners.size + "      " + location?.altitude
                        )
                    }
                } catch (se: SecurityException) {
                    // Reached when the permission is missing at call time; the method still
                    // returns this with locationManager set, so later reInit calls return early
                    // without registering updates.
                    se.printStackTrace()
                }
            } else {
                try {
                    // Without permission, subscription happens only inside havePermission; if that
                    // callback never runs, locationManager stays set and no updates are requested.
                    MyPermissionsUtils.requestPermissionsTurn(mContext, "用于定位当前位置，实现应用的基本功能。",
                        object : MyPermissionsUtils.HavePermissionListener {
                            @SuppressLint("MissingPermission")
                            override fun havePermission() {
                                EventBus.getDefault()
                                    .post(EventBusBean(10006))
                                try {
                                    val providers = locationManager!!.getProviders(true)
                                    if (providers.contains(LocationManager.NETWORK_PROVIDER)) { //如果是网络定位

                                        // This path uses a 1 m distance filter, unlike the 0 m of
                                        // the already-granted branch, so an update also needs at
                                        // least 1 m of movement.
                                        locationManager!!.requestLocationUpdates(
                                            LocationManager.NETWORK_PROVIDER,
                                            3000, 1f, this@LocationUtil
                                        )
                                        val location =
                                            locationManager!!.getLastKnownLocation(
                                                LocationManager.NETWORK_PROVIDER
                                            )
                                        if (location != null) {
                                            networkLocation = location
                                            synchronized(locationListeners) {
                                                try {
                                                    for (locationListener in locationListeners.toList()) {
                                                        locationListener.onLocationChanged(location)
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }
                                        Log.e(
                                            "LocationUtil",
                                            "NETWORK_PROVIDER--" + location + "size:" + locationListeners.size
                                        )
                                    }
                                    if (providers.contains(LocationManager.GPS_PROVIDER)) { //如果是GPS定位
                                        locationManager!!.requestLocationUpdates(
                                            LocationManager.GPS_PROVIDER,
                                            3000, 1f, this@LocationUtil
                                        )
                                        val location =
                                            locationManager!!.getLastKnownLocation(
                                                LocationManager.GPS_PROVIDER
                                            )
                                        if (location != null) {
                                            this@LocationUtil.location = location
                                            synchronized(locationListeners) {
                                                try {
                                                    for (locationListener in locationListeners.toList()) {
                                                        locationListener.onLocationChanged(location)
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                }
                                            }
                                        }
                                        Log.e(
                                            "LocationUtil",
                                            "GPS_PROVIDER--" + location + "size:" + locationListeners.size
                                        )
                                    }
                                } catch (se: SecurityException) {
                                    se.printStackTrace()
                                }
                            }
                        }, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            throw RuntimeException("请使用Activity上下文初始化")
        }
        return this
    }


    /**
     * Always goes through the permission helper, with no isGranted shortcut. When already
     * initialized it hands back location at once, which is null if only network fixes have arrived
     * through onLocationChanged. The single listener is never stored in locationListeners, so it
     * only hears about fixes from this call.
     */
    fun reInit(mContext: Context, onSingleLocationListener: OnSingleLocationListener): LocationUtil {
        if (locationManager != null) {
            onSingleLocationListener.onLocationChanged(location)
            return this
        }
        locationManager =
            mContext.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        geocoder = Geocoder(mContext.applicationContext, Locale.getDefault())
        if (mContext is Activity) {
            MyPermissionsUtils.requestPermissionsTurn(
                mContext,
                "用于定位当前位置，实现应用的基本功能。",
                object : MyPermissionsUtils.HavePermissionListener {
                    @SuppressLint("MissingPermission")
                    override fun havePermission() {
                        EventBus.getDefault().post(EventBusBean(10006))
                        try {
                            val providers = locationManager!!.getProviders(true)
                            if (providers.contains(LocationManager.NETWORK_PROVIDER)) { //如果是网络定位

                                locationManager!!.requestLocationUpdates(
                                    LocationManager.NETWORK_PROVIDER,
                                    3000, 1f, this@LocationUtil
                                )
                                val location =
                                    locationManager!!.getLastKnownLocation(
                                        LocationManager.NETWORK_PROVIDER
                                    )
                                if (location != null) {
                                    // Unlike the other init paths, this one stores the cached
                                    // network fix in location rather than networkLocation, so that
                                    // fix is what the early-return branch returns on later calls.
                                    this@LocationUtil.location = location
                                    synchronized(locationListeners) {
                                        try {
                                            for (locationListener in locationListeners.toList()) {
                                                locationListener.onLocationChanged(location)
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    // Called after the broadcast, once per provider with a cached
                                    // fix; with both cached it fires twice, network first and then
                                    // GPS.
                                    onSingleLocationListener.onLocationChanged(location)
                                }
                                Log.e(
                                    "LocationUtil",
                                    "NETWORK_PROVIDER--" + location + "size:" + locationListeners.size
                                )
                            }
                            if (providers.contains(LocationManager.GPS_PROVIDER)) { //如果是GPS定位
                                locationManager!!.requestLocationUpdates(
                                    LocationManager.GPS_PROVIDER,
                                    3000, 1f, this@LocationUtil
                                )
                                val location =
                                    locationManager!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                                if (location != null) {
                                    this@LocationUtil.location = location
                                    synchronized(locationListeners) {
                                        try {
                                            for (locationListener in locationListeners.toList()) {
                                                locationListener.onLocationChanged(location)
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    onSingleLocationListener.onLocationChanged(location)
                                }
                                Log.e(
                                    "LocationUtil",
                                    "GPS_PROVIDER--" + location + "size:" + locationListeners.size
                                )
                            }
                        } catch (se: SecurityException) {
                            se.printStackTrace()
                        }
                    }
                }, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        } else {
            throw RuntimeException("请使用Activity上下文初始化")
        }
        return this
    }


    /**
     * Runs under the instance lock so concurrent callers cannot both set up locationManager.
     * Errors go to onError: 1 when both providers are off, 0 for a SecurityException, a
     * permission-helper failure or a non-Activity context. Unlike the reInit overloads, no cached
     * fix is replayed; the first position arrives through onLocationChanged.
     */
    fun reInitNew(
        mContext: Context,
        onShowLoadingCallback: () -> Unit,
        onError: (Int) -> Unit
    ): LocationUtil {
        synchronized(this) {
            if (locationManager != null) {
                return this
            }
            locationManager =
                mContext.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            geocoder = Geocoder(mContext.applicationContext, Locale.getDefault())
            if (mContext is Activity) {
                if (XXPermissions.isGranted(
                        mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    try {
                        Log.d("LocationUtil", "gps: " + locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER))
                        Log.d("LocationUtil", "network: " + locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                        // Provider state comes from isProviderEnabled, not getProviders, and an
                        // error is reported only when both are off.
                        if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
                            && !locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            onError(1)
                            // Clearing locationManager lets a later reInitNew call start over once
                            // the user enables location; geocoder is kept.
                            locationManager = null
                            return this
                        }
                        // Each enabled provider is subscribed at 1000 ms and 1 m, so with both on,
                        // listeners get interleaved fixes from both through onLocationChanged.
                        if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            locationManager!!.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                1000,
                                1f,
                                this
                            )
                        }
                        if (locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            locationManager!!.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER,
                                1000,
                                1f,
                                this
                            )
                        }
                        // Runs only after both registrations succeed; a SecurityException skips it
                        // and calls onError(0) instead.
                        onShowLoadingCallback()
                    } catch (se: SecurityException) {
                        onError(0)
                        se.printStackTrace()
                    }
                } else {
                    try {
                        // havePermission repeats the provider check and registration from the
                        // granted branch, including the reset of locationManager when both
                        // providers are off.
                        MyPermissionsUtils.requestPermissionsTurn(mContext, "用于定位当前位置，实现应用的基本功能。",
                            object : MyPermissionsUtils.HavePermissionListener {
                                @SuppressLint("MissingPermission")
                                override fun havePermission() {
                                    EventBus.getDefault()
                                        .post(EventBusBean(10006))
                                    try {
                                        Log.d("LocationUtil", "gps: " + locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER))
                                        Log.d("LocationUtil", "network: " + locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                                        if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                            && !locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                            onError(1)
                                            locationManager = null
                                            // Exits only havePermission; reInitNew itself still
                                            // returns this to its caller.
                                            return
                                        }
                                        if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                            locationManager!!.requestLocationUpdates(
                                                LocationManager.GPS_PROVIDER,
                                                1000,
                                                1f,
                                                this@LocationUtil
                                            )
                                        }
                                        if (locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                            locationManager!!.requestLocationUpdates(
                                                LocationManager.NETWORK_PROVIDER,
                                                1000,
                                                1f,
                                                this@LocationUtil
                                            )
                                        }
                                        onShowLoadingCallback()
                                    } catch (se: SecurityException) {
                                        onError(0)
                                        se.printStackTrace()
                                    }
                                }
                            }, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failing permission helper reports 0 but leaves locationManager set, so
                        // later reInitNew calls return early.
                        onError(0)
                    }
                }
            } else {
                // onError runs before the throw, so the callback learns of the failure even when
                // the caller does not catch the exception.
                onError(0)
                throw RuntimeException("请使用Activity上下文初始化")
            }
        }
        return this
    }


    /**
     * removeUpdates unsubscribes this object from every provider it was registered with. location
     * and networkLocation stay on this object, but with instance cleared, code that calls
     * getInstance afterwards sees a new object without them, while holders of the old reference
     * still do.
     */
    fun onDestroy() {
        locationManager?.removeUpdates(this)
        locationManager = null
        locationListeners.clear()
        instance = null
    }

    /**
     * Same shape as LocationListener but kept separate; only the two-argument reInit calls it, and
     * the instance is never stored.
     */
    interface OnSingleLocationListener {
        fun onLocationChanged(location: Location?)
    }
}
