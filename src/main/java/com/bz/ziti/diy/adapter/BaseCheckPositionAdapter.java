/*
 * Adds one tracked selected position to the quick adapter, which subclasses read in convert to
 * draw the checked state. Changing the selection redraws only the old and new rows. The item at
 * the selected index can be read or replaced.
 */
package com.bz.ziti.diy.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Describe：带选中项的adapter封装
 */
public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * Defaults to 0, the first row, unless a subclass constructor sets it. A negative value makes
     * updateCheckData and checkData do nothing.
     */
    protected int baseCheckPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 勾选哪一个position
     */
    public boolean updateCheckPosition(int newCheckPosition) {
        // Returns false with no redraw when the position is unchanged or past the last row; with 5
        // rows, 4 is accepted and 5 rejected. The old row is redrawn so its mark clears.
        if (baseCheckPosition == newCheckPosition) { //勾没有变化
            return false;
        }
        if (newCheckPosition > getItemCount() - 1) {  //越界判断
            return false;
        }
        int oldCheckPosition = baseCheckPosition;
        baseCheckPosition = newCheckPosition;
        notifyItemChanged(oldCheckPosition);
        notifyItemChanged(baseCheckPosition);
        return true;
    }

    /**
     * 更新勾选的数据
     */
    public void updateCheckData(T checkData) {
        if (baseCheckPosition >= 0) {
            // Replaces the list entry at the selected index through the library's setData.
            setData(baseCheckPosition, checkData);
        }
    }

    /**
     * 获取目前勾选的position
     */
    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }

    /**
     * 获取勾选的数据
     */
    public T checkData() {
        // Checked against the data count, so a header or footer index returns null instead of an
        // item.
        if (baseCheckPosition >= 0 && baseCheckPosition < getDefItemCount()) {
            return getItem(baseCheckPosition);
        }
        return null;
    }

}
