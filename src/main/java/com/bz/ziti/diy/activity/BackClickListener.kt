/*
 * Finishes the edit activity on click, but ignores clicks that come within time milliseconds of
 * the last click recorded on target; Checkable targets skip that check. With time 500, clicks at
 * 1000 and 1300 ms finish only once.
 */
package com.bz.ziti.diy.activity

import android.view.View
import android.widget.Checkable
import com.bz.ziti.diy.util.click.getLastClickTime
import com.bz.ziti.diy.util.click.setLastClickTime

class BackClickListener(private val target: View, private val time: Long, private val activity: EditStickActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - target.getLastClickTime() > time || target is Checkable) {
            target.setLastClickTime(currentTime)
            activity.finish()
        }
    }

}
