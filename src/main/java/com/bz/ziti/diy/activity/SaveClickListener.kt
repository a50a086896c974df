/*
 * Debounced save button for the edit screen. An accepted click writes every item and then the
 * sticker bean through LitePal, shows a tip on the save card, and posts an EventBusBean with tag
 * 10011 that carries the bean. Clicks within time milliseconds of the last are dropped unless the
 * target is Checkable.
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

class SaveClickListener(private val target: View, private val time: Long, private val activity: EditStickActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - target.getLastClickTime() > time || target is Checkable) {
            target.setLastClickTime(currentTime)
            activity.items.forEach { it.save() }
            activity.stickBean.save()
            activity.showNormalTip(activity.findViewById<CardView>(R.id.to_save), "保存成功")
            EventBus.getDefault().post(EventBusBean(10011, activity.stickBean))
        }
    }

}
