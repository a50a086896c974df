/*
 * Shows a bottom popup for choosing a sticker template from two groups, switched by a row of tabs.
 * onCreate builds the tab and grid adapters, then initAdapterData loads both groups and their
 * child items from LitePal on a worker thread and hands them to the grid on the UI thread.
 * selectPosition is shared state: it picks the visible group and drives the tab highlight. Tapping
 * an unselected card makes it the only selection and reports it through onCallBack, tapping the
 * selected card opens an editor, and the close button dismisses and reports cancel.
 */
package com.bz.ziti.diy.view

import android.content.Context
import android.graphics.Color
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bz.ziti.diy.R
import com.bz.ziti.diy.activity.EditStick2Activity
import com.bz.ziti.diy.activity.EditStickActivity
import com.bz.ziti.diy.ad.AdManager
import com.bz.ziti.diy.entity.GridSpaceItemDecoration
import com.bz.ziti.diy.entity.StickBean
import com.bz.ziti.diy.entity.StickItemViewBean
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.util.click.lastClickTime
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView

import kotlin.concurrent.thread

import org.jetbrains.anko.runOnUiThread
import org.litepal.LitePal

/**
 * stickBean is the current choice; when non-null, the record with the same id is preselected and
 * its group is shown first.
 */
class PopStickView(context: Context, var stickBean: StickBean?) : BottomPopupView(context) {

    lateinit var stickAdapter: StickAdapter
    lateinit var tabAdapter: TabAdapter

    /**
     * 0 shows datas1 (stickType 0) and 1 shows datas2 (stickType 1); TabAdapter compares it with
     * each row's position to highlight a tab.
     */
    var selectPosition = 0
    var onCallBack: OnCallBack? = null

    interface OnCallBack {
        fun call(stickBean: StickBean, list: List<StickItemViewBean>)
        fun cancel()
    }

    /**
     * These same lists are handed to stickAdapter, so changing select flags here shows up after
     * notifyDataSetChanged.
     */
    var datas1 = ArrayList<StickBean>()
    var datas2 = ArrayList<StickBean>()


    /**
     * stickAdapter and tabAdapter must already exist when the UI block runs, which is why onCreate
     * creates them before calling this.
     */
    fun initAdapterData() {
        thread {
            val data1 = LitePal.select().where("stickType = ?", "0")
                .find(StickBean::class.java)
            val data2 = LitePal.select().where("stickType = ?", "1")
                .find(StickBean::class.java)

            // every item after the first two is marked as vip
            var index = 0
            for (item in data1) {
                // index starts at 1, so the first record resolves ic_stick_item1; getIdentifier
                // returns 0 when no such mipmap exists.
                index++
                item.items = LitePal.select().where("pid=?", "${item.id}")
                    .find(StickItemViewBean::class.java) as ArrayList<StickItemViewBean>

                item.res = context.resources.getIdentifier(
                    "ic_stick_item$index",
                    "mipmap",
                    context.packageName
                )
                // From the third record on, items are vip; with five records, the 3rd, 4th and 5th
                // are marked.
                if (index > 2) {
                    item.vip = true
                }
            }


            // Numbering restarts for the second group, giving names such as ic_stick_item21.
            index = 0
            for (item in data2) {
                index++
                item.items = LitePal.select().where("pid=?", "${item.id}")
                    .find(StickItemViewBean::class.java) as ArrayList<StickItemViewBean>

                item.res = context.resources.getIdentifier(
                    "ic_stick_item2$index",
                    "mipmap",
                    context.packageName
                )
                if (index > 2) {
                    item.vip = true
                }
            }

            // If the id matched in both groups, the second loop runs last, so selectPosition would
            // end as 1.
            stickBean?.let {
                for (item in data1) {
                    if (item.id == it.id) {
                        item.select = true
                        selectPosition = 0
                    }
                }
                for (item in data2) {
                    if (item.id == it.id) {
                        item.select = true
                        selectPosition = 1
                    }
                }
            }


            // The lists are filled here on the main thread, so the adapter's data is never changed
            // from the worker thread.
            context.runOnUiThread {
                datas1.addAll(data1)
                datas2.addAll(data2)
                if (selectPosition == 0) {
                    stickAdapter.setNewInstance(datas1)
                } else {
                    stickAdapter.setNewInstance(datas2)
                }
                tabAdapter.notifyDataSetChanged()
            }

        }
    }

    override fun onCreate() {
        super.onCreate()

        stickAdapter = StickAdapter()
        tabAdapter = TabAdapter()
        findViewById<RecyclerView>(R.id.type_recy).adapter = tabAdapter
        // The order of the two titles must match datas1 and datas2.
        tabAdapter.setNewInstance(arrayListOf<String>("考勤打卡", "物业管理"))


        // Swapping lists keeps the select flags, because the same bean objects are reused.
        tabAdapter.setOnItemClickListener { adapter, view, position ->
            selectPosition = position
            tabAdapter.notifyDataSetChanged()
            if (position == 0) {
                stickAdapter.setNewInstance(datas1)
            } else {
                stickAdapter.setNewInstance(datas2)
            }
        }

        findViewById<RecyclerView>(R.id.recy).addItemDecoration(
            GridSpaceItemDecoration(
                2,
                16,
                16
            )
        )
        findViewById<RecyclerView>(R.id.recy).adapter = stickAdapter

        initAdapterData()


        // A selected card opens its editor, a locked position asks for vip, and any other tap
        // becomes the new selection.
        stickAdapter.setOnItemClickListener { _, _, position ->
            var item = stickAdapter.getItem(position)


            if (item.select) {
                if (item.stickType == 0) {
                    // Group 0 opens its editor by viewType and group 1 by record id; nothing opens
                    // if the id is null.
                    EditStickActivity.show(context, item.viewType)
                } else {
                    item.id?.let {
                        EditStick2Activity.show(context, it)
                    }
                }
                return@setOnItemClickListener
            }

            // The lock checks the grid position, not item.vip. Positions 0 and 1 are free in
            // either group, which matches the index > 2 marking.
            if (position > 1) {
                if (!UserManager.getInstance().isVip) {
                    AdManager.getInstance().doVipIntent(context)
                    return@setOnItemClickListener
                }
            }
            // Clearing both groups keeps at most one selected card across the tabs.
            for (item in datas1) {
                item.select = false
            }
            for (item in datas2) {
                item.select = false
            }
            item.select = true

            // The list passed here holds the child items loaded in initAdapterData.
            onCallBack?.call(item, item.items)

            stickAdapter.notifyDataSetChanged()
        }

        val view = findViewById<ImageView>(R.id.close_action)

        view.let { v ->
            view.setOnClickListener {
                val now = System.currentTimeMillis()
                // A click within 200 ms of the last accepted one is ignored unless the view is
                // Checkable.
                if (now - v.lastClickTime > 200 || v is Checkable) {
                    // 记录这次点击的时间
                    v.lastClickTime = now
                } else {
                    return@setOnClickListener
                }
                (v as? ImageView)?.let {
                    dismiss()
                    onCallBack?.cancel()
                }
            }
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.pop_stick
    }


    /**
     * Returns the popup itself so calls can be chained.
     */
    fun addOnCallBack(onCallBack: OnCallBack): PopStickView {
        this.onCallBack = onCallBack
        return this
    }


    /**
     * Declared inner so it can read selectPosition from the popup.
     */
    inner class TabAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_stick_tab) {
        override fun convert(holder: BaseViewHolder, item: String) {

            holder.setText(com.seldero.`in`.camera.R.id.title_tv, item)

            holder.getView<TextView>(com.seldero.`in`.camera.R.id.title_tv).isSelected =
                selectPosition == holder.adapterPosition
        }
    }

    class StickAdapter : BaseQuickAdapter<StickBean, BaseViewHolder>(R.layout.item_stick) {
        override fun convert(holder: BaseViewHolder, item: StickBean) {
            holder.setText(com.seldero.`in`.camera.R.id.title_tv, item.tag)
            holder.setImageResource(R.id.stick_bg, item.res)
            // The vip badge is removed from the layout when the item is not vip.
            holder.setGone(R.id.ic_vip_tag, !item.vip)


            if (item.select) {
                holder.setVisible(R.id.to_edit, true)
                holder.setVisible(R.id.select_ll, true)
                holder.setTextColor(com.seldero.`in`.camera.R.id.title_tv, Color.parseColor("#FFB921"))


            } else {
                // setGone removes the edit and selection overlays from the layout instead of just
                // hiding them.
                holder.setGone(R.id.to_edit, true)
                holder.setGone(R.id.select_ll, true)
                holder.setTextColor(com.seldero.`in`.camera.R.id.title_tv, Color.parseColor("#121212"))
            }
        }

    }


}
