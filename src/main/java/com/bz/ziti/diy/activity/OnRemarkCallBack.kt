/*
 * Puts the text from the remark popup into the sticker's remark, then refreshes the edit screen.
 */
package com.bz.ziti.diy.activity

import com.bz.ziti.diy.view.PopRemarkView

class OnRemarkCallBack internal constructor(private val activity: EditStickActivity) : PopRemarkView.OnCallBack {
    override fun call(content: String) {
        activity.stickBean.remark = content
        activity.toNotify()
    }
}
