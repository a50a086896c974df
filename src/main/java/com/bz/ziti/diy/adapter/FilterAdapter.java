/*
 * Lists filter types with a thumbnail and a name taken from FilterTypeHelper. The label of the
 * selected filter is highlighted in a fixed color, and others get a white background. The iv_item2
 * view is hidden for the first four positions. updateCheck moves the highlight and redraws the
 * affected rows.
 */
package com.bz.ziti.diy.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.bz.ziti.diy.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<MagicFilterType, BaseViewHolder> {

    public FilterAdapter(List<MagicFilterType> data) {
        super(R.layout.item_filter, data);
    }

    /**
     * Index of the highlighted filter; starts at 0, so the first filter is highlighted until
     * updateCheck is called.
     */
    private int currentCheck = 0;

    @Override
    protected void convert(BaseViewHolder helper, MagicFilterType item) {
        helper.setImageResource(R.id.iv_item1, FilterTypeHelper.FilterType2Thumb(item));
        TextView view = helper.getView(R.id.tv_item);
        view.setText(FilterTypeHelper.FilterType2Name(item));
        // The index is looked up by value in the data list.
        int position = getItemPosition(item);
        if (currentCheck == getItemPosition(item)) {
                view.setBackgroundColor(Color.parseColor("#FF8000"));
        } else {
            view.setBackgroundColor(Color.WHITE);
        }
        // setGone hides iv_item2 for positions 0 to 3; it is visible only from index 4 on.
        helper.setGone(R.id.iv_item2, position <= 3);
    }

    /**
     * Returns false with no redraw if the index is unchanged. The caller must pass an index inside
     * the list, because both the old and new rows are redrawn.
     */
    public boolean updateCheck(int newCheck) {
        if (currentCheck == newCheck) { //勾没有变化
            return false;
        }
        int oldPosition = currentCheck;
        currentCheck = newCheck;
        notifyItemChanged(oldPosition);
        notifyItemChanged(currentCheck);
        return true;
    }

}
