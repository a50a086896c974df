/*
 * Shows one coupon image per row, loaded by Glide from each CouponModel's URL.
 */
package com.bz.ziti.diy.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bz.ziti.diy.R;
import com.bz.ziti.diy.loginAndVip.model.CouponModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class VipCouponAdapter extends BaseQuickAdapter<CouponModel, BaseViewHolder> {

    public VipCouponAdapter() {
        super(R.layout.item_vip_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponModel item) {
        // Glide.with(getContext()) ties the load to the adapter's context, and into replaces any
        // earlier load on the recycled ImageView.
        Glide.with(getContext()).load(item.getRetUrl()).into((ImageView) helper.getView(R.id.ivCoupon));
    }

}
