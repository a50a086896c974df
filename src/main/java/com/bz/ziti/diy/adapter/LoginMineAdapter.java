/*
 * Shows menu icons whose items are drawable resource ids. Only the row holding the online-service
 * icon can show a message-count badge.
 */
package com.bz.ziti.diy.adapter;

import android.view.View;
import android.widget.TextView;

import com.bz.ziti.diy.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Unread count for the badge; 0 or less hides it.
     */
    private int mMsgNum=0;

    public LoginMineAdapter(List<Integer> data) {
        super(R.layout.login_item_mine, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
        TextView view = helper.getView(R.id.tv_item);
        if(item==R.mipmap.icon_set_online_server){
            if(mMsgNum>0){
                view.setVisibility(View.VISIBLE);
                // For example, 5 shows "5" and 120 shows "99+".
                String num=mMsgNum>99?"99+":""+mMsgNum;
                view.setText(num);
            }else{
                view.setVisibility(View.GONE);
            }
        }else{
            // Other rows hide the badge explicitly because recycled views may still show it.
            view.setVisibility(View.GONE);
        }


    }


    public void updateMsgNum(int num){
        // An unchanged count returns early with no redraw.
        if(mMsgNum==num){
            return;
        }
        mMsgNum=num;
        // Redraws only the online-service row, found by its resource id.
        notifyItemChanged(getItemPosition(R.mipmap.icon_set_online_server));

    }


}
