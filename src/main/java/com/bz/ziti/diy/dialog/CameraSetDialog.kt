/*
 * Drop-down camera settings panel built on XPopup's partial shadow popup, with segmented tabs for
 * delay and ratio and a check image for the line option. Constructor arguments seed the initial
 * selections, and each control reports changes straight to its own callback. The panel keeps no
 * state beyond its views. When isOnlyShowDelay is true, the ratio and line rows are hidden but
 * still initialized.
 */
package com.bz.ziti.diy.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.bz.ziti.diy.R
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.lxj.xpopup.impl.PartShadowPopupView

class CameraSetDialog(
    val mContext: Context,
    val isOnlyShowDelay: Boolean,
    val delayCount: Int = 0,
    val ratioPos: Int = 2,
    val isShowLine: Boolean = false,
    val onDelayCallback: (Int) -> Unit,
    val onRatioCallback: (Int) -> Unit,
    val onLineCallback: (Boolean) -> Unit
) : PartShadowPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        if (isOnlyShowDelay) {
            findViewById<LinearLayout>(R.id.ll_ratio).visibility = GONE
            findViewById<LinearLayout>(R.id.ll_line).visibility = GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_ratio).visibility = VISIBLE
            findViewById<LinearLayout>(R.id.ll_line).visibility = VISIBLE
        }
        findViewById<SegmentTabLayout>(R.id.tabDelay).setTabData(delayList.toTypedArray())
        // A delayCount of 5 is found at index 2. A value with no label, such as 7 or 0, selects
        // the first tab.
        if (delayList.contains(delayCount.toString())) {
            findViewById<SegmentTabLayout>(R.id.tabDelay).currentTab = delayList.indexOf(delayCount.toString())
        } else {
            findViewById<SegmentTabLayout>(R.id.tabDelay).currentTab = 0
        }
        findViewById<SegmentTabLayout>(R.id.tabDelay).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Position 0 holds the non-numeric label, so it maps to 0 instead of being parsed;
                // position 3 yields 10.
                onDelayCallback.invoke(if (position > 0) delayList[position].toInt() else 0)
            }

            override fun onTabReselect(position: Int) {

            }
        })

        findViewById<SegmentTabLayout>(R.id.tabRatio).setTabData(ratioList.toTypedArray())
        // ratioPos is an index into ratioList, so the default 2 selects 9:16; the ratio callback
        // also receives the index, not the label.
        findViewById<SegmentTabLayout>(R.id.tabRatio).currentTab = ratioPos
        findViewById<SegmentTabLayout>(R.id.tabRatio).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                onRatioCallback.invoke(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })

        findViewById<ImageView>(R.id.iv_check).setSelected(isShowLine)
        findViewById<ImageView>(R.id.iv_check).setOnClickListener {
            // The selected state of the check image is the only record of the line setting; it is
            // flipped first and the new state is passed on.
            findViewById<ImageView>(R.id.iv_check).setSelected(!findViewById<ImageView>(R.id.iv_check).isSelected)
            onLineCallback(findViewById<ImageView>(R.id.iv_check).isSelected)
        }
    }

    companion object {
        /**
         * Every entry except the first parses as an integer delay value.
         */
        val delayList = arrayListOf("无", "3", "5", "10")
        val ratioList = arrayListOf("1:1", "3:4", "9:16")
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_camera_set
    }


}
