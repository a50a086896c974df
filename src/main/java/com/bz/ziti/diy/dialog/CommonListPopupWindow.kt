/*
 * Popup window that shows a list of CommonModel items in a RecyclerView, reports taps to an
 * optional listener and then dismisses itself. The list is wired up in the init block, so it
 * relies on mBinding having been created by the BasePopWindow constructor. Chainable setters
 * adjust the width and background, and refreshSelectedItem marks one item as selected. Both
 * dropdown show methods apply the downward animation to the root layout first.
 */
package com.bz.ziti.diy.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.ziti.diy.R
import com.bz.ziti.diy.adapter.PopupListAdapter
import com.bz.ziti.diy.base.BasePopWindow
import com.bz.ziti.diy.databinding.LayoutListPopupWindowBinding
import com.bz.ziti.diy.entity.CommonModel
import com.bz.ziti.diy.entity.ListItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter

class CommonListPopupWindow(context: Context, private val listData: List<CommonModel>) : BasePopWindow<LayoutListPopupWindowBinding>(context) {
    /**
     * Stays null until setItemClickListener is called; a tap still dismisses the popup without it.
     */
    private var mListener: ItemClickListener? = null


    private var adapter: PopupListAdapter? = null

    override fun initView() {
        super.initView()

    }

    init {
        initData()
    }

    private fun initData() {
        adapter = PopupListAdapter()
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        mBinding.recyclerView.addItemDecoration(ListItemDecoration(context))
        mBinding.recyclerView.adapter = adapter
        // The lambda's adapter parameter shadows the field; it is forwarded together with this
        // popup so one listener can serve several popups.
        adapter?.setOnItemClickListener { adapter, view, position ->
            mListener?.onItemClick(this, adapter, view, position)
            dismiss()
        }
        adapter?.setList(listData)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_list_popup_window
    }

    override fun getDarkViewId(): Int {
        return mBinding.viewDark.id
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshSelectedItem(selectedId: Int) {
        if (listData == null || listData.isEmpty()) {
            return
        }
        for (model in listData) {
            // Selects the items whose id equals selectedId and clears all others; an id that
            // matches nothing leaves every item unselected. The models are changed in place, so
            // the caller's list sees the change.
            model.select = model.id == selectedId
        }
        // Setting the list again makes the adapter redraw every row with the new flags.
        adapter?.setList(listData)
    }

    fun setViewWidth(width: Int): CommonListPopupWindow {
        // Replaces the root's layout params with LinearLayout params of the given width and
        // wrap-content height.
        mBinding.layRoot.layoutParams = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        return this
    }

    fun setPopupWindowBackground(bgRes: Int): CommonListPopupWindow {
        // A zero or negative resource id is ignored, which keeps the layout's own background.
        if (bgRes > 0) {
            mBinding.layRoot.setBackgroundResource(bgRes)
        }
        return this
    }

    override fun initAnimStyle(context: Context) {
        super.initAnimStyle(context)
        setAnimStyleDown(context, mBinding.layRoot)
    }

    override fun showAsDropDown(anchor: View) {
        // Both showAsDropDown overloads set the downward animation before delegating, so either
        // way of showing the popup animates the same.
        setAnimStyleDown(context, mBinding.layRoot)
        super.showAsDropDown(anchor)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        setAnimStyleDown(context, mBinding.layRoot)
        super.showAsDropDown(anchor, xoff, yoff)
    }

    fun setItemClickListener(mListener: ItemClickListener?) {
        this.mListener = mListener
    }

    interface ItemClickListener {
        fun onItemClick(popupWindow: CommonListPopupWindow, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)
    }
}
