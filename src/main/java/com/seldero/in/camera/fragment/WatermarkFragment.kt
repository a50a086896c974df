/*
 * Hosts four watermark pages in a tabbed pager, built in the same order as the titles (location,
 * date, icon, text). Each page is told its index through the "params_type" argument. A
 * LocationModel can arrive through updateLocationModel before or after the pages exist.
 * initKotlinWidget pushes any model that was stored earlier to the new pages.
 */
package com.seldero.`in`.camera.fragment

import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.adapter.FragmentAdapter
import com.bz.ziti.diy.base.BaseFragment
import com.bz.ziti.diy.entity.LocationModel
import com.qmuiteam.qmui.widget.QMUIViewPager

/**
 * @Description: 水印的fragment
 */
class WatermarkFragment : BaseFragment() {
    /**
     * Starts empty, so a call to updateLocationModel before initKotlinWidget only stores the
     * model.
     */
    private var fragments: MutableList<WatermarkItemFragment> = mutableListOf()
    private var locationModel: LocationModel? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_watermark
    }

    override fun initKotlinWidget() {
        super.initKotlinWidget()
        val titles = arrayListOf("位置", "日期", "图标", "文案")
        fragments = arrayListOf(
            getFragment(0),
            getFragment(1),
            getFragment(2),
            getFragment(3)
        )
        val fragmentAdapter = FragmentAdapter(childFragmentManager, ArrayList<BaseFragment>(fragments), titles)
        requireView().findViewById<QMUIViewPager>(R.id.pager_watermark).adapter = fragmentAdapter
        requireView().findViewById<TabLayout>(R.id.tl_watermark).setupWithViewPager(requireView().findViewById(R.id.pager_watermark))
        // With the limit at 4, every page stays alive, so all of them keep their state and receive
        // location updates.
        requireView().findViewById<QMUIViewPager>(R.id.pager_watermark).offscreenPageLimit = fragments.size

        if (this.locationModel != null) {
            fragments.forEach {
                it.setLocationModel(this.locationModel ?: LocationModel())
            }
        }
    }

    /**
     * For example, type 2 creates the page under the icon tab, following the title order.
     */
    fun getFragment(type: Int): WatermarkItemFragment {
        val fragment = WatermarkItemFragment()
        val bundle = Bundle()
        bundle.putInt("params_type", type)
        fragment.arguments = bundle
        return fragment
    }

    fun updateLocationModel(model: LocationModel) {
        if (this.locationModel == null) {
            this.locationModel = model
        } else {
            // Later models are copied into the stored instance, so the stored reference never
            // changes; the pages, however, are handed the new model itself.
            this.locationModel!!.copyModelAddress(model)
        }
        fragments.forEach {
            it.setLocationModel(model)
        }
    }
}
