/*
 * Shows the filters from Constants.FILTER_TYPES in a horizontal list and sends a tapped filter to
 * the host activity. Every tap passes a VIP check: non-VIP users who tap a position above 3 get
 * showVip, and every other tap goes to updateFilter. updateFilter asks the adapter to check that
 * index, and only when the adapter reports true does it pass the filter on to
 * UpdatePictureActivity or MainActivity.
 */
package com.seldero.`in`.camera.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.seldero.`in`.camera.R
import com.seldero.`in`.camera.activity.MainActivity
import com.seldero.`in`.camera.activity.UpdatePictureActivity
import com.bz.ziti.diy.ad.AdFragment
import com.bz.ziti.diy.adapter.FilterAdapter
import com.bz.ziti.diy.loginAndVip.UserManager
import com.zero.magicshow.common.utils.Constants

class FilterFragment : AdFragment() {
    private lateinit var filterAdapter: FilterAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_filter
    }

    override fun initKotlinWidget() {
        // Copies the constant list, so the adapter gets its own mutable list.
        val list = Constants.FILTER_TYPES.toMutableList()
        filterAdapter = FilterAdapter(list)
        filterAdapter.setOnItemClickListener { adapter, view, index ->
            val userManager = UserManager.getInstance()
            if (userManager.isVip) {
                updateFilter(index)
            } else {
                // Non-VIP users may only use the first four filters
                if (index > 3) {
                    showVip()
                } else {
                    updateFilter(index)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_filter).adapter = filterAdapter

        requireView().findViewById<RecyclerView>(R.id.recycler_filter).layoutManager = LinearLayoutManager(

            context,
            LinearLayoutManager.HORIZONTAL,

            false
        )
        (requireView().findViewById<RecyclerView>(R.id.recycler_filter).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun updateFilter(index: Int) {
        // When updateCheck returns false, no filter is sent to the activity.
        val updateCheck = filterAdapter.updateCheck(index)
        if (updateCheck) {
            val filterType = filterAdapter.getItem(index)
            // Any host other than these two activities receives nothing.
            when (val activity = this.activity) {
                is UpdatePictureActivity -> {
                    activity.updateFilter(filterType)
                }

                is MainActivity -> {
                    activity.updateFilter(filterType)
                }
            }
        }
    }
}
