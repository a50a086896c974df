/*
 * Shows pictures as square tiles with at most one marked tile: convert sizes each tile to a third
 * of the screen width, loads its path with Glide behind a placeholder, and shows the overlay frame
 * only where the position equals mCheckPosition, while updateCheck moves that mark and
 * getCheckPosition reports it.
 */
package com.seldero.in.camera.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.seldero.in.camera.R;
import com.seldero.in.camera.entity.PictureModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class PicturesPickerAdapter extends BaseQuickAdapter<PictureModel, BaseViewHolder> {

    /**
     * -1 means no tile is marked, so no overlay shows until updateCheck is called.
     */
    private int mCheckPosition = -1;

    public PicturesPickerAdapter(List<PictureModel> data) {
        super(R.layout.item_pictures_picker, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PictureModel item) {

        ImageView ivItem = helper.getView(R.id.iv_item);
        FrameLayout flItem = helper.getView(R.id.fl_item);

        // Integer division, so a 1080 px wide screen gives 360 px tiles.
        int maxWidth = QMUIDisplayHelper.getScreenWidth(getContext()) / 3;

        ViewGroup.LayoutParams layoutParams = ivItem.getLayoutParams();
        layoutParams.width = maxWidth;
        layoutParams.height = maxWidth;
        ivItem.setLayoutParams(layoutParams);
        // Image and overlay share one params object, so both get the same square size.
        flItem.setLayoutParams(layoutParams);

        Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.icon_default).into(ivItem);

        if (getItemPosition(item) == mCheckPosition) {
            flItem.setVisibility(View.VISIBLE);
        } else {
            flItem.setVisibility(View.GONE);
        }
    }

    public void updateCheck(int position) {
        // Redraws the old row before the index is replaced, so its overlay gets hidden.
        notifyItemChanged(mCheckPosition);
        mCheckPosition = position;
        notifyItemChanged(mCheckPosition);
    }

    public int getCheckPosition() {
        return mCheckPosition;
    }

}
