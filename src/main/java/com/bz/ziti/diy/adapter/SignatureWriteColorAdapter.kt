/*
 * Shows one swatch per int color in Params.signColor, passed as the initial data, painting it onto
 * each item's view background.
 */
package com.bz.ziti.diy.adapter

import com.bz.ziti.diy.R
import com.bz.ziti.diy.entity.Params
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SignatureWriteColorAdapter :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_signature_write_color,
        Params.signColor
    ) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setBackgroundColor(R.id.qiv2_color,item)
    }
}
