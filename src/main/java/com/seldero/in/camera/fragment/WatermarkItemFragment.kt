/*
 * Shows a three-column grid of watermark templates for one category, picked by the "params_type"
 * argument, and passes the chosen watermark bitmap to the host MainActivity or
 * UpdatePictureActivity. A tap in the adapter records the position and category, then hides the
 * pager, opens ChangeTextActivity, applies the bitmap at once, or calls showVip. When
 * ChangeTextActivity returns OK for the same category, the returned LocationModel goes to the
 * adapter, and 300 ms later the redrawn item view is captured as a bitmap and applied. An
 * ADCloseEvent resumes a pending tap only after register has been called; onDestroy unregisters.
 */
package com.seldero.`in`.camera.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldero.`in`.camera.R
import com.seldero.`in`.camera.activity.ChangeTextActivity
import com.seldero.`in`.camera.activity.MainActivity
import com.seldero.`in`.camera.activity.UpdatePictureActivity
import com.bz.ziti.diy.ad.ADCloseEvent
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.ad.AdFragment
import com.bz.ziti.diy.adapter.WatermarkAdapter
import com.bz.ziti.diy.entity.LocationModel
import com.bz.ziti.diy.util.ImageUtils
import kotlinx.android.synthetic.main.fragment_watermark_item.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WatermarkItemFragment : AdFragment() {

    private var adapter: WatermarkAdapter? = null
    /**
     * Category 0 to 4; any other value falls through to the data set of category 0.
     */
    private var type: Int = 0
    /**
     * Stays -1 until an item is tapped, and the result callback ignores results while it is -1.
     */
    private var clickItemPosition: Int = -1
    /**
     * Bitmap waiting to be applied; addWatermark clears it after handing it to the host.
     */
    private var clickBitmap: Bitmap? = null
    private var locationModel: LocationModel? = null
    /**
     * Category of a tap still waiting for an ad to close; doVipAdClose resets it to -1, so a later
     * ADCloseEvent cannot apply the same tap twice.
     */
    private var currentClickType: Int = -1
    /**
     * Assigned in initKotlinWidget, so toSelectTime must not run before it.
     */
    private lateinit var mLauncher: ActivityResultLauncher<Intent>

    /**
     * The owner must call this, or adClose never receives ADCloseEvent.
     */
    fun register() {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun adClose(adCloseEvent: ADCloseEvent) {
        // Each category instance may be subscribed, so the class must match
        // AdActivity.curVideoClass and this instance must hold an unfinished tap of its own
        // category.
        if (javaClass.name == AdActivity.curVideoClass && currentClickType == type)
            doVipAdClose()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_watermark_item
    }


    override fun initKotlinWidget() {
        super.initKotlinWidget()
        // Missing arguments give category 0.
        type = arguments?.getInt("params_type") ?: 0
        val datas = when (type) {
            1 -> getData1()
            2 -> getData2()
            3 -> getData3()
            4 -> getData4()
            else -> getData0()
        }
        mLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (clickItemPosition == -1)
                    return@registerForActivityResult
                // This local shadows the field. With null data it is null, never equals this.type,
                // and the result is dropped.
                val type = result.data?.getIntExtra("params_type", 0)
                if (type != this.type) {
                    return@registerForActivityResult
                }
                val model =
                    result.data?.getParcelableExtra<LocationModel>("model") ?: LocationModel()
                setLocationModel(model)
                // Capture the clicked item's rendered view after the adapter has redrawn it
                recycler_watermark.postDelayed({
                    val itemView =
                        recycler_watermark.layoutManager?.findViewByPosition(clickItemPosition)
                    val itemLayout = itemView?.findViewById<View>(R.id.item_ll)
                    clickBitmap = ImageUtils.getViewBitmap(itemLayout)
                    // If capture gives no bitmap, addWatermark returns without calling the host.
                    addWatermark()
                }, 300)
            }
        }
        adapter = WatermarkAdapter(datas, type)
        // Categories 2 and 3 get a second list of 12 ids that pairs index by index with the
        // preview list.
        if (type == 2)
            adapter?.setBitmaps(getData2Bitmap())
        if (type == 3)
            adapter?.setBitmaps(getData3Bitmap())
        adapter?.setListener(object : WatermarkAdapter.Listener {
            override fun onItemClick(bitmap: Bitmap?, position: Int) {
                clickItemPosition = position
                // Set before branching so that adClose can match this tap if it ends in showVip
                // and an ad.
                currentClickType = this@WatermarkItemFragment.type
                // Trace: category 0, position 0 hides the pager and removes the watermark; no
                // bitmap only hides it; category 0, position 1 opens text editing; position 0 of
                // other categories applies at once; any other tap goes to showVip.
                if (this@WatermarkItemFragment.type == 0 && position == 0) {
                    hidePager(true)
                } else if (bitmap == null) {
                    hidePager()
                } else {
                    clickBitmap = bitmap
                    if (this@WatermarkItemFragment.type == 0 && position == 1) {
                        toSelectTime()
                    } else if (position == 0) {
                        doVipAdClose()
                    } else {
                        showVip()
                    }
                }
            }
        })
        recycler_watermark.layoutManager = GridLayoutManager(context, 3)
        recycler_watermark.adapter = adapter
        // Applies a model that setLocationModel stored before the adapter existed.
        adapter?.setLocationModel(locationModel)
    }


    private fun doVipAdClose() {
        currentClickType = -1
        // Categories 0 and 1 go through ChangeTextActivity first. For example, category 2 tapped
        // at position 0 calls addWatermark straight away.
        if (type in arrayOf<Int>(0, 1)) {
            toSelectTime()
        } else {
            addWatermark()
        }
    }

    private fun toSelectTime() {
        val intent = Intent(mContext, ChangeTextActivity::class.java)
        intent.putExtra("params_type", type)
        mLauncher.launch(intent)
    }

    /**
     * The flag is only passed to MainActivity, and other host activities do nothing.
     */
    private fun hidePager(removeWatermark: Boolean = false) {
        when (activity) {
            is MainActivity ->
                (activity as MainActivity).hidePager(removeWatermark)
            is UpdatePictureActivity ->
                (activity as UpdatePictureActivity).hidePager()
        }

    }

    private fun addWatermark() {
        clickBitmap ?: return
        when (activity) {
            is MainActivity ->
                (activity as MainActivity).addWatermark(clickBitmap)
            is UpdatePictureActivity ->
                (activity as UpdatePictureActivity).addWatermark(clickBitmap)
        }
        // Clearing it stops a delayed capture or a repeated event from adding the same bitmap
        // twice.
        clickBitmap = null
    }

    /**
     * Keeps the model so that an adapter built later in initKotlinWidget still receives it.
     */
    fun setLocationModel(model: LocationModel) {
        locationModel = model
        adapter?.setLocationModel(model)
    }

    /**
     * Categories 0 and 1 hold 6 templates each, 2 and 3 hold 12, and 4 holds 4. Position 0 and, in
     * category 0, position 1 have special meaning in onItemClick.
     */
    private fun getData0(): ArrayList<Int> = arrayListOf(
        R.mipmap.ic_watermark0_01,
        R.mipmap.ic_watermark0_02,
        R.mipmap.ic_watermark0_03,
        R.mipmap.ic_watermark0_04,
        R.mipmap.ic_watermark0_05,
        R.mipmap.ic_watermark0_06
    )

    private fun getData1(): ArrayList<Int> = arrayListOf(
        R.mipmap.ic_watermark1_01,
        R.mipmap.ic_watermark1_02,
        R.mipmap.ic_watermark1_03,
        R.mipmap.ic_watermark1_04,
        R.mipmap.ic_watermark1_05,
        R.mipmap.ic_watermark1_06
    )

    private fun getData2(): ArrayList<Int> = arrayListOf(
        R.mipmap.ic_watermark2_01,
        R.mipmap.ic_watermark2_02,
        R.mipmap.ic_watermark2_03,
        R.mipmap.ic_watermark2_04,
        R.mipmap.ic_watermark2_05,
        R.mipmap.ic_watermark2_06,
        R.mipmap.ic_watermark2_07,
        R.mipmap.ic_watermark2_08,
        R.mipmap.ic_watermark2_09,
        R.mipmap.ic_watermark2_10,
        R.mipmap.ic_watermark2_11,
        R.mipmap.ic_watermark2_12
    )

    private fun getData2Bitmap(): ArrayList<Int> = arrayListOf(
        R.mipmap.ic_watermark2_01_,
        R.mipmap.ic_watermark2_02_,
        R.mipmap.ic_watermark2_03_,
        R.mipmap.ic_watermark2_04_,
        R.mipmap.ic_watermark2_05_,
        R.mipmap.ic_watermark2_06_,
        R.mipmap.ic_watermark2_07_,
        R.mipmap.ic_watermark2_08_,
        R.mipmap.ic_watermark2_09_,
        R.mipmap.ic_watermark2_10_,
        R.mipmap.ic_watermark2_11_,
        R.mipmap.ic_watermark2_12_
    )

    private fun getData3(): ArrayList<Int> = arrayListOf(
        R.mipmap.ic_watermark3_01,
        R.mipmap.ic_watermark3_02,
        R.mipmap.ic_watermark3_03,
        R.mipmap.ic_watermark3_04,
        R.mipmap.ic_watermark3_05,
        R.mipmap.ic_watermark3_06,
        R.mipmap.ic_watermark3_07,
        R.mipmap.ic_watermark3_08,
        R.mipmap.ic_watermark3_09,
        R.mipmap.ic_watermark3_10,
        R.mipmap.ic_watermark3_11,
        R.mipmap.ic_watermark3_12
    )

    private fun getData3Bitmap(): ArrayList<Int> = arrayListOf(
        R.mipmap.ic_watermark3_01_,
        R.mipmap.ic_watermark3_02_,
        R.mipmap.ic_watermark3_03_,
        R.mipmap.ic_watermark3_04_,
        R.mipmap.ic_watermark3_05_,
        R.mipmap.ic_watermark3_06_,
        R.mipmap.ic_watermark3_07_,
        R.mipmap.ic_watermark3_08_,
        R.mipmap.ic_watermark3_09_,
        R.mipmap.ic_watermark3_10_,
        R.mipmap.ic_watermark3_11_,
        R.mipmap.ic_watermark3_12_
    )

    private fun getData4(): ArrayList<Int> = arrayListOf(
        R.mipmap.ic_watermark4_01,
        R.mipmap.ic_watermark4_02,
        R.mipmap.ic_watermark4_03,
        R.mipmap.ic_watermark4_04
    )

    override fun onDestroy() {
        // Unregisters before teardown so that no ADCloseEvent reaches a destroyed fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
