/*
 * Shows filter entries in a RecyclerView with one highlighted row: convert sets each row's icon
 * and name, painting the name orange when its position equals currentCheck and white otherwise,
 * and updateCheck moves the highlight by redrawing only the old and new rows.
 */
package com.seldero.in.camera.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldero.in.camera.R;
import com.seldero.in.camera.entity.FilterModel;

import java.util.List;

public class FilterPictureAdapter extends BaseQuickAdapter<FilterModel, BaseViewHolder> {

    /**
     * Starts at 0, so the first entry is highlighted before any updateCheck call.
     */
    private int currentCheck = 0;

    public FilterPictureAdapter(List<FilterModel> data) {
        super(R.layout.item_filter, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FilterModel item) {

        helper.setImageResource(R.id.iv_item1, item.getIconId());
        TextView textView = helper.getView(R.id.tv_item);
        textView.setText(item.getName());
        int itemPosition = getItemPosition(item);
        if (currentCheck == getItemPosition(item)) {
            textView.setBackgroundColor(Color.parseColor("#FF8000"));
        } else {
            textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // Hides the second image for positions 0 to 3 and shows it from position 4 on.
        helper.setGone(R.id.iv_item2, (itemPosition <= 3));

    }

    public void updateCheck(int position) {
        int old = currentCheck;
        currentCheck = position;
        notifyItemChanged(old);
        notifyItemChanged(currentCheck);
    }

}
