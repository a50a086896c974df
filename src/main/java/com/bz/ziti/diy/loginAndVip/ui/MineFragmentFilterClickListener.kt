/*
 * Throttles clicks so that openFilter runs on MainActivity only if more than time ms have passed
 * since the view's lastClickTime, which each accepted click resets.
 */
package com.bz.ziti.diy.loginAndVip.ui

import android.view.View
import android.widget.Checkable
import com.bz.ziti.diy.activity.MainActivity
import com.bz.ziti.diy.util.click.lastClickTime

class MineFragmentFilterClickListener(
    private val singleClickView: View,
    private val time: Long,
    private val fragment: MineFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Elapsed time is measured on singleClickView, not on v; Checkable views skip the
        // throttle.
        if (currentTimeMillis - singleClickView.lastClickTime > time || singleClickView is Checkable) {
            singleClickView.lastClickTime = currentTimeMillis

            (fragment.activity as MainActivity).openFilter()
        }
    }
}
