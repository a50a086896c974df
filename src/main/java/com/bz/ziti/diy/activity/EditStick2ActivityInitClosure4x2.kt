package com.bz.ziti.diy.activity

import com.bz.ziti.diy.entity.StickBean

internal class EditStick2ActivityInitClosure4x2(private val activity: EditStick2Activity) :
    (StickBean) -> Unit {
    override fun invoke(it: StickBean) {
        activity.runOnUiThread {
            activity.toNotify()
        }
    }
}
