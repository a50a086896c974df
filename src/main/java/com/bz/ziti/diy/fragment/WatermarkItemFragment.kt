/*
 * Shows a three-column grid of watermark templates for one category, picked by the "params_type"
 * argument, and passes a bitmap snapshot of the tapped item to the host when it is an
 * UpdatePictureActivity. A tap goes through the adapter listener, which may act at once, open
 * ChangeTextActivity for editing, or start the VIP flow that the ad-close event resumes. The steps
 * share clickItemPosition, clickBitmap and currentClickType, so a tap must set them before the
 * activity result or the ad-close callback reads them.
 */
package com.bz.ziti.diy.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bz.ziti.diy.R
import com.bz.ziti.diy.activity.ChangeTextActivity
import com.bz.ziti.diy.activity.MainActivity
import com.bz.ziti.diy.activity.UpdatePictureActivity
import com.bz.ziti.diy.ad.ADCloseEvent
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.ad.AdFragment
import com.bz.ziti.diy.adapter.WatermarkAdapter
import com.bz.ziti.diy.entity.LocationModel
import com.bz.ziti.diy.util.ImageUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WatermarkItemFragment : AdFragment() {
    private var adapter: WatermarkAdapter? = null
    private var type: Int = 0
    private lateinit var mLauncher: ActivityResultLauncher<Intent>
    private var locationModel: LocationModel? = null
    /**
     * Adapter position of the last tapped item; -1 means no tap yet, and an activity result is
     * then ignored.
     */
    private var clickItemPosition: Int = -1
    /**
     * Category waiting on the VIP or ad flow: set to type before showVip and reset to -1 in
     * doVipAdClose, so one tap is resumed at most once.
     */
    private var currentClickType: Int = -1

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun adClose(event: ADCloseEvent?) {
        // The class-name check ties the event to this fragment class, and currentClickType == type
        // picks the one instance whose tap started the flow. For example, a type 2 fragment that
        // called showVip holds 2, while the others hold -1.
        if (javaClass.name == AdActivity.curVideoClass && currentClickType == type) {
            doVipAdClose()
        }
    }

    private fun doVipAdClose() {
        currentClickType = -1
        // Categories 0 and 1 open ChangeTextActivity first, and the watermark is added when its
        // result returns; every other category adds the captured bitmap at once.
        if (arrayOf(0, 1).contains(type)) {
            toSelectTime()
        } else {
            addWatermark()
        }
    }

    private fun toSelectTime() {
        val i = Intent(mContext, ChangeTextActivity::class.java)
        // The type is sent out so the result handler can check that the result belongs to this
        // category.
        i.putExtra("params_type", type)
        mLauncher.launch(i)
    }

    private fun hidePager(removeWatermark: Boolean = false) {
        // Only UpdatePictureActivity reacts; a MainActivity host or any other host does nothing.
        when (val currentActivity = activity) {
            is MainActivity -> {
            }

            is UpdatePictureActivity -> {
                currentActivity.hidePager()
            }
        }
    }

    private fun addWatermark() {
        // Without a captured bitmap this does nothing. Clearing it afterwards means a repeat call
        // adds nothing until a new tap or result sets it again.
        val clickBitmap = clickBitmap ?: return
        when (val currentActivity = activity) {
            is MainActivity -> {
            }

            is UpdatePictureActivity -> {
                currentActivity.addWatermark(clickBitmap)
            }
        }
        this.clickBitmap = null
    }

    private var clickBitmap: Bitmap? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_watermark_item
    }

    override fun initKotlinWidget() {
        super.initKotlinWidget()
        // A missing argument gives 0, and any value outside 1 to 4 also falls back to getData0.
        type = arguments?.getInt("params_type", 0) ?: 0
        val data = when (type) {
            1 -> getData1()
            2 -> getData2()
            3 -> getData3()
            4 -> getData4()
            else -> getData0()
        }
        mLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    if (clickItemPosition == -1) return@registerForActivityResult
                    val tempType = result.data?.getIntExtra("params_type", 0)
                    // getIntExtra defaults to 0, so a result without a type counts as category 0;
                    // a result for another category is dropped.
                    if (tempType == null || tempType != type) return@registerForActivityResult
                    val tempModel = result.data?.getParcelableExtra<LocationModel>("model")
                    // A missing model becomes a default LocationModel, which goes to the adapter
                    // so the item shows the edited data.
                    setLocationModel(tempModel ?: LocationModel())
                    // The item's item_ll view is captured after 300 ms instead of at once.
                    // findViewByPosition gives null if that position has no laid-out view.
                    requireView().findViewById<RecyclerView>(R.id.recycler_watermark).postDelayed({
                        val tempItemView = requireView().findViewById<RecyclerView>(R.id.recycler_watermark).layoutManager?.findViewByPosition(clickItemPosition)?.findViewById<View>(R.id.item_ll)
                        clickBitmap = ImageUtils.getViewBitmap(tempItemView)
                        addWatermark()
                    }, 300)
                }
            }
        adapter = WatermarkAdapter(data, type)
        // Categories 2 and 3 also get a second list of drawables, index-aligned with their 12 grid
        // entries.
        if (type == 2) {
            adapter?.setBitmaps(getData2Bitmap())
        }
        if (type == 3) {
            adapter?.setBitmaps(getData3Bitmap())
        }
        // Type 0 at position 0, or any null bitmap, only calls hidePager. Type 0 at position 1
        // opens the editor directly, and position 0 of another type skips the VIP prompt. For
        // example, type 3 at position 5 with a bitmap sets currentClickType to 3 and calls
        // showVip.
        adapter?.setListener { bitmaps, position ->
            clickItemPosition = position
            if (type == 0 && position == 0) {
                hidePager(true)
            } else if ((bitmaps == null)) {
                hidePager()
            } else {
                clickBitmap = bitmaps
                if (type == 0 && position == 1) {
                    toSelectTime()
                } else if (position == 0) {
                    doVipAdClose()
                } else {
                    currentClickType = type
                    showVip()
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_watermark).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recycler_watermark).adapter = adapter
        // Applies a model that was set before the adapter existed.
        adapter?.setLocationModel(locationModel)
    }

    /**
     * Stores the model and forwards it only if the adapter exists; the launcher result also calls
     * this.
     */
    fun setLocationModel(model: LocationModel) {
        locationModel = model
        adapter?.setLocationModel(locationModel)
    }

    /**
     * Six entries, so the category 0 grid has two rows of three.
     */
    private fun getData0() = arrayListOf(
        R.mipmap.ic_watermark0_01,
        R.mipmap.ic_watermark0_02,
        R.mipmap.ic_watermark0_03,
        R.mipmap.ic_watermark0_04,
        R.mipmap.ic_watermark0_05,
        R.mipmap.ic_watermark0_06,
    )

    private fun getData1() = arrayListOf(
        R.mipmap.ic_watermark1_01,
        R.mipmap.ic_watermark1_02,
        R.mipmap.ic_watermark1_03,
        R.mipmap.ic_watermark1_04,
        R.mipmap.ic_watermark1_05,
        R.mipmap.ic_watermark1_06,
    )

    private fun getData2() = arrayListOf(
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
        R.mipmap.ic_watermark2_12,
    )
    /**
     * Index-aligned with getData2 and passed only through setBitmaps.
     */
    private fun getData2Bitmap() = arrayListOf(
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
        R.mipmap.ic_watermark2_12_,
    )

    private fun getData3() = arrayListOf(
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
        R.mipmap.ic_watermark3_12,
    )

    /**
     * Index-aligned with getData3 and used only for category 3.
     */
    private fun getData3Bitmap() = arrayListOf(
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
        R.mipmap.ic_watermark3_12_,
    )

    /**
     * Four entries, so the second row of the category 4 grid holds one item.
     */
    private fun getData4() = arrayListOf(
        R.mipmap.ic_watermark4_01,
        R.mipmap.ic_watermark4_02,
        R.mipmap.ic_watermark4_03,
        R.mipmap.ic_watermark4_04,
    )
}
