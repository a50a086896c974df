/*
 * Renders VIP product options with a name, a price, an optional discount label and a
 * struck-through original price. The option at baseCheckPosition is drawn as selected by switching
 * its layout and three text views to the selected state. The first option is preselected.
 */
package com.bz.ziti.diy.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bz.ziti.diy.R;
import com.bz.ziti.diy.loginAndVip.model.VipGoodsModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class VipConfigAdapter extends BaseCheckPositionAdapter<VipGoodsModel,BaseViewHolder>{

    public VipConfigAdapter() {
        super(R.layout.item_price_vip_center);
        // Preselects the first product.
        baseCheckPosition = 0;
    }


    @Override
    protected void convert(BaseViewHolder helper, VipGoodsModel item) {
        // The discount label is hidden when the paperwork text is empty.
        boolean visible = !TextUtils.isEmpty(item.getPaperWork());
        helper.setVisible(R.id.tvDiscountDesc, visible);
        helper.setText(R.id.tvDiscountDesc, item.getPaperWork());
        helper.setText(R.id.tvVipName, item.getAccName());
        helper.setText(R.id.tvVipPrice, item.getProductPrice());
        if(!TextUtils.isEmpty(item.getProductOriginalPrice())){
            // The original price gets a one-character prefix and the strike-through paint flag.
            helper.setText(R.id.tvOriginalPrice, "\u00A5"+item.getProductOriginalPrice());
            TextView tv =(TextView) helper.getView(R.id.tvOriginalPrice);
            tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            // The text is cleared so a recycled row shows no stale price; the strike flag set
            // earlier stays on the view.
            helper.setText(R.id.tvOriginalPrice, "");
        }
        // Selection is decided by the item's index found by value, so equal items share the first
        // index.
        boolean selected = baseCheckPosition == getItemPosition(item);
        View layout = helper.getView(R.id.vipLayout);
        View tvVipName = helper.getView(R.id.tvVipName);
        View tvVipPriceUnit = helper.getView(R.id.tvVipPriceUnit);
        View tvVipPrice = helper.getView(R.id.tvVipPrice);
        // Setting selected on these views lets their state-list resources switch appearance.
        layout.setSelected(selected);
        tvVipName.setSelected(selected);
        tvVipPriceUnit.setSelected(selected);
        tvVipPrice.setSelected(selected);
    }
}
