/*
 * Runs the camera screen. Once storage and camera permissions are granted, it builds a camera
 * preview and sends each toolbar click to the flash, flip, zoom, album, shutter, watermark or
 * filter action. Stickers are drawn over the preview. A paged panel holding the watermark and
 * filter fragments is opened by two of those buttons and closed by hidePager, which most actions
 * call first; its return value also tells the back handler whether the panel was open. The preview
 * exists only after the permission checks, so every camera call goes through a null-safe chain. At
 * startup it also fetches VIP discount data tied to the activity lifecycle, and it fetches the
 * price config again whenever a UserEvent arrives.
 */
package com.seldero.`in`.camera.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import androidx.activity.result.ActivityResultLauncher

import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.zendarel.media.picker.utils.permission.MyPermissionsUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.adapter.FragmentAdapter
import com.bz.ziti.diy.base.BaseFragment
import com.bz.ziti.diy.entity.LocationModel
import com.seldero.`in`.camera.fragment.FilterFragment
import com.seldero.`in`.camera.fragment.WatermarkFragment
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.loginAndVip.model.UserEvent
import com.seldero.`in`.camera.loginAndVip.model.VipCardConfigModel
import com.bz.ziti.diy.loginAndVip.model.VipConfigModel
import com.bz.ziti.diy.util.VipData
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.rxjava.rxlife.ObservableLife
import com.rxjava.rxlife.RxLife
import com.zero.magicshow.common.utils.MagicParams
import com.zero.magicshow.core.camera.CameraEngine2
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.CameraFocusView
import com.zero.magicshow.core.widget.MagicCameraView2
import com.zero.magicshow.stickers.DrawableSticker
import com.zero.magicshow.stickers.StickerView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp

class MainActivity : AdActivity() {

    /**
     * Stays null until initCamera2 runs, so camera actions reached before that do nothing through
     * the ?. calls.
     */
    var mCameraView2: MagicCameraView2? = null
    private var mPickerMeida: ActivityResultLauncher<MediaPickerParameter>? = null
    /**
     * One instance is reused for every picked image; its address is overwritten with inputAddress
     * just before it is handed to UpdatePictureActivity.
     */
    var mLocationModel: LocationModel = LocationModel()

    companion object {
        // Held in the companion, so its value is shared by all instances and read each time a
        // picked image is forwarded.
        var inputAddress = "位置信息"
    }

    /**
     * initView runs first so the pager and fragments exist before the permission path touches the
     * views. Activity result launchers must be registered before the activity reaches STARTED,
     * which is why the picker is registered here.
     */
    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initView()

        // 注册一个专门处理选取结果的 ActivityResultCallback
        mPickerMeida = registerForActivityResult(MediaPickerContract()) {
            // Only a completed pick continues; a cancelled picker leaves the screen unchanged.
            if (it.isPicker()) {
                mLocationModel.address = inputAddress
                UpdatePictureActivity.show(this, it.getFirstPath(), mLocationModel)
            }
        }

        // Without permissions the permissions button stays visible, and the camera starts later
        // from onMainBtnClick or turnSystemPermissionBack.
        if (isHavePermissions()) {
            havePermissions()
        }

        //查询会员卡折扣
        queryVipCardConfig()

        // Price config is sent with the userId, so it is fetched only for logged-in users here;
        // doEventMessage fetches it again later.
        if (UserManager.getInstance().isLogin()) {
            getVipPriceConfig()
        }
    }

    private lateinit var mWatermarkFragment: WatermarkFragment
    private lateinit var mFilterFragment: FilterFragment
    /**
     * Fragment order fixes the pager indices used in onMainBtnClick: 0 is watermark and 1 is
     * filter. Swiping is disabled, so pages change only through the buttons. MagicParams.context
     * is set before any camera view is built.
     */
    private fun initView() {
        MagicParams.context = this
        mWatermarkFragment = WatermarkFragment()
        mFilterFragment = FilterFragment()
        val adapter = FragmentAdapter(
            supportFragmentManager, arrayListOf<BaseFragment>(
                mWatermarkFragment,
                mFilterFragment
            )
        )
        findViewById<QMUIViewPager>(R.id.pager_main).adapter = adapter
        findViewById<QMUIViewPager>(R.id.pager_main).setSwipeable(false)
    }

    /**
     * Both permissions must be granted; XXPermissions.isGranted with several permissions is true
     * only when all of them are.
     */
    private fun isHavePermissions(): Boolean {
        return XXPermissions.isGranted(
            mContext,
            Permission.MANAGE_EXTERNAL_STORAGE,
            Permission.CAMERA
        )
    }

    /**
     * Repeats the check from init, so permissions granted by the time this callback runs hide the
     * button and start the camera.
     */
    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (isHavePermissions()) {
            havePermissions()
        }
    }

    /**
     * Can run more than once (from init, this callback and the button); each run rebuilds the
     * preview and sets the touch listener again.
     */
    private fun havePermissions() {
        findViewById<Button>(R.id.btn_permissions).visibility = View.GONE
        // Posting defers camera creation to a later main-thread message on the container instead
        // of building it inside the current call.
        findViewById<FrameLayout>(R.id.fl_main_container).post {
            initCamera2()
        }
        // A press on an empty spot, with no sticker selected, focuses the camera there and draws a
        // focus rectangle that is cleared when focusing completes. Any press also closes the
        // panel.
        findViewById<StickerView>(R.id.sticker_view).setMyOnTouchListener(object : StickerView.MyOnTouchListener{
            override fun onTouch(event: MotionEvent) {
                if(event.action == MotionEvent.ACTION_DOWN){
                    if(findViewById<StickerView>(R.id.sticker_view).getCurrentSticker() == null){
                        findViewById<CameraFocusView>(R.id.camera_focus_view).setTouchFoucusRect(event.x,event.y)
                        mCameraView2?.cameraEngine2?.clickFocus(event.x,event.y, object : CameraEngine2.OnFocusCompleteListener {
                            override fun OnFocusComplete() {
                                findViewById<CameraFocusView>(R.id.camera_focus_view).disDrawTouchFocusRect()
                            }
                        })

                    }
                    hidePager()
                }
            }
        })
    }

    private fun initCamera2() {
        // Clearing the frame first keeps exactly one preview when initCamera2 runs again.
        findViewById<FrameLayout>(R.id.fl_main).removeAllViews()
        mCameraView2 = MagicCameraView2(this)
        mCameraView2?.setZOrderOnTop(false)
        mCameraView2?.setTakePhotoListener(CameraPhotoListener(this))
        findViewById<FrameLayout>(R.id.fl_main).addView(mCameraView2)
    }

    /**
     * Each view is matched by comparing it with the view found by its id. Every branch except the
     * permissions and menu buttons first requires permissions and otherwise only shows a tip.
     */
    fun onMainBtnClick(v: View){
        if(v == findViewById<Button>(R.id.btn_permissions)){
            MyPermissionsUtils.requestPermissionsTurn(this,"用于拍摄照片/获取或存储照片",object : MyPermissionsUtils.HavePermissionListener {
                override fun havePermission() {
                    havePermissions()
                }
            },
                Permission.CAMERA,
                Permission.MANAGE_EXTERNAL_STORAGE
            )
        }else if(v == findViewById<QMUIAlphaImageButton>(R.id.ib_main_menu)){
            startActivity<MoreActivity>()
        }else if(v == findViewById<QMUIAlphaImageButton>(R.id.ib_main_flashlight)){
            if(!isHavePermissions()){
                showNormalTip(v,"请先授权")
                return
            }
            hidePager()
            // The requested state is the inverse of the current selection, and the engine's result
            // becomes the new selection. Example: off, request true, engine returns true, button
            // selected with the lit icon. With no engine the result is false and the button reads
            // off.
            findViewById<QMUIAlphaImageButton>(R.id.ib_main_flashlight).isSelected = mCameraView2?.cameraEngine2?.switchFlash(!findViewById<QMUIAlphaImageButton>(R.id.ib_main_flashlight).isSelected) ?: false
            if(findViewById<QMUIAlphaImageButton>(R.id.ib_main_flashlight).isSelected){
                findViewById<QMUIAlphaImageButton>(R.id.ib_main_flashlight).setImageResource(R.mipmap.ic_main_flashlight)
            }else{
                findViewById<QMUIAlphaImageButton>(R.id.ib_main_flashlight).setImageResource(R.mipmap.ic_main_flashlight_off)
            }
        }else if(v == findViewById<QMUIAlphaImageButton>(R.id.ib_main_flip)){
            if(!isHavePermissions()){
                showNormalTip(v,"请先授权")
                return
            }

            // With flash on, performClick runs the flash branch, which turns it off and also hides
            // the panel; either way the panel is closed before switching cameras.
            if(findViewById<QMUIAlphaImageButton>(R.id.ib_main_flashlight).isSelected){
                findViewById<QMUIAlphaImageButton>(R.id.ib_main_flashlight).performClick()
            }else{
                hidePager()
            }
            mCameraView2?.switchCamera()
        }else if(v == findViewById<Button>(R.id.btn_main_zoom)){
            if(!isHavePermissions()){
                showNormalTip(v,"请先授权")
                return
            }
            // The returned rate becomes the label, for example 2 gives "2x"; a null engine leaves
            // the label unchanged.
            var zoomRate = mCameraView2?.cameraEngine2?.zoom()
            zoomRate?.let {
                findViewById<Button>(R.id.btn_main_zoom).text = "${it}x"
            }
        }else if(v == findViewById<QMUIAlphaImageButton>(R.id.ib_main_ablum)){
            if(!isHavePermissions()){
                showNormalTip(v,"请先授权")
                return
            }
            val input = MediaPickerParameter()
            mPickerMeida?.launch(input)
        }else if(v == findViewById<QMUIAlphaImageButton>(R.id.ib_main_photograph)){
            if(!isHavePermissions()){
                showNormalTip(v,"请先授权")
                return
            }
            // A false result or a missing engine shows the error tip. On success the shutter is
            // made unclickable so repeated taps cannot start a second capture.
            val start = mCameraView2?.cameraEngine2?.takePicture() ?: false
            if(start){
                findViewById<QMUIAlphaImageButton>(R.id.ib_main_photograph).isClickable = false
            }else{
                showErrorTip(v,"拍摄异常，请检查是否授予相关权限或相机是否被其他应用调用")
            }
        }else if(v == findViewById<QMUIAlphaImageButton>(R.id.ib_main_watermark)){
            if(!isHavePermissions()){
                showNormalTip(v,"请先授权")
                return
            }
            findViewById<QMUIViewPager>(R.id.pager_main).visibility = View.VISIBLE
            findViewById<QMUIViewPager>(R.id.pager_main).setCurrentItem(0, false)
        }else if(v == findViewById<QMUIAlphaImageButton>(R.id.ib_main_filter)){
            if(!isHavePermissions()){
                showNormalTip(v,"请先授权")
                return
            }
            findViewById<QMUIViewPager>(R.id.pager_main).visibility = View.VISIBLE
            findViewById<QMUIViewPager>(R.id.pager_main).setCurrentItem(1, false)
        }
    }

    /**
     * Returns false when the panel was open and has just been closed, and true when it was already
     * hidden. Stickers are removed only if removeWatermark is set and the panel was open.
     */
    fun hidePager(removeWatermark: Boolean = false): Boolean{
        if(findViewById<QMUIViewPager>(R.id.pager_main).visibility == View.VISIBLE){
            if(removeWatermark){
                findViewById<StickerView>(R.id.sticker_view).removeAllStickers()
            }
            findViewById<QMUIViewPager>(R.id.pager_main).visibility = View.GONE
            return false
        }else{
            return true
        }
    }

    fun addWatermark(bitmap: Bitmap?) {
        // A null bitmap is ignored; otherwise the panel closes and the bitmap is added as a new
        // sticker over the preview.
        if (bitmap == null) return
        hidePager()
        findViewById<StickerView>(R.id.sticker_view)
            .addSticker(DrawableSticker(BitmapDrawable(resources, bitmap)))
    }

    fun updateFilter(filter: MagicFilterType) {
        hidePager()
        mCameraView2?.setFilter(filter)
    }




    override fun onStop() {
        super.onStop()
        // Release waits 200 ms in the view's queue; the lambda reads mCameraView2 again when it
        // runs, so it uses whatever view is current then.
        mCameraView2?.postDelayed({
            mCameraView2?.cameraEngine2?.releaseCamera()
        }, 200)
    }

    override fun doOnBackPressed() {
        // The first back press only closes an open panel; default back handling runs only when the
        // panel was already hidden.
        if (hidePager()){
            super.doOnBackPressed()
        }
    }

    override fun onDestroy() {
        // The camera thread is released before the base class tears down the activity.
        mCameraView2?.cameraEngine2?.releaseThread()
        super.onDestroy()
    }



    /**
     * MAIN thread mode delivers on the main thread. Any UserEvent triggers a refetch, which checks
     * login itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun doEventMessage(userEvent: UserEvent){
        getVipPriceConfig()
    }

    /**
     * 查询vip卡打折数据
     */
    private fun getVipPriceConfig() {
        if (UserManager.getInstance().isLogin()) {
            RxHttp.postForm("api/queryVipPriceByKey")
                .add("key", "YOUR_APP_KEY")
                .add("userId", UserManager.getInstance().userId)
                .add("isNewOld", 1)
                .add("bullet", "welcome_page")
                .asClass(VipConfigModel::class.java)
                .to<ObservableLife<VipConfigModel>>(RxLife.toMain(this))
                .subscribe {
                    // Responses with any other code leave VipData unchanged.
                    if (it.code == 200) {
                        VipData.setVipConfigModel(it)
                    }
                }
        }
    }


    /**
     * 查询普通vip卡打折数据
     */
    private fun queryVipCardConfig() {
        // VIP users skip the card discount query entirely.
        if (UserManager.getInstance().isVip()){
            return
        }
        // The response is handed to VipCardConsumer together with this activity.
        RxHttp.postForm("api/vip/queryVipCardConfig")
            .add("key", "YOUR_APP_KEY")
            .asClass(VipCardConfigModel::class.java)
            .to<ObservableLife<VipCardConfigModel>>(RxLife.toMain(this))
            .subscribe(VipCardConsumer(this))
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }
}
