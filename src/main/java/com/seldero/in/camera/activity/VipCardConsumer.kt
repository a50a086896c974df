package com.seldero.`in`.camera.activity

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.seldero.`in`.camera.loginAndVip.model.VipCardConfigModel
import com.seldero.`in`.camera.loginAndVip.ui.ActivityTipsDialog
import com.seldero.`in`.camera.loginAndVip.ui.VipCenterActivity
import io.reactivex.rxjava3.functions.Consumer

class VipCardConsumer(private val mainActivity: MainActivity) : Consumer<VipCardConfigModel> {
    override fun accept(vipCard: VipCardConfigModel) {
        if (vipCard.code != 200)
            return
        if (vipCard.obj.imageUrl.isNullOrEmpty()) {
            return
        }
        Glide.with(mainActivity)
            .load(vipCard.obj.imageUrl)
            .into(object : CustomTarget<Drawable>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    ActivityTipsDialog.showDialog(mainActivity,
                        resource,
                        object : ActivityTipsDialog.VipTipListener {
                            override fun doEvent() {
                                VipCenterActivity.show(mainActivity)
                            }
                        })
                }
            })
    }
}
