/*
 * Shows the filter types from Constants.FILTER_TYPES as a horizontal list and passes a tapped
 * filter to the host activity, which may be UpdatePictureActivity or MainActivity. Users who are
 * not VIP get the VIP prompt instead for later entries.
 */
package com.bz.ziti.diy.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bz.ziti.diy.R
import com.bz.ziti.diy.activity.MainActivity
import com.bz.ziti.diy.activity.UpdatePictureActivity
import com.bz.ziti.diy.ad.AdFragment
import com.bz.ziti.diy.adapter.FilterAdapter
import com.bz.ziti.diy.loginAndVip.UserManager
import com.zero.magicshow.common.utils.Constants
import kotlinx.android.synthetic.main.fragment_filter.*

class FilterFragment : AdFragment() {
    private lateinit var filterAdapter: FilterAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_filter
    }

    override fun initKotlinWidget() {
        filterAdapter = FilterAdapter(Constants.FILTER_TYPES.toMutableList())
        filterAdapter.setOnItemClickListener { _, _, position ->
            // Only the first four filters are free for non-VIP users
            if (UserManager.getInstance().isVip) {
                updateFilter(position)
            } else if (position > 3) {
                showVip()
            } else {
                updateFilter(position)
            }
        }
        recycler_filter.adapter = filterAdapter
        recycler_filter.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun updateFilter(position: Int) {
        // The filter is sent on only when updateCheck returns true. When it returns false, the
        // activity is not called.
        if (filterAdapter.updateCheck(position)) {
            val filterType = filterAdapter.getItem(position)
            // If the host is any other activity type, neither branch matches and the filter is
            // quietly dropped.
            when (val a = activity) {
                is UpdatePictureActivity -> a.updateFilter(filterType)
                is MainActivity -> a.updateFilter(filterType)
            }
        }
    }
}
