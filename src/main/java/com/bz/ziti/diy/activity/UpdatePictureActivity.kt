/*
 * Shows a photo given by file path, lets the user lay watermark stickers and filters over it, then
 * saves the result as a JPG. The path and an optional location come in through the intent extras
 * set by show; getModel reads them before any view setup. The photo is decoded off the main
 * thread, and the image view and sticker overlay are then sized to fit the container at the
 * photo's aspect ratio. A bottom pager holds the watermark and filter fragments, which call back
 * into addWatermark and updateFilter, while text watermarks arrive as EventBus events. Saving
 * merges the filtered image with the sticker layer on a worker thread and closes the screen.
 */
package com.bz.ziti.diy.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.bz.ziti.diy.R
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.adapter.FragmentAdapter
import com.bz.ziti.diy.base.BaseFragment
import com.bz.ziti.diy.entity.LocationModel
import com.bz.ziti.diy.entity.TextWatermarkModel
import com.bz.ziti.diy.entity.event.EventBusBean
import com.bz.ziti.diy.fragment.FilterFragment
import com.bz.ziti.diy.fragment.WatermarkFragment
import com.bz.ziti.diy.util.ImageUtils
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.stickers.DrawableSticker
import com.zero.magicshow.stickers.StickerUtils

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_update_picture.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * <pre>
 *     desc   : 自定义水印Demo界面
 * </pre>
 */
class UpdatePictureActivity : AdActivity() {
    // 照片的路径
    private lateinit var mPath: String

    private lateinit var mWatermarkFragment: WatermarkFragment
    private lateinit var mFilterFragment: FilterFragment

    private lateinit var mPickerLocation: ActivityResultLauncher<Intent>

    // 前一个界面传来的位置信息
    private var mLocation: LocationModel? = null

    override fun init() {
        magic_image.setZOrderOnTop(false)

        // When the path extra is missing, getModel has already closed the screen, so the fragments
        // and pager are never built.
        if(!getModel()){
            return
        }
        showLoadingC("加载图片中...")

        // Decoding runs on a worker thread, and view changes are posted back with runOnUiThread; a
        // null bitmap from an unreadable file shows an error and finishes.
        thread{
            val bitmap = BitmapFactory.decodeFile(mPath)
            runOnUiThread{
                hideLoading()
                if (bitmap == null) {
                    Toast.makeText(this, "图片有误！", Toast.LENGTH_SHORT).show()
                    finish()
                    return@runOnUiThread
                }
                magic_image.setImageBitmap(bitmap)
                updateImgSize(bitmap.width, bitmap.height)
            }
        }

        mWatermarkFragment = WatermarkFragment()
        mFilterFragment = FilterFragment()

        val fragments = arrayListOf<BaseFragment>(mWatermarkFragment, mFilterFragment)
        val adapter = FragmentAdapter(supportFragmentManager, fragments)
        pager_pic.adapter = adapter
        pager_pic.setSwipeable(false)

        // A location passed by the caller goes straight to the watermark fragment, which was
        // created just above.
        if (mLocation != null) {
            mWatermarkFragment.updateLocationModel(mLocation!!)
        }


        // Any touch-down on the sticker layer collapses the bottom pager.
        sticker_view.setMyOnTouchListener { event ->
            if(event.action == MotionEvent.ACTION_DOWN){
                hidePager()
            }
        }
    }


    /**
     * Returns false and finishes on a null or empty path. It also registers the location picker
     * launcher, so it has to run during init, before the activity is started.
     */
    private fun getModel():Boolean{
        val path = intent.getStringExtra(paramsPath)
        if (path.isNullOrEmpty()) {
            Toast.makeText(this, "图片有误！", Toast.LENGTH_SHORT).show()
            finish()
            return false
        }
        mPath = path
        mLocation = intent.getParcelableExtra(paramsLocation)

        mPickerLocation = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                // A result without a "model" extra is ignored, and the current watermark location
                // is kept.
                val model = result.data!!.getParcelableExtra<LocationModel>("model")
                model?.let {
                    mWatermarkFragment.updateLocationModel(it)
                }
            }
        }
        return true
    }

    /**
     * 更新图片显示大小
     */
    private fun updateImgSize(width: Int, height: Int) {
        val magicImgLayoutParams = magic_image.layoutParams
        val rate = width.toFloat() / height

        // The side that limits the fit is the one whose ratio is exceeded. For example, a
        // 4000x3000 photo (rate 1.33) in a 1080x1440 container (0.75) becomes 1080x810, and a
        // 1000x2000 photo (0.5) becomes 720x1440.
        if (rate > fl_picture_editor.width.toFloat() / fl_picture_editor.height) {
            magicImgLayoutParams.width = fl_picture_editor.width
            magicImgLayoutParams.height = (fl_picture_editor.width / rate).toInt()
        } else {
            magicImgLayoutParams.width = (fl_picture_editor.height * rate).toInt()
            magicImgLayoutParams.height = fl_picture_editor.height
        }
        magic_image.layoutParams = magicImgLayoutParams

        // The sticker layer is given the image view's exact size so that the two bitmaps line up
        // when they are combined at save time.
        val stickLayoutParams = sticker_view.layoutParams
        stickLayoutParams.width = magicImgLayoutParams.width
        stickLayoutParams.height = magicImgLayoutParams.height
        sticker_view.layoutParams = stickLayoutParams
    }

    /**
     * 底部按钮监听事件
     */
    fun onImgBtnClick(v: View) {
        when (v) {
            qib_back -> {
                finish()
            }
            ib_save -> {
                savePicture()
            }
            ib_watermark -> {
                pager_pic.visibility = View.VISIBLE
                // Index 0 is the watermark page and index 1 the filter page, matching the order of
                // the fragments list.
                pager_pic.setCurrentItem(0, false)
            }
            ib_filter -> {
                pager_pic.visibility = View.VISIBLE
                pager_pic.setCurrentItem(1, false)
            }
            ibCustomWatermark -> {
                showVip()
            }
        }
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        ibCustomWatermark.post {
            CustomTextWatermarkActivity.show(mContext)
        }
    }

    /**
     * 保存图片
     */
    private fun savePicture() {
        showLoadingC("保存中...")
        // Stickers stay locked while the capture runs and are unlocked on the UI thread
        // afterwards.
        sticker_view.isLocked = true
        thread {
            magic_image.commit()
            Thread.sleep(2000)
            // Combines the image view's bitmap with a bitmap rendered from the sticker layer.
            val bitmap = ImageUtils.combineBitmap(magic_image.bitmap, sticker_view.createBitmap())
            ImageUtils.saveBitmapJPG(this, bitmap)
            runOnUiThread {
                hideLoading()
                sticker_view.isLocked = false
                Toast.makeText(this, "图片已保存！", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    /**
     * 隐藏底部区域，已隐藏时返回true
     */
    fun hidePager(): Boolean {
        // Returns false when it actually hid the pager and true when the pager was already hidden.
        return if (pager_pic.visibility == View.VISIBLE) {
            pager_pic.visibility = View.GONE
            false
        } else {
            true
        }
    }

    /**
     * 添加水印时回调方法
     */
    fun addWatermark(bitmap: Bitmap?) {
        bitmap ?: return
        hidePager()
        sticker_view.addSticker(DrawableSticker(BitmapDrawable(resources, bitmap)))
    }

    private fun addTextWatermark(text:String,textColor:Int) {
        StickerUtils.addTextSticker(sticker_view,text,textColor)
    }

    /**
     * 添加滤镜效果
     */
    fun updateFilter(filter: MagicFilterType){
        hidePager()
        magic_image.setFilter(filter)
    }

    /**
     * 重写返回方法，增加底部区域隐藏的功能
     */
    override fun doOnBackPressed() {
        // The first back press only closes an open pager, and a later press falls through to the
        // base handling.
        if (hidePager()) {
            super.doOnBackPressed()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_update_picture

    override fun isStatusTextBlack(): Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        when(event.tag){
            // Tag 10001 carries a TextWatermarkModel in object1, and other tags are ignored.
            10001->{
                val model = event.object1 as TextWatermarkModel
                addTextWatermark(model.text,model.textColor)
            }
        }
    }

    companion object {
        private const val paramsPath = "paramsPath"
        private const val paramsLocation = "paramsLocation"
        @JvmStatic
        fun show(context: Context?, path: String, location: LocationModel?) {
            // Nothing is started when context is null.
            context?.startActivity<UpdatePictureActivity>(
                paramsPath to path,
                paramsLocation to location)
        }
    }
}
