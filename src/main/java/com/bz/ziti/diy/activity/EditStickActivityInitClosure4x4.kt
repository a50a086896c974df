package com.bz.ziti.diy.activity

import com.bz.ziti.diy.view.PopRemarkView

class EditStickActivityInitClosure4x4 internal constructor(private val activity: EditStickActivity) : PopRemarkView.OnCallBack {
    override fun call(content: String) {
        activity.stickBean.remark = content
        activity.toNotify()
    }
}
