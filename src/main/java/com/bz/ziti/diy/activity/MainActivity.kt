/*
 * Runs the main watermark-camera screen: once camera permission is granted it builds a
 * MagicCameraView2 inside fl_main, and onMainBtnClick sends button taps to the flash, flip, zoom,
 * album, shutter and watermark actions. Camera settings (ratio index, countdown seconds, grid
 * line) are loaded from a SharedPreferencesUtils store in cameraConfig and written back each time
 * they change. The watermark overlay is a TimeStick or TimeStick2 placed in content_view, filled
 * from a StickBean that location callbacks complete and EventBus events refresh. On capture, the
 * overlay and logo views are drawn to bitmaps, merged onto the photo, stored in
 * ThisUtils.saveBitmap, and PsSaveActivity is opened.
 */
package com.bz.ziti.diy.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SizeUtils
import com.bz.ziti.diy.R
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.dialog.CameraSetDialog
import com.bz.ziti.diy.entity.ElevationData
import com.bz.ziti.diy.entity.LocationModel
import com.bz.ziti.diy.entity.StickBean
import com.bz.ziti.diy.entity.StickItemViewBean
import com.bz.ziti.diy.entity.WeatherModel
import com.bz.ziti.diy.entity.event.EventBusBean
import com.bz.ziti.diy.loginAndVip.MobileLogin
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.util.CheckVersionUtils
import com.bz.ziti.diy.util.FuncSwitchUtils
import com.bz.ziti.diy.util.ImageUtils
import com.bz.ziti.diy.util.SharedPreferencesUtils
import com.bz.ziti.diy.util.ThisUtils
import com.bz.ziti.diy.view.PopStickView
import com.bz.ziti.diy.view.timeview.TimeStick
import com.bz.ziti.diy.view.timeview.TimeStick2
import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.zendarel.media.picker.utils.permission.MyPermissionsUtils
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import com.orhanobut.hawk.Hawk
import com.zero.magicshow.common.utils.MagicParams
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.MagicCameraView2

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import rxhttp.wrapper.param.RxHttp

import tai.mengzhu.circle.util.LocationUtil

class MainActivity : AdActivity() {

    companion object {
        /**
         * Shared by all instances; copied into mLocationModel.address before a picked image is
         * opened and after each capture.
         */
        var inputAddress = "位置信息"
    }

    /**
     * Set only in cameraConfig; updateSize and updateCountDown write through it, so calling either
     * before cameraConfig throws UninitializedPropertyAccessException.
     */
    private lateinit var mSpUtils: SharedPreferencesUtils
    private val cameraSp = "sp_camear"

    /**
     * Keys inside the cameraSp preference store.
     */
    private val cameraSize = "camera_size"
    private val cameraIsBack = "camera_is_back"
    private val cameraFilter = "camera_filter"
    private val cameraCountDown = "camera_count_down"
    private val cameraLine = "camera_line"

    /**
     * Each read uses the field's current value as the default, so on first run the defaults stay:
     * the last ratio index, a countdown of 0 and the grid hidden. The countdown label is only set
     * when a positive value is stored.
     */
    private fun cameraConfig() {
        mSpUtils = SharedPreferencesUtils(this, cameraSp)
        mSizeType = mSpUtils.getValue(cameraSize, mSizeType)
        mCountDown = mSpUtils.getValue(cameraCountDown, mCountDown)
        if (mCountDown > 0) {
            count_down.setSecond(mCountDown.toString())
        }
        isShowLine = mSpUtils.getValue(cameraLine, isShowLine)
        v_grid.visibility = if (isShowLine) View.VISIBLE else View.GONE
    }

    override fun getContentViewId(): Int = R.layout.activity_main
    /**
     * updateSize maps index 0 to 1:1, 1 to 3:4 and any other index to 9:16, so this default
     * selects 9:16 whenever ratioList has more than two entries.
     */
    private var mSizeType = CameraSetDialog.ratioList.size - 1
    private var mPickerMeida: androidx.activity.result.ActivityResultLauncher<MediaPickerParameter>? =
        null

    private var mCountDown = 0
    private var isShowLine = false
    private var mCameraView2: MagicCameraView2? = null

    private var mSaveTurn: androidx.activity.result.ActivityResultLauncher<Intent>? = null

    private var mLocationModel: LocationModel = LocationModel()
    /**
     * cameraConfig must run before updateSize and updateCountDown, since both write through
     * mSpUtils. Both launchers are registered here because registerForActivityResult must be
     * called before the activity is started.
     */
    override fun init() {
        MagicParams.context = this
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)

        initTabs()
        initPages()
        cameraConfig()
        // Only a completed pick opens UpdatePictureActivity, with the first chosen path and the
        // current address.
        mPickerMeida = registerForActivityResult(MediaPickerContract()) {
            if (it.isPicker) {
                mLocationModel.address = inputAddress
                UpdatePictureActivity.show(this, it.firstPath, mLocationModel)
            }
        }

        mSaveTurn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            when (it.resultCode) {
                else -> {
                }
            }
        }
        UserManager.getInstance().initUser()
        MobileLogin.getInstance().initQuickLogin()
        FuncSwitchUtils.getSwitchValue()
        CheckVersionUtils.checkAppVersion()
        // Without camera permission nothing is built here; btn_permissions stays visible and its
        // click later calls havePermissions.
        if (isHavePermissions()) {
            havePermissions()
        }

        // The countdown view calls this when it reaches zero, so a timed shot and an instant shot
        // use the same takePicture call.
        count_down.listener = {
            mCameraView2?.cameraEngine2?.takePicture()
        }
        initStickData()
        // Runs before the posted initCamera2 has created the camera view, so only the container
        // layout changes here; initCamera2 calls updateSize again to apply the ratio to the view.
        updateSize()
        setLogo()

    }


    /**
     * Checks CAMERA only; storage is checked separately just before a shot.
     */
    private fun isHavePermissions() =
        XXPermissions.isGranted(mContext, Manifest.permission.CAMERA)

    private fun isHaveSTORAGEPermissions() =
        XXPermissions.isGranted(mContext, Manifest.permission.MANAGE_EXTERNAL_STORAGE)


    /**
     * Branches are picked by comparing the clicked view with the layout views. Every
     * camera-related branch first checks camera permission and shows a tip instead of acting.
     */
    fun onMainBtnClick(v: View) {
        when (v) {

            btn_permissions -> {
                MyPermissionsUtils.requestPermissionsTurn(
                    this,
                    "用于拍摄照片，实现水印相机功能",
                    object : MyPermissionsUtils.HavePermissionListener {
                        override fun havePermission() {
                            havePermissions()
                        }
                    },
                    Manifest.permission.CAMERA
                )

            }

            ib_main_menu -> {

                drawerLayout.openDrawer(Gravity.LEFT)
            }
            ib_main_flashlight -> {
                if (!isHavePermissions()) {
                    showNormalTip(v, "请先授权")
                    return
                }
                hidePager()
                // The button passes the wished state and then shows whatever switchFlash returns,
                // or false when no camera engine exists yet.
                ib_main_flashlight.isSelected =
                    mCameraView2?.cameraEngine2?.switchFlash(!ib_main_flashlight.isSelected) ?: false
                if (ib_main_flashlight.isSelected) {
                    ib_main_flashlight.setImageResource(R.mipmap.ic_main_flashlight)
                } else {
                    ib_main_flashlight.setImageResource(R.mipmap.ic_main_flashlight_off)
                }
            }
            ib_main_flip -> {
                if (!isHavePermissions()) {
                    showNormalTip(v, "请先授权")
                    return
                }
                // With flash on, clicking the flash button switches it off and also closes the
                // filter panel, so hidePager is only called directly when flash is already off.
                if (ib_main_flashlight.isSelected) {
                    ib_main_flashlight.performClick()
                } else {
                    hidePager()
                }
                mCameraView2?.switchCamera()
            }

            btn_main_zoom -> {
                if (!isHavePermissions()) {
                    showNormalTip(v, "请先授权")
                    return
                }
                // The label is updated only when the engine returns a zoom value.
                val zoom = mCameraView2?.cameraEngine2?.zoom()
                zoom?.let {
                    btn_main_zoom.text = "${it}x"
                }
            }

            ib_main_ablum -> {
                mPickerMeida?.launch(MediaPickerParameter())
            }

            ib_main_photograph -> {

                if (!isHavePermissions()) {
                    showNormalTip(v, "请先授权")
                    return
                }

                // If storage permission is missing, the listener passed does nothing, so after
                // granting the user must press the shutter again.
                if (isHaveSTORAGEPermissions()) {
                    takePhoto()
                } else {
                    MyPermissionsUtils.requestPermissionsTurn(
                        this,
                        "用于保存及处理拍摄的照片，实现水印照片编辑",
                        MainActivityNoOpPermissionListener(),
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE
                    )

                }

            }

            ib_main_water -> {
                if (!isHavePermissions()) {
                    showNormalTip(v, "请先授权")
                    return
                }
                // The popup can only be closed through its own callbacks. On confirm, the chosen
                // template is stored, the overlay is rebuilt for it, filled with the item list,
                // and then location lookup completes the bean.
                val popView = XPopup.Builder(mActivity)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .enableDrag(false)
                    .asCustom(PopStickView(mActivity, stickBean).addOnCallBack(object :
                        PopStickView.OnCallBack {
                        override fun call(stickBean: StickBean, list: List<StickItemViewBean>) {
                            this@MainActivity.stickBean = stickBean
                            showStick(stickBean)
                            // timeStick is a mutable property, so smart casts don't apply and an
                            // explicit cast follows each type check.
                            if (timeStick is TimeStick) {
                                (timeStick as TimeStick).setData(stickBean, list)
                            }
                            if (timeStick is TimeStick2) {
                                (timeStick as TimeStick2).setData(stickBean, list)
                            }
                            getLocation(
                                stickBean,
                                MainActivityLocationCallback(this@MainActivity, stickBean, list)
                            )
                        }

                        override fun cancel() {
                        }
                    }))

                popView.show()
            }
        }

    }
    
    /**
     * Current watermark template; null until the user picks one or a 10011 event delivers one.
     */
    var stickBean:StickBean? = null


    /**
     * The overlay view now in content_view, rebuilt by showStick.
     */
    var timeStick: FrameLayout? = null

    /**
     * Tag 10011 with a StickBean payload refreshes the existing overlay's data without rebuilding
     * it, so the view type stays the one showStick created. Tag 10012 re-runs setLogo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun flashEvent(event: EventBusBean) {
        if (event.tag == 10011) {
            //更新水印数据
            if (event.object1 != null) {
                stickBean =
                    event.object1 as StickBean
                if (timeStick is TimeStick) {
                    (timeStick as TimeStick).setData(stickBean!!, stickBean!!.items)
                }
                if (timeStick is TimeStick2) {
                    (timeStick as TimeStick2).setData(stickBean!!, stickBean!!.items)
                }
            }

        }
        if (event.tag == 10012) {
            //是否为vip
            setLogo()

        }
    }

    /**
     * Only VIP users change the logo: the stored open_hide flag hides it when true and shows it
     * otherwise. For non-VIP users its visibility is left unchanged.
     */
    fun setLogo() {
        Log.e("setLogo", "setLogo")
        if (UserManager.getInstance().isVip()) {
            val open: Boolean = Hawk.get<Boolean>("open_hide", false)
            if (open) {
                logo_im.visibility = View.GONE
            } else {
                logo_im.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Removes the previous overlay first. stickType 0 gives a TimeStick and any other value a
     * TimeStick2, both built with the template's viewType.
     */
    fun showStick(stickBean: StickBean) {
        content_view.removeAllViews()
        when (stickBean.stickType) {
            0 -> {
                timeStick = TimeStick(this, null, 0, stickBean.viewType)
            }
            1 -> {
                timeStick = TimeStick2(this, null, 0, stickBean.viewType)
            }
            else -> {
                timeStick = TimeStick2(this, null, 0, stickBean.viewType)
            }
        }


        // Anchors the overlay to the bottom-left corner with 16dp margins; the RelativeLayout
        // params require content_view to be a RelativeLayout.
        val param = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        param.leftMargin = SizeUtils.dp2px(16F)
        param.bottomMargin = SizeUtils.dp2px(16F)
        timeStick!!.layoutParams = param
        content_view.addView(timeStick)

    }




    /**
     * The request runs on the io scheduler and results arrive on the main thread. altitude is set
     * only when code is "200", yet the callback runs on every success or error, so the chain
     * always goes on, possibly without an altitude.
     */
    fun getElevation(stickBean: StickBean, callback: (StickBean) -> Unit) {

        RxHttp.get("http://203.0.113.10:8081/api/getElevationData")
            .add("longitude", stickBean.longitude)
            .add("latitude", stickBean.latitude)
            .asClass(ElevationData::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({
                when (it.code) {
                    "200" -> {
                        stickBean.altitude = it.data
                    }
                    else -> {

                    }
                }
                callback?.invoke(stickBean)
            }, {
                callback?.invoke(stickBean)
            })
    }



    /**
     * The location utility is re-initialised for each call; StickLocationListener carries the bean
     * and callBack so the location result can be written into the bean.
     */
    fun getLocation(stickBean: StickBean, callBack: (StickBean) -> Unit) {
        val locationListener = StickLocationListener(stickBean, callBack)
        LocationUtil.getInstance()
            .reInitNew(mActivity, MainActivityLocationLoadingNoOp, MainActivityLocationErrorLogger)
            .addLocationListener(locationListener)
    }


    /**
     * Location is sent as "latitude,longitude". On success weather becomes the weather text, a
     * space and the temperature, e.g. "Sunny" and 25 give "Sunny 25℃"; on error the field is left
     * as it was and the callback still runs.
     */
    fun getWeather(stickBean: StickBean, callback: (StickBean) -> Unit) {

        RxHttp.postForm("https://api.jisuapi.com/weather/query")
            .add("appkey", "YOUR_JISUAPI_APPKEY")
            .add("location", "${stickBean?.latitude},${stickBean.longitude}")
            .asClass(WeatherModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe({
                stickBean.weather = "${it.result.weather} ${it.result.temp}℃"
                callback?.invoke(stickBean)
            }, {
                callback?.invoke(stickBean)
            })

    }

    /**
     * initCamera2 is posted so it runs after the current layout pass rather than inside this call.
     */
    private fun havePermissions() {
        btn_permissions.visibility = View.GONE
        drawerLayout.post {
            initCamera2()
        }

        // A touch-down with no sticker selected draws a focus rectangle at the touch point and
        // focuses there, clearing the rectangle when focusing finishes. Every touch-down also
        // closes the filter panel.
        sticker_view.myOnTouchListener = {
            if (it.action == MotionEvent.ACTION_DOWN) {
                val sticker = sticker_view.currentSticker
                if (sticker == null) {
                    camera_focus_view.setTouchFoucusRect(it.x, it.y)
                    mCameraView2?.cameraEngine2?.clickFocus(it.x, it.y) {
                        camera_focus_view.disDrawTouchFocusRect()
                    }
                }
                hidePager()
            }
        }

    }


    /**
     * Returns false when it closed an open filter panel and true when none was open. Stickers are
     * removed only when the panel was open and removeWatermark is true.
     */
    fun hidePager(removeWatermark: Boolean = false): Boolean {
        if (filter_view.visibility == View.VISIBLE) {
            if (removeWatermark) sticker_view.removeAllStickers()
            filter_view.visibility = View.GONE
            return false
        }
        return true
    }

    /**
     * Any earlier camera view is removed before a new one is added, so repeated calls leave just
     * one view.
     */
    private fun initCamera2() {
        fl_main.removeAllViews()
        mCameraView2 = MagicCameraView2(this)
        mCameraView2?.setZOrderOnTop(false)

        // The logo bitmap is merged with the overlay bitmap, and that result is merged onto the
        // captured photo. UI resets go through runOnUiThread so they run on the main thread
        // whichever thread calls the listener: flash off, zoom label back to 1x, stickers locked
        // and the shutter enabled again after takePhoto disabled it.
        mCameraView2?.setTakePhotoListener {
            var curren = ImageUtils.getViewBitmap(content_view)
            var newbit = ImageUtils.combineBitmap(
                ImageUtils.getViewBitmap(logocontent_view),
                curren
            )
            var newbits = ImageUtils.combineBitmap(
                it,
                newbit
            )
            ThisUtils.saveBitmap = newbits

            runOnUiThread {
                ib_main_flashlight.isSelected = false
                ib_main_flashlight.setImageResource(R.mipmap.ic_main_flashlight_off)
                btn_main_zoom.text = "1x"
                sticker_view.isLocked = true
                ib_main_photograph.isClickable = true
            }



            mSaveTurn?.launch(Intent(this, PsSaveActivity::class.java))
            // The camera is released once the save screen is launched.
            mCameraView2?.cameraEngine2?.releaseCamera()
            mLocationModel.address = inputAddress
        }
        fl_main.addView(mCameraView2)
        updateSize()
    }


    /**
     * Seeds the default templates only when the StickBean table is empty, on a background thread
     * so the UI thread is not blocked.
     */
    fun initStickData() {
        val select = LitePal.select()
        val find = select.find(StickBean::class.java)
        if (find == null || find.size == 0) {
            // Seed the default watermark templates in the background
            thread(block = MainActivityCreateStickData)
        }

    }

    //滤镜更新
    fun updateFilter(filter: MagicFilterType) {
        mCameraView2?.setFilter(filter)
    }


    /**
     * Shows the filter panel only with camera permission; hidePager closes it again.
     */
    fun openFilter() {
        if (!XXPermissions.isGranted(mActivity, Manifest.permission.CAMERA)) {
            return
        }

        filter_view.visibility = View.VISIBLE
        drawerLayout.closeDrawers()
    }


    fun openTools() {
        if (!XXPermissions.isGranted(mActivity, Manifest.permission.CAMERA)) {
            return
        }
        drawerLayout.closeDrawers()

        // The settings popup is anchored at topBar. Its three callbacks handle countdown, ratio
        // and grid, and each stores the new value.
        val cameraSetDialog = XPopup.Builder(mActivity)
            .isLightStatusBar(true)
            .hasStatusBar(true)
            .hasShadowBg(false)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .atView(topBar)
            .asCustom(
                CameraSetDialog(
                    mActivity, false,
                    mCountDown,
                    mSizeType,
                    isShowLine,
                    {
                        mCountDown = it
                        updateCountDown()
                    }, {
                        mSizeType = it
                        updateSize()
                    }, {
                        isShowLine = it
                        v_grid.visibility = if (isShowLine) View.VISIBLE else View.GONE
                        mSpUtils.putValue(cameraLine, isShowLine)
                    }
                )
            )
        cameraSetDialog.show()

    }


    /**
     * Stores the ratio index before applying it, so the choice survives restarts even when no
     * camera view exists yet.
     */
    private fun updateSize() {
        mSpUtils.putValue(cameraSize, mSizeType)
        when (mSizeType) {
            0 -> size(1, 1)
            1 -> size(3, 4)
            else -> size916(true)
        }
    }


    /**
     * setRatio gets height over width while the container gets "width:height"; e.g. size(3, 4)
     * passes 4/3 ≈ 1.33 and "3:4". Height 0 lets ConstraintLayout work the height out from the
     * ratio.
     */
    @SuppressLint("RestrictedApi")
    private fun size(ratioW: Int, ratioH: Int) {
        mCameraView2?.setRatio((ratioH.toFloat() / ratioW.toFloat()))

        val params = fl_camera_container.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = "$ratioW:$ratioH"
        params.height = 0
        fl_camera_container.layoutParams = params
    }

    /**
     * The shutter stays disabled until the take-photo listener enables it again. A positive
     * countdown starts the timer, whose listener then takes the picture; otherwise it fires at
     * once.
     */
    @SuppressLint("RestrictedApi")
    private fun takePhoto() {
        //防止暴力打击拍照按钮
        ib_main_photograph.isClickable = false
        if (mCountDown > 0) {
            count_down.downSecond(mCountDown)
        } else {
            mCameraView2?.cameraEngine2?.takePicture()
        }
    }

    /**
     * Pins the container's top to the parent and unsets its bottom constraint; isTop picks a zero
     * top margin, otherwise dp_100. The view gets 16/9 as height over width, matching "9:16".
     */
    @SuppressLint("RestrictedApi")
    private fun size916(isTop: Boolean = false) {
        mCameraView2?.setRatio(16F / 9F)

        val params = fl_camera_container.layoutParams as ConstraintLayout.LayoutParams
        if (isTop) {
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            params.topMargin = 0
        } else {
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            params.topMargin = resources.getDimensionPixelSize(R.dimen.dp_100)
        }
        params.dimensionRatio = "9:16"
        params.height = 0
        fl_camera_container.layoutParams = params
    }

    /**
     * A countdown of 0 clears the label, and the value is stored either way.
     */
    private fun updateCountDown() {
        if (mCountDown > 0) {
            count_down.setSecond(mCountDown.toString())
        } else {
            count_down.setSecond("")
        }
        mSpUtils.putValue(cameraCountDown, mCountDown)
    }

    /**
     * Checked on every resume so a permission granted outside the app updates the button. The zoom
     * label is refreshed only when the engine reports a current zoom.
     */
    override fun onResume() {
        super.onResume()
        if (isHavePermissions()) {
            btn_permissions.visibility = View.GONE
        } else {
            btn_permissions.visibility = View.VISIBLE
        }
        mCameraView2?.cameraEngine2?.currentZoom?.let {
            btn_main_zoom.text = "${mCameraView2?.cameraEngine2?.currentZoom}x"
        }


    }

    private fun initPages() {}

    private fun initTabs() {}
}
