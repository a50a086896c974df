/*
 * Writes the text returned by the remark popup into the bean's remark and refreshes the activity.
 */
package com.bz.ziti.diy.activity

import com.bz.ziti.diy.view.PopRemarkView

class EditStick2ActivityOnRemarkCallBack internal constructor(private val activity: EditStick2Activity) :
    PopRemarkView.OnCallBack {
    override fun call(content: String) {
        activity.stickBean.remark = content
        activity.toNotify()
    }
}
