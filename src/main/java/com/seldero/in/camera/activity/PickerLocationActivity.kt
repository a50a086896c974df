/*
 * Lets the user pick a location on a Baidu map and returns it to the caller. Once location
 * permission is granted, a location client reports fixes every second, and the first fix fills the
 * shared LocationModel, shows its address and centers the map. After that, the model is
 * overwritten by whichever happens last: a tapped keyword-search suggestion, or a reverse geocode
 * of a tapped map point or POI. The confirm button sends the model back as the result. onDestroy
 * stops the client and releases the map, geocoder and suggestion search.
 */
package com.seldero.`in`.camera.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.hjq.permissions.XXPermissions
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.ad.AdActivity
import com.seldero.`in`.camera.adapter.LocationSearchAdapter
import com.bz.ziti.diy.entity.LocationModel
import com.zendarel.media.picker.utils.permission.MyPermissionsUtils
import kotlinx.android.synthetic.main.activity_picker_location.*

class PickerLocationActivity : AdActivity(), OnGetGeoCoderResultListener {
    // Created only in havePermissions, so it stays null until permission is granted; this is why
    // onDestroy uses safe calls.
    private var mBaiduLocationClient: LocationClient? = null

    private var mSuggestionSearch: SuggestionSearch? = null
    private var mGeoCoder: GeoCoder? = null
    // Whether the suggestion list is expanded. resultShow() reads this together with the adapter's
    // item count.
    private var resultShow = false
    // Assigned in havePermissions. Every reader of it is a callback registered there.
    private lateinit var mAdapter: LocationSearchAdapter
    // Only the first fix updates the model, address text and camera. Later fixes only move the
    // my-location dot, so a place the user picked is not overwritten every second.
    private var mIsFirst = true
    private var mLongitude = 0.0
    private var mLatitude = 0.0
    private val mBaiduLocationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location != null) {
                mLatitude = location.latitude
                mLongitude = location.longitude
                val locData = MyLocationData.Builder()
                        .accuracy(location.radius) // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(location.direction)
                        .latitude(location.latitude)
                        .longitude(location.longitude).build()
                // Runs on every fix, so the location dot keeps following the device.
                baidu_map?.map?.setMyLocationData(locData)
                if (mIsFirst) {
                    mIsFirst = false
                    // Null becomes "", which makes search() fall back to its fixed city until a
                    // province is known.
                    localProvince = location.province ?: ""
                    model.setInfo(location)
                    tv_location.text = model.address
                    // Reveals the confirm button and hides the progress indicator once the first
                    // fix has filled the model.
                    qib_sure.visibility = View.VISIBLE
                    progress_location.visibility = View.GONE
                    val ll = LatLng(location.latitude,
                        location.longitude)
                    baidu_map?.map?.setMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(ll).zoom(20.0f).build()))
                }
            }
        }
    }


    // The single result object. All three setInfo paths write into it, and sureLocation returns
    // it.
    private val model = LocationModel()
    // Passed as the city argument of suggestion searches. It is set by the first fix and by each
    // successful reverse geocode, but not by tapping a suggestion.
    private var localProvince: String = ""

    // Asks for coarse and fine location. If granted, all setup happens in havePermissions; if
    // denied, a toast is shown and the screen closes.
    override fun init() {
        qib_back.setOnClickListener { finish() }
        MyPermissionsUtils.requestPermissionsTurn(this, "用于获取当前位置，选择水印地址", object : MyPermissionsUtils.HavePermissionListener {

            override fun havePermission() {
                havePermissions()
            }

            override fun noPermission() {
                Toast.makeText(this@PickerLocationActivity, "未获取到定位权限！", Toast.LENGTH_SHORT).show()
                finish()
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    }

    // Re-checks both location permissions with XXPermissions and, if they are granted, runs the
    // same setup as a direct grant.
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            //用户已授权
            havePermissions()
        }
    }

    // Sets up, in order, the location layer and client, the suggestion search, the geocoder, the
    // adapter, and the map tap handlers. No search or tap can be handled before this runs.
    private fun havePermissions() {
        baidu_map.map.isMyLocationEnabled = true
        mBaiduLocationClient = LocationClient(mContext)
        mBaiduLocationClient?.registerLocationListener(mBaiduLocationListener)
        val option = LocationClientOption()
        option.openGps = true // 打开gps
        option.setCoorType("bd09ll") // 设置坐标类型
        // Requests a fix every 1000 ms, so the listener fires repeatedly and relies on mIsFirst.
        option.setScanSpan(1000)
        // Needed so fixes carry addrStr and province, which setInfo and localProvince read.
        option.setIsNeedAddress(true)
        mBaiduLocationClient?.locOption = option
        mBaiduLocationClient?.start()

        // 初始化搜索模块，注册事件监听
        mSuggestionSearch = SuggestionSearch.newInstance()
        mSuggestionSearch?.setOnGetSuggestionResultListener { res: SuggestionResult? ->
            hideLoading()
            try {
                if (res == null) {
                    showNormalTip(qib_back, "未找到相应位置")
                    return@setOnGetSuggestionResultListener
                }
                // Only NO_ERROR is handled. Any other error code leaves the list unchanged and
                // shows no tip.
                if (res.error === SearchResult.ERRORNO.NO_ERROR) {
                    //未找到相关结果
                    if (res.allSuggestions == null || res.allSuggestions.isEmpty()) {
                        //等于空
                        mAdapter.setNewInstance(ArrayList())
                        showNormalTip(qib_back, "未找到相应位置")
                        resultShow = false
                        resultShow()
                    } else {
                        //不等于空
                        mAdapter.setNewInstance(res.allSuggestions)
                        // New results start from the first item rather than the previous scroll
                        // position.
                        recycler_location_picker.scrollToPosition(0)
                        resultShow = true
                        resultShow()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Searches once per Enter press because only ACTION_UP counts. Returning false leaves the
        // key for the EditText to handle as well.
        et_location_search.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                search()
            }
            false
        }
        mGeoCoder = GeoCoder.newInstance()
        mGeoCoder?.setOnGetGeoCodeResultListener(this)
        qib_sure.setOnClickListener { sureLocation() }

        mAdapter = LocationSearchAdapter()
        // Collapses the list, replaces any marker with one at the suggestion, centers the map on
        // it and copies it into the model.
        mAdapter.setOnItemClickListener { _, _, position ->
            resultShow = false
            resultShow()
            baidu_map.map.clear()
            val item: SuggestionResult.SuggestionInfo = mAdapter.getItem(position)
            val pt: LatLng? = item.pt
            baidu_map.map.addOverlay(MarkerOptions().position(pt).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_watermark0_02_location)))
            baidu_map?.map?.setMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(pt).zoom(20.0f).build()))
            model.setInfo(item)
            tv_location.text = model.address
        }
        recycler_location_picker.layoutManager = LinearLayoutManager(this)
        recycler_location_picker.adapter = mAdapter

        // Flips the expanded state. This only has a visible effect while the adapter holds items.
        ib_location_shrink.setOnClickListener {
            resultShow = !resultShow
            resultShow()
        }

        // Plain taps and POI taps both start a reverse geocode within a radius of 100. Its result
        // arrives in onGetReverseGeoCodeResult.
        baidu_map.map.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(latLng: LatLng?) {
                if (latLng == null) {
                    return
                }
                mGeoCoder?.reverseGeoCode(ReverseGeoCodeOption().location(latLng).newVersion(1).radius(100))
            }

            override fun onMapPoiClick(mapPoi: MapPoi?) {
                if (mapPoi == null || mapPoi.position == null) {
                    return
                }
                mGeoCoder?.reverseGeoCode(ReverseGeoCodeOption().location(mapPoi.position).newVersion(1).radius(100))
            }
        })
    }

    // Trims the keyword, and an empty keyword shows a toast instead of sending a request. The
    // province from the last fix or map tap is used as the search city, with a fixed city when
    // none is known yet.
    private fun search() {
        val keyWord: String = et_location_search.text.toString().trim()
        if (TextUtils.isEmpty(keyWord)) {
            Toast.makeText(this, "请输入关键字搜索", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading("")
        if (localProvince.isEmpty()) {
            // mSuggestionSearch is assigned in havePermissions before the key listener that calls
            // this is attached.
            mSuggestionSearch!!.requestSuggestion(SuggestionSearchOption().city("北京").keyword(keyWord))
        } else {
            mSuggestionSearch!!.requestSuggestion(SuggestionSearchOption().city(localProvince).keyword(keyWord))
        }
    }


    // Returns the model under the "model" extra with RESULT_OK, then closes.
    private fun sureLocation() {
        val intent = Intent()
        intent.putExtra("model", model)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 根据 resultShow 和 mAdapter.getItemCount() 来控制 ib_location_shrink 和 recycler_location_picker 的显示状态
     */
    private fun resultShow() {
        // With items and expanded, the toggle shows image level 2 and the list is visible. With
        // items and collapsed, the toggle shows level 1 and the list is gone. With no items, both
        // are gone whatever resultShow holds.
        when {
            mAdapter.itemCount > 0 -> {
                if (resultShow) {
                    ib_location_shrink.visibility = View.VISIBLE
                    ib_location_shrink.setImageLevel(2)
                    recycler_location_picker.visibility = View.VISIBLE
                } else {
                    ib_location_shrink.visibility = View.VISIBLE
                    ib_location_shrink.setImageLevel(1)
                    recycler_location_picker.visibility = View.GONE
                }
            }
            else -> {
                ib_location_shrink.visibility = View.GONE
                recycler_location_picker.visibility = View.GONE
            }
        }
    }

    // Required by the listener interface. Only reverse geocoding is requested here.
    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
    }

    // Ignores null or failed results and ones missing the address detail or location. Otherwise it
    // updates the province, the model, the address text, the single marker and the camera.
    override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR
                || reverseGeoCodeResult.addressDetail == null || reverseGeoCodeResult.location == null) {
            return
        }
        localProvince = reverseGeoCodeResult.addressDetail.province
        model.setInfo(reverseGeoCodeResult.addressDetail, reverseGeoCodeResult.location)
        tv_location.text = model.address
        baidu_map.map.clear()
        baidu_map.map.addOverlay(MarkerOptions().position(reverseGeoCodeResult.location).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_watermark0_02_location)))
        baidu_map?.map?.setMapStatus(MapStatusUpdateFactory.newMapStatus(MapStatus.Builder().target(reverseGeoCodeResult.location).zoom(20.0f).build()))
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_picker_location
    }

    override fun onResume() {
        super.onResume()
        baidu_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        baidu_map.onPause()
    }

    // Stops location updates before turning off the location layer and destroying the map view,
    // then releases both search objects.
    override fun onDestroy() {
        super.onDestroy()
        mBaiduLocationClient?.stop()
        baidu_map?.map?.isMyLocationEnabled = false
        baidu_map?.onDestroy()
        mGeoCoder?.destroy()
        mSuggestionSearch?.destroy()
    }
}

/**
 * addrStr is only filled because the client was set to need an address.
 */
private fun LocationModel.setInfo(location: BDLocation) {
    address = location.addrStr
    latitude = location.latitude
    longitude = location.longitude
}

private fun LocationModel.setInfo(info: SuggestionResult.SuggestionInfo) {
    // Falls back to the suggestion's key when it has no address. When pt is null, the earlier
    // latitude and longitude stay, so the new address is paired with the previous coordinates.
    address = info.address ?: info.key
    info.pt?.let { latitude = it.latitude; longitude = it.longitude }
}

private fun LocationModel.setInfo(detail: ReverseGeoCodeResult.AddressComponent, location: LatLng) {
    // Joins the parts with no separator; for example, the parts "A", "B", "C" and "D" give "ABCD".
    address = detail.province + detail.city + detail.district + detail.street
    latitude = location.latitude
    longitude = location.longitude
}
