/*
 * Renders a popup's CommonModel entries as title rows, with the first row set as the checked
 * position when the adapter is created.
 */
package com.bz.ziti.diy.adapter

import android.widget.TextView
import com.bz.ziti.diy.R
import com.bz.ziti.diy.entity.CommonModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PopupListAdapter :
    BaseCheckPositionAdapter<CommonModel, BaseViewHolder>(R.layout.item_popup_window_list) {

    init {
        baseCheckPosition = 0
    }

    override fun convert(helper: BaseViewHolder, item: CommonModel) {
        helper.getView<TextView>(com.seldero.`in`.camera.R.id.tvTitle).text =(item.title)
    }
}
