/*
 * Saves the edited stick when the save view is clicked. It uses a time-window guard that drops
 * repeat clicks unless the view is Checkable.
 */
package com.bz.ziti.diy.activity

import android.view.View
import android.widget.Checkable

import androidx.cardview.widget.CardView

import com.bz.ziti.diy.R
import com.bz.ziti.diy.entity.event.EventBusBean
import com.bz.ziti.diy.util.click.getLastClickTime
import com.bz.ziti.diy.util.click.setLastClickTime

import org.greenrobot.eventbus.EventBus

class EditStick2ActivitySaveClickListener(
    private val view: View,
    private val time: Long,
    private val activity: EditStick2Activity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within the interval, except for checkable views
        if (currentTimeMillis - getLastClickTime(view) > time || view is Checkable) {
            setLastClickTime(view, currentTimeMillis)
            // Every item is saved before the bean itself.
            activity.items.forEach { it.save() }
            activity.stickBean.save()
            // The success tip is anchored to the to_save card.
            activity.showNormalTip(activity.findViewById<CardView>(R.id.to_save), "保存成功")
            // Posts an event with code 10011 carrying the saved bean to subscribers.
            EventBus.getDefault()
                .post(EventBusBean(10011, activity.stickBean))
        }
    }
}
