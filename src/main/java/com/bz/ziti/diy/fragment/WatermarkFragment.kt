/*
 * Holds four WatermarkItemFragment pages in a ViewPager tied to a tab layout. Each page gets its
 * type index through the "params_type" argument. The fragment also keeps one LocationModel and
 * passes it to every page, both when the pages are built and on each update.
 */
package com.bz.ziti.diy.fragment

import android.os.Bundle
import com.bz.ziti.diy.R
import com.bz.ziti.diy.adapter.FragmentAdapter
import com.bz.ziti.diy.base.BaseFragment
import com.bz.ziti.diy.entity.LocationModel
import kotlinx.android.synthetic.main.fragment_watermark.*

class WatermarkFragment : BaseFragment() {
    private var fragments: ArrayList<BaseFragment> = arrayListOf()
    // Stays null until the first updateLocationModel call. Later updates copy the address into
    // this same object instead of replacing it.
    private var locationModel: LocationModel? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_watermark
    }

    override fun initKotlinWidget() {
        super.initKotlinWidget()
        val titles = arrayListOf("位置", "日期", "图标", "文案")
        // The indices 0 to 3 follow the order of titles, so each tab label matches its page type.
        fragments = arrayListOf(
                getFragment(0),
                getFragment(1),
                getFragment(2),
                getFragment(3)
        )
        pager_watermark.adapter = FragmentAdapter(childFragmentManager, fragments, titles)
        tl_watermark.setupWithViewPager(pager_watermark)
        // A limit equal to the page count (4) keeps all four pages alive, so each one can still
        // receive location updates when it is off screen.
        pager_watermark.offscreenPageLimit = fragments.size
        // Passes on a model that arrived before the views were built, so newly created pages start
        // with it.
        if (locationModel != null) {
            for (fragment in fragments) {
                (fragment as WatermarkItemFragment).setLocationModel(locationModel ?: LocationModel())
            }
        }
    }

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
            this.locationModel?.copyModelAddress(model)
        }
        // Before initKotlinWidget runs, the list is empty and only the stored model changes. Note
        // that the pages receive the argument model, not the stored object.
        for (fragment in fragments) {
            (fragment as WatermarkItemFragment).setLocationModel(model)
        }
    }

}
