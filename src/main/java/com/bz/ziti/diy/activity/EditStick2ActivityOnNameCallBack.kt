/*
 * Writes the text returned by the name popup into the bean's name and refreshes the activity.
 */
package com.bz.ziti.diy.activity

import com.bz.ziti.diy.view.PopRemarkView

class EditStick2ActivityOnNameCallBack internal constructor(private val activity: EditStick2Activity) :
    PopRemarkView.OnCallBack {
    override fun call(content: String) {
        activity.stickBean.name = content
        activity.toNotify()
    }
}
