/*
 * Shows a list of color ints, each tinting an icon. The entry at position 0 uses a different icon
 * and never shows the check mark. The selection from the base class drives which row shows the
 * mark.
 */
package com.bz.ziti.diy.adapter;

import android.widget.ImageView;

import com.bz.ziti.diy.R;
import com.bz.ziti.diy.util.ThisUtils2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ColorAdapter extends BaseCheckPositionAdapter<Integer, BaseViewHolder> {
    public ColorAdapter(int checkPosition) {
        // With no list given, colors come from ThisUtils2.getColorList.
        super(R.layout.item_color, ThisUtils2.getColorList());
        baseCheckPosition = checkPosition;
    }

    public ColorAdapter(int checkPosition, List<Integer> data) {
        super(R.layout.item_color, data);
        baseCheckPosition = checkPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        ImageView ivItem = helper.getView(R.id.iv_item2);
        // The index is found by value, so if a color appears twice both rows resolve to its first
        // index.
        int Position = getItemPosition(item);
        if (Position != 0) {
            ivItem.setImageResource(R.mipmap.icon_color);
        } else {
            ivItem.setImageResource(R.mipmap.icon_colorful);
        }
        ivItem.setColorFilter(item);
        // The mark shows only on the selected row, and never on row 0.
        helper.setVisible(R.id.iv_item1, (Position == baseCheckPosition) && Position != 0);
    }

    /**
     * 通过数据项更新position
     */
    public void updateCheckPositionByData(Integer checkData) {
        // A color not in the list gets index -1 and falls back to selecting position 0.
        int checkData_position = getItemPosition(checkData);
        if (checkData_position >= 0 && checkData_position < getItemCount()) {
            updateCheckPosition(checkData_position);
        } else {
            updateCheckPosition(0);
        }
    }
}
