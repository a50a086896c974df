/*
 * Binds VIP goods into a list where one row is highlighted as selected, using the base class's
 * baseCheckPosition as the selected index. Each bind compares the row's position with that index
 * to pick the background and title color. It then fills in the name and price, and shows an
 * animated tip only when the item has paperwork text.
 */
package com.seldero.`in`.camera.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bz.ziti.diy.adapter.BaseCheckPositionAdapter
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel

class VipRetentionVipAdapter : BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder>(R.layout.dialog_zzvip_item) {
    init {
        // The first row starts out selected.
        baseCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        if (getItemPosition(item) == baseCheckPosition) {
            holder.setImageResource(R.id.iv_bg, R.mipmap.bp_vip_sel)
            holder.setTextColor(R.id.tv_viptype, Color.parseColor("#FFB77C2F"))
        } else {
            holder.setImageResource(R.id.iv_bg, R.mipmap.bp_vip_nor)
            holder.setTextColor(R.id.tv_viptype, Color.parseColor("#505050"))
        }
        holder.setText(R.id.tv_viptype, item.accName)
        holder.setText(R.id.tv_price, item.zPrice)
        val zTips:TextView = holder.getView(R.id.tvDiscoverTips)
            if (!TextUtils.isEmpty(item.zPaperWork)) {
                zTips.visibility = View.VISIBLE
                zTips.text = item.zPaperWork
                // The animation is loaded and started again on every bind of a row that shows a
                // tip.
                val shake: Animation = AnimationUtils.loadAnimation(context, R.anim.anim_small)
                zTips.animation = shake
                zTips.animation.start()
            } else {
                // This must be reset because holders are reused; without it, a tip from an earlier
                // row would stay visible.
                zTips.visibility = View.GONE
            }
    }
}
