/*
 * Lists VIP purchase options, highlighting the one at baseCheckPosition, which starts at the first
 * item. Each row shows the option's price, struck-through original price, name and remark.
 */
package com.bz.ziti.diy.adapter

import android.graphics.Paint
import android.widget.TextView
import com.bz.ziti.diy.R
import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VipForeverPayAdapter :
    BaseCheckPositionAdapter<VipGoodsModel, BaseViewHolder>(R.layout.item_vip_pay_forever) {

    init {
        baseCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: VipGoodsModel) {
        // Selection is matched by the item's list position, not by the goods model, so the
        // highlight follows the index.
        if (getItemPosition(item) == baseCheckPosition) {
            holder.setBackgroundResource(R.id.viewBg,
                R.mipmap.bp_vip_sel)
        } else {
            holder.setBackgroundResource(R.id.viewBg,
                R.mipmap.bp_vip_nor)
        }
        holder.setText(R.id.tvPrice, item.productPrice)
        val tvOriginalPrice = holder.getView<TextView>(R.id.tvOriginalPrice)
        // OR keeps the view's existing paint flags while adding strike-through, so reused holders
        // stay struck through.
        tvOriginalPrice.paintFlags =
            tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.setText(R.id.tvOriginalPrice,
            "原价:¥${item.productOriginalPrice}")
        holder.setText(R.id.tvVipType, item.productName)
        holder.setText(R.id.tvVipTips, item.remark)
    }
}
