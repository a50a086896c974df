/*
 * Shows Baidu map suggestion results as rows of item_location_search: each row gets the
 * suggestion's city and address, and the row's divider view is hidden only on the final row.
 */
package com.seldero.in.camera.adapter;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldero.in.camera.R;

public class LocationSearchAdapter extends BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder> {


    public LocationSearchAdapter() {
        super(R.layout.item_location_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, SuggestionResult.SuggestionInfo item) {
        helper.setText(R.id.tv_item1, item.getCity());
        helper.setText(R.id.tv_item2, item.address);

        // Example: with 3 items, only position 2 equals getItemCount() - 1, so just that row hides
        // v_item.
        boolean isLast = getItemPosition(item) == getItemCount() - 1;
        helper.setVisible(R.id.v_item, !isLast);
    }
}
