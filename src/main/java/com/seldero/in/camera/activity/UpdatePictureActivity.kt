/*
 * Lets a user edit a photo whose file path arrives in the launching intent. The file is decoded on
 * a background thread, shown in a filter-capable image view sized to fit the editor frame, and
 * covered by a sticker layer of the same size. A two-page pager holds a watermark page and a
 * filter page: the image buttons open one page, while touching the sticker layer, applying a
 * filter, adding a watermark or pressing back closes it. Image watermarks arrive through
 * addWatermark and text watermarks through an EventBus event. An optional location from the intent
 * or a picker result goes to the watermark page. Saving merges the picture and stickers into a JPG
 * off the main thread, then finishes.
 */
package com.seldero.`in`.camera.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.adapter.FragmentAdapter
import com.bz.ziti.diy.base.BaseFragment
import com.bz.ziti.diy.entity.LocationModel
import com.bz.ziti.diy.entity.TextWatermarkModel
import com.bz.ziti.diy.entity.event.EventBusBean
import com.seldero.`in`.camera.fragment.FilterFragment
import com.seldero.`in`.camera.fragment.WatermarkFragment
import com.bz.ziti.diy.util.ImageUtils
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.MagicImageView
import com.zero.magicshow.stickers.DrawableSticker
import com.zero.magicshow.stickers.Sticker
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.StickerView
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_update_picture.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class UpdatePictureActivity : AdActivity() {

    /**
     * Null when the caller passed no location; the watermark page is then not given one at start.
     */
    private var mLocation: LocationModel? = null
    /**
     * Set only by getModel, which finishes the activity instead when the extra is null or empty,
     * so init skips everything that reads it.
     */
    private lateinit var mPath: String
    private lateinit var mWatermarkFragment: WatermarkFragment
    private lateinit var mFilterFragment: FilterFragment
    private lateinit var mPickerLocation: ActivityResultLauncher<Intent>
    override fun getContentViewId(): Int {
        return R.layout.activity_update_picture
    }

    override fun isStatusTextBlack(): Boolean {
        return false
    }

    override fun init() {
        findViewById<MagicImageView>(R.id.magic_image).setZOrderOnTop(false)
        if (getModel()) {
            showLoadingC("加载图片中...")
            // Decoding runs off the main thread and the result is applied on the UI thread. A null
            // bitmap (missing or undecodable file) shows an error and closes the screen instead of
            // sizing the views.
            thread {
                val bitmap = BitmapFactory.decodeFile(mPath)
                runOnUiThread {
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
            // The pager and its fragments are set up at once, without waiting for the decode to
            // finish.
            mWatermarkFragment = WatermarkFragment()
            mFilterFragment = FilterFragment()
            pager_pic.adapter =
                FragmentAdapter(supportFragmentManager, arrayListOf<BaseFragment>(mWatermarkFragment, mFilterFragment))
            pager_pic.setSwipeable(false)
            mLocation?.run { mWatermarkFragment.updateLocationModel(this) }
            // A press on the sticker layer closes an open pager so the picture can be worked on.
            sticker_view.setMyOnTouchListener(object :StickerView.MyOnTouchListener{
                override fun onTouch(event: MotionEvent) {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        hidePager()
                    }
                }

            })
        }
    }

    /**
     * Returns false after finishing the activity when the path is missing, so init must skip the
     * rest of setup.
     */
    private fun getModel(): Boolean {
        val path: String? = intent.getStringExtra(paramsPath)
        if (!path.isNullOrEmpty()) {
            mPath = path
        } else {
            Toast.makeText(this, "图片有误！", Toast.LENGTH_SHORT).show()
            finish()
            return false
        }

        mLocation = intent.getParcelableExtra(paramsLocation)
        // Only an OK result with a non-null "model" extra replaces the watermark page's location.
        mPickerLocation =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                val data = it.data
                if (it.resultCode ==  Activity.RESULT_OK && data != null) {
                    val temp: LocationModel? = data.getParcelableExtra("model")
                    if (temp != null) {
                        mWatermarkFragment.updateLocationModel(temp)
                    }
                }
            }
        return true
    }

    internal fun updateImgSize(width: Int, height: Int) {
        val layoutParams = magic_image.layoutParams
        // Compares aspect ratios: a picture wider than the frame fills the frame's width,
        // otherwise its height. For example, a 4000x3000 picture (1.33) in a 1080x1440 frame
        // (0.75) becomes 1080 wide and 1080/1.33 = 810 high.
        if (width.toFloat() / height > fl_picture_editor.width.toFloat() / fl_picture_editor.height.toFloat()) {
            layoutParams.width = fl_picture_editor.width
            layoutParams.height = (fl_picture_editor.width.toFloat() / (width.toFloat() / height)).toInt()
        } else {
            layoutParams.width = (fl_picture_editor.height.toFloat() * (width.toFloat() / height)).toInt()
            layoutParams.height = fl_picture_editor.height
        }
        magic_image.layoutParams = layoutParams
        // The sticker layer gets the same size, so stickers line up with the picture when the two
        // are merged on save.
        val params = sticker_view.layoutParams
        params.width = layoutParams.width
        params.height = layoutParams.height
        sticker_view.layoutParams = params
    }

    /**
     * Page 0 is the watermark page and page 1 the filter page, matching the adapter order in init.
     */
    fun onImgBtnClick(v: View) {

        when (v) {
            qib_back -> finish()
            ib_save -> savePicture()
            ib_watermark -> {
                pager_pic.visibility = View.VISIBLE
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

    /**
     * The custom text watermark screen is opened through a post on the button, so it starts after
     * this callback returns.
     */
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        ibCustomWatermark.post {
            CustomTextWatermarkActivity.show(mContext)
        }
    }

    private fun savePicture() {
        showLoadingC("保存中...")
        // Stickers stay locked during the merge and are unlocked again before the activity
        // finishes.
        sticker_view.setLocked(true)
        thread {
            magic_image.commit()
            Thread.sleep(2000)
            // The filtered picture is the base, and the rendered sticker layer is laid over it
            // before the result is written as a JPG.
            val bitmap = ImageUtils.combineBitmap(magic_image.bitmap, sticker_view.createBitmap())
            ImageUtils.saveBitmapJPG(this@UpdatePictureActivity, bitmap)
            runOnUiThread {
                hideLoading()
                sticker_view.setLocked(false)
                Toast.makeText(this@UpdatePictureActivity, "图片已保存！", Toast.LENGTH_SHORT).show()
                finish()
            }

        }
    }

    /**
     * Returns false when it has just closed an open pager and true when nothing was open. Because
     * doOnBackPressed relies on this, the first back press only closes the pager.
     */
    fun hidePager(): Boolean {
        if (pager_pic.visibility == View.VISIBLE) {
            pager_pic.visibility = View.GONE
            return false
        } else {
            return true
        }
    }


    /**
     * 水印
     */
    fun addWatermark(bitmap: Bitmap?) {
        // A null bitmap is ignored, and the pager stays as it is.
        if (bitmap == null) {
            return
        }
        hidePager()
        val stickerBitmap: Drawable = BitmapDrawable(resources, bitmap)
        val bitmapSticker: Sticker = DrawableSticker(stickerBitmap)
        sticker_view.addSticker(bitmapSticker)
    }

    private fun addTextWatermark(text: String, textColor: Int) {
        StickerUtils.addTextSticker(sticker_view, text, textColor)
    }

    fun updateFilter(filter: MagicFilterType) {
        hidePager()
        magic_image.setFilter(filter)
    }

    override fun doOnBackPressed() {
        if (hidePager())
            super.doOnBackPressed()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEvent(event: EventBusBean) {
        // Only events tagged 10001 are handled; their object1 must be a TextWatermarkModel, or the
        // cast throws.
        if (event.tag == 10001) {
            val watermarkModel: TextWatermarkModel = event.object1 as TextWatermarkModel
            addTextWatermark(watermarkModel.text, watermarkModel.textColor)
        }
    }

    companion object {
        private const val paramsPath: String = "paramsPath"
        private const val paramsLocation: String = "paramsLocation"
        @JvmStatic
        fun show(context: Context?, path: String, location: LocationModel?) {
            // A null context starts nothing; otherwise the path and the possibly null location are
            // passed as the extras that getModel reads.
            if (context == null) {
                return
            }
            context.startActivity<UpdatePictureActivity>(paramsPath to path, paramsLocation to location)
        }
    }
}
