/*
 * Puts the text from the remark popup into the sticker's name, then refreshes the edit screen.
 */
package com.bz.ziti.diy.activity

import com.bz.ziti.diy.view.PopRemarkView

class OnNameCallBack internal constructor(private val activity: EditStickActivity) : PopRemarkView.OnCallBack {
    override fun call(content: String) {
        activity.stickBean.name = content
        activity.toNotify()
    }
}
