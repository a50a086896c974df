/*
 * Binds the grid on the "我的" page, where each item is a drawable resource id. That id sets the
 * icon and is the key for the label in MineFragment.MENU_WORDS. updateMsgNum stores a message
 * count, and convert shows it as a badge on the online-service item only.
 */
package com.seldero.in.camera.adapter;

import android.view.View;
import android.widget.TextView;

import com.bz.ziti.diy.loginAndVip.ui.MineFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldero.in.camera.R;

import java.util.List;

/** "我的" page grid: one icon per entry; the online-service entry shows the unread message count. */
public class MoreAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int mMsgNum = 0;

    public MoreAdapter(List<Integer> data) {
        super(R.layout.login_item_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
        helper.setText(R.id.tv_word, MineFragment.MENU_WORDS.get(item));
        TextView view = helper.getView(R.id.tv_item);
        if (item == R.mipmap.icon_online_server && mMsgNum > 0) {
            view.setVisibility(View.VISIBLE);
            // Counts above 99 are capped: 150 shows "99+", while 7 shows "7".
            view.setText(mMsgNum > 99 ? "99+" : "" + mMsgNum);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void updateMsgNum(int num) {
        // An unchanged count returns early, so no redraw is requested.
        if (mMsgNum == num) {
            return;
        }
        mMsgNum = num;
        // Only the online-service item is rebound, and its badge picks up the new count.
        notifyItemChanged(getItemPosition(R.mipmap.icon_online_server));
    }
}
