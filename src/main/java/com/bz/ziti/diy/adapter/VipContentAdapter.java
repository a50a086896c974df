/*
 * Shows one image per item, where each item is a drawable resource id set on ivVipContent.
 */
package com.bz.ziti.diy.adapter;

import com.bz.ziti.diy.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class VipContentAdapter extends BaseQuickAdapter<Integer,BaseViewHolder>{

    public VipContentAdapter() {
        super(R.layout.item_vip_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.ivVipContent, item);
    }
}
