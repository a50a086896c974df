/*
 * Closes the edit screen when the bound view is clicked, but drops clicks arriving within time
 * milliseconds of the last accepted one, unless the view is Checkable.
 */
package com.bz.ziti.diy.activity

import android.view.View
import android.widget.Checkable

import com.bz.ziti.diy.util.click.getLastClickTime
import com.bz.ziti.diy.util.click.setLastClickTime

class EditStick2ActivityBackClickListener(
    private val view: View,
    private val time: Long,
    private val activity: EditStick2Activity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except for checkable views
        if (currentTime - getLastClickTime(view) > time || view is Checkable) {
            // The stamp is taken before finishing, so a quick second tap falls inside the window.
            setLastClickTime(view, currentTime)
            activity.finish()
        }
    }
}
