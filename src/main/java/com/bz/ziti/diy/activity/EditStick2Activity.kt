/*
 * Loads a saved watermark record and its rows from the LitePal database using the id in the
 * intent, then shows an editable row list next to a live TimeStick2 preview. The logo pick, the
 * signature result and the chip choices write into the shared stickBean and then call toNotify.
 * toNotify rewrites each row's title and content from stickBean by list position, rebinds the
 * list, and pushes the bean and rows into the preview. init must load stickBean before any handler
 * runs, because every handler reads it.
 */
package com.bz.ziti.diy.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bz.ziti.diy.App
import com.bz.ziti.diy.R
import com.bz.ziti.diy.ad.AdManager
import com.bz.ziti.diy.base.BaseActivity
import com.bz.ziti.diy.entity.ElevationData
import com.bz.ziti.diy.entity.StickBean
import com.bz.ziti.diy.entity.StickItemViewBean
import com.bz.ziti.diy.entity.WeatherModel
import com.bz.ziti.diy.loginAndVip.UserManager
import com.bz.ziti.diy.util.FileUtils
import com.bz.ziti.diy.util.GsonUtil
import com.bz.ziti.diy.util.ThisUtils
import com.bz.ziti.diy.view.PopRemarkView
import com.bz.ziti.diy.view.timeview.TimeStick2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.MediaPickerResult
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.lxj.xpopup.XPopup
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date
import kotlinx.android.synthetic.main.activity_edit_stick2.*
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp
import tai.mengzhu.circle.util.LocationUtil

class EditStick2Activity : BaseActivity() {
    /**
     * Launcher for the signature screen. It is registered in init and started when row 9 is
     * clicked.
     */
    private lateinit var mTurnSign: ActivityResultLauncher<Intent>
    /**
     * Adapter over items. toNotify reads its data list, so it must be set before the first
     * toNotify call.
     */
    lateinit var itemAdapter: ItemAdapter

    companion object {
        /**
         * Passes the database id under "id". init reads it back and falls back to 1 when the extra
         * is missing.
         */
        fun show(context: Context, id: Long) {
            val intent = Intent(context, EditStick2Activity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    /**
     * Rows whose pid equals the bean id, loaded in init. The same list is attached to
     * stickBean.items and handed to the adapter.
     */
    var items = arrayListOf<StickItemViewBean>()


    /**
     * Assigned only when the database lookup in init succeeds. Every click handler and callback
     * reads and writes this one instance.
     */
    lateinit var stickBean: StickBean
    /**
     * Stays null until showStick builds it, so toNotify checks it before pushing data.
     */
    var timeStick: TimeStick2? = null
    /**
     * Media picker launcher. Row 1 starts it with request code 1, and the callback ignores any
     * other request code.
     */
    private lateinit var pickerMedia: ActivityResultLauncher<MediaPickerParameter>

    /**
     * Registers both result launchers first, then loads the bean and its rows, wires the list
     * handlers, builds the preview, fills the rows, and finally starts a location request.
     * AndroidX requires launchers to be registered before the activity reaches STARTED, which is
     * why they come first.
     */
    override fun init() {
        topBar.setTitle("编辑水印")
        val ivLeft = topBar.addLeftBackImageButton()
        ivLeft.setOnClickListener(EditStick2ActivityBackClickListener(ivLeft, 200, this))

        pickerMedia =
            registerForActivityResult(
                MediaPickerContract()
            ) { result: MediaPickerResult ->
                if (result.isPicker && result.requestCode == 1) {
                    // Copies the picked file into the app cache under a millisecond timestamp name
                    // with a .png suffix. The bean then keeps a path in app storage rather than
                    // the picker's path.
                    val tempFile =
                        App.getContext().cacheTempPath + "/" + System.currentTimeMillis() + ".png"
                    FileUtils.copyFile(result.getFirstPath(), tempFile);
                    stickBean.logoPath = tempFile
                    toNotify()
                }
            }

        // The signature screen returns the saved image path under "path"
        mTurnSign =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // A missing or empty path leaves the previous signature unchanged.
                    val path = result.data?.getStringExtra("path")
                    if (!path.isNullOrEmpty()) {
                        stickBean.signPath = path
                        toNotify()
                    }
                }
            }

        // With no "id" extra this looks up record 1.
        val id = intent.getLongExtra("id", 1)
        var savedBean = LitePal.find(StickBean::class.java, id)
        if (savedBean != null) {
            stickBean = savedBean
            // Selects every row whose pid column matches the bean id, passed as a string bound to
            // the placeholder.
            val data = LitePal.select()
                .where(
                    "pid=?", stickBean.id.toString()
                ).find(StickItemViewBean::class.java)
            items.addAll(data)
        } else {
            // Returns right away, so nothing below touches the uninitialized stickBean.
            finish()
            return
        }

        // Attaches the same list object to the bean, so the preview and the adapter see the same
        // rows.
        stickBean.items = items
        itemAdapter = ItemAdapter()
        recy.adapter = itemAdapter
        // Row clicks are keyed by list position, not by row type. Positions 1, 4, 6, 7, 8 and 9
        // match the order that flashData assigns.
        itemAdapter.setOnItemClickListener { adapter, view, i ->
            when (i) {
                1 -> {
                    pickerMedia.launch(MediaPickerParameter().requestCode(1))

                }

                // The loading popup closes itself after 1000 ms, whether or not the elevation
                // request has returned.
                6 -> {
                    XPopup.Builder(mContext)
                        .navigationBarColor(XPopup.getShadowBgColor())
                        .asLoading("正在获取")
                        .show().delayDismiss(1000)
                    // Sends the coordinates already stored on the bean, so elevation depends on an
                    // earlier location fix.
                    getElevation(stickBean, EditStick2ActivityElevationCallback(this))
                }

                4 -> {//修改天气
                    getWeather(stickBean, EditStick2ActivityWeatherCallback(this))
                }

                7 -> {//备注
                    XPopup.Builder(this)
                        .asCustom(
                            PopRemarkView(this, "备注")
                                .addOnCallBack(EditStick2ActivityOnRemarkCallBack(this))
                        )
                        .show()
                }

                8 -> {//姓名
                    XPopup.Builder(this)
                        .asCustom(
                            PopRemarkView(this, "姓名")
                                .addOnCallBack(EditStick2ActivityOnNameCallBack(this))
                        )
                        .show()
                }

                9 -> {//签名
                    mTurnSign.launch(SignatureWriteActivity.showIntent(mContext))
                }

            }
        }
        // Only taps on the title text count as child clicks. Those taps toggle whether a row is
        // selected.
        itemAdapter.addChildClickViewIds(R.id.type_name_tv)
        itemAdapter.setOnItemChildClickListener { _, view, position ->
            when (position) {
                // Toggling these positions requires VIP. Non-VIP users are sent to the VIP flow,
                // and select stays unchanged.
                1, 6, 7, 8, 9, 10, 11, 12, 13 -> {
                    if (!UserManager.getInstance().isVip)
                        AdManager.getInstance().doVipIntent(mActivity)
                    else {
                        itemAdapter.getItem(position).apply { select = !select }
                        toNotify()

                    }
                }

                // The time and place rows ignore the toggle.
                2, 3 -> {
                }

                else -> {
                    // Positions 0, 4 and 5, plus any position past 13, toggle freely.
                    itemAdapter.getItem(position).apply { select = !select }
                    toNotify()

                }

            }
        }
        // The adapter must hold the list before toNotify reads itemAdapter.data. showStick must
        // also run before toNotify so the preview exists to receive setData.
        itemAdapter.setNewInstance(items)
        showStick(stickBean)
        toNotify()
        // Runs last, once the rows and preview exist to show the result.
        getLocation(stickBean, EditStick2ActivityLocationCallback(this))
        to_save.setOnClickListener(EditStick2ActivitySaveClickListener(to_save, 200, this))

    }


    /**
     * Discards any previous preview and builds a new TimeStick2 for the bean's viewType, sized to
     * its content and centered in content_view.
     */
    fun showStick(stickBean: StickBean) {
        content_view.removeAllViews()
        timeStick = TimeStick2(this, null, 0, stickBean.viewType)
        val param = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        param.gravity = Gravity.CENTER
        timeStick!!.layoutParams = param
        content_view.addView(timeStick)
    }

    /**
     * flashData runs first, so both the rebound rows and the preview get fresh titles and
     * contents. notifyDataSetChanged rebinds every row, which also rebuilds the nested chip
     * adapters.
     */
    fun toNotify() {
        flashData(itemAdapter.data)
        itemAdapter.notifyDataSetChanged()
        if (timeStick != null) timeStick!!.setData(
            stickBean,
            itemAdapter.data
        )
    }

    /**
     * Fills rows by index from 0 to 9 using stickBean. Rows at index 10 and beyond keep their
     * stored title and content. Because the mapping is positional, the rows from the database must
     * be ordered to match.
     */
    fun flashData(list: MutableList<StickItemViewBean>) {
        var count = 0
        for (item in list
        ) {
            when (count) {
                0 -> {
                    item.title = "大标题"
                }

                1 -> {
                    item.title = "品牌图片"
                    item.imPath = stickBean.logoPath
                }

                2 -> {
                    item.title = "时间"
                    // The time is recomputed on every call. The format is yyyy/MM/dd followed
                    // directly by the Chinese weekday, two spaces, then HH:mm.
                    item.content = TimeUtils.date2String(Date(), "yyyy/MM/dd") + TimeUtils.getChineseWeek(Date()) +"  "+TimeUtils.date2String(Date(),"HH:mm")
                }

                3 -> {
                    item.title = "地点"
                    if (stickBean.address == null) {
                        item.content = "未获取到地点"

                    } else {
                        item.content = stickBean.address
                    }
                }

                4 -> {
                    item.title = "天气"

                    if (stickBean.weather == null) {
                        item.content = "未获取到天气"
                    } else {
                        item.content = stickBean.weather
                    }
                }

                5 -> {
                    item.title = "经纬度"

                    // Both coordinates must be present. If either is null, the fallback text is
                    // shown.
                    if (stickBean.latitude == null || stickBean.longitude == null) {
                        item.content = "未获取到经纬度"
                    } else {
                        // The coordinates are stored as strings and parsed through BigDecimal.
                        // Non-numeric text throws NumberFormatException here.
                        item.content = ThisUtils.formatCoordinatesAsRequested(
                            stickBean.latitude!!.toBigDecimal().toDouble(),
                            stickBean.longitude!!.toBigDecimal().toDouble()
                        )
                    }
                }

                6 -> {
                    item.title = "海拔高度"

                    if (stickBean.altitude == null) {
                        item.content = "未获取到海拔"

                    } else {
                        // Appends a metre unit to the stored text, so "35" becomes "35m".
                        item.content = stickBean.altitude + "m"
                    }

                }

                7 -> {
                    item.title = "备注"
                    item.content = stickBean.remark

                }

                8 -> {
                    item.title = "姓名"
                    item.content = stickBean.name

                }

                9 -> {
                    item.title = "签名"
                    item.imPath = stickBean.signPath

                }


            }

            count++
        }
    }


    /**
     * Issues a GET with longitude and latitude parameters. The request runs on the io scheduler
     * and the result is delivered on the main thread. The callback runs after any response that
     * parses, but altitude is updated only when code is "200". Request or parse errors are
     * dropped, and the callback is not invoked.
     */
    fun getElevation(
        stickBean: StickBean, callback: ((StickBean) -> Unit)
    ) {


        RxHttp.get("http://203.0.113.10:8081/api/getElevationData")
            .add("longitude", stickBean.longitude)
            .add("latitude", stickBean.latitude)
            .asClass(ElevationData::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // code is compared as a string, so a numeric 200 in another form does not match.
                if (it.code == "200") {

                    stickBean.altitude = (it.data)
                }
                callback.invoke(stickBean)

            }, {

            })
    }

    /**
     * Wraps the bean and callback in a listener, then restarts location through LocationUtil with
     * a no-op loading hook and an error logger.
     */
    fun getLocation(
        stickBean: StickBean, callBack: ((StickBean) -> Unit)
    ) {
        val listener = EditStick2ActivityLocationListener(stickBean, callBack)
        LocationUtil.getInstance().reInitNew(
            mActivity,
            EditStick2ActivityLocationLoadingNoOp,
            EditStick2ActivityLocationErrorLogger
        )
            .addLocationListener(listener)

    }


    /**
     * 获取天气
     */
    fun getWeather(
        stickBean: StickBean, callback: ((StickBean) -> Unit)
    ) {


        // Posts a form whose location field is "latitude,longitude", for example "30.5,114.3". On
        // success it stores "<weather> <temp>℃" on the bean and invokes the callback. Errors are
        // dropped without invoking it.
        RxHttp.postForm("https://api.jisuapi.com/weather/query")
            .add("appkey", "YOUR_APPKEY")
            .add("location", stickBean.latitude + "," + stickBean.longitude)
            .asClass(WeatherModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                stickBean.apply {
                    weather = (it.result.weather + " " + it.result.temp + "℃")
                }

                callback.invoke(stickBean)
            }, {


            })
    }

    /**
     * Inner class, so the row handlers can write stickBean and call toNotify on the activity.
     */
    inner class ItemAdapter() :
        BaseQuickAdapter<StickItemViewBean, BaseViewHolder>(R.layout.item_edti_stick) {

        /**
         * Binds one row. The icon reflects select, the layout depends on item.type, and chip rows
         * get a fresh ChildAdapter on every bind.
         */
        override fun convert(holder: BaseViewHolder, item: StickItemViewBean) {
            // Keeps this holder out of the recycled pool, so a row's nested list is not handed to
            // another row.
            holder.setIsRecyclable(false)
            val type_name_tv = holder.getView<TextView>(R.id.type_name_tv)
            val content_tv = holder.getView<TextView>(R.id.content_tv)
            val image_def = holder.getView<ImageView>(R.id.image_def)
            val image_right = holder.getView<ImageView>(R.id.image_right)
            val recy = holder.getView<RecyclerView>(com.seldero.`in`.camera.R.id.recy)
            val drawable = ContextCompat.getDrawable(context, R.mipmap.ic_left_sel)
            val mdrawable = ContextCompat.getDrawable(context, R.mipmap.ic_left_msel)
            val ndrawable = ContextCompat.getDrawable(context, R.mipmap.ic_left_nor)
            type_name_tv.setText(item.title)
            content_tv.setText(item.content)
            if (item.select) {
                type_name_tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            } else {
                type_name_tv.setCompoundDrawablesWithIntrinsicBounds(ndrawable, null, null, null)

            }
            // The nested list is hidden by default. Only types 0 and 10–13 show it again.
            recy.setVisibility(View.GONE)
            if (recy.adapter != null) recy.removeAllViews()

            // Layout is chosen by the stored type, while the click handlers above go by position.
            when (item.type) {
                // Chip row whose choice becomes the bean's title.
                0 -> {
                    content_tv.setVisibility(View.GONE)

                    image_right.setVisibility(View.GONE)
                    image_def.setVisibility(View.GONE)
                    recy.setVisibility(View.VISIBLE)
                    val adapter = ChildAdapter()
                    recy.adapter = adapter
                    adapter.setOnItemClickListener { _, _, position ->
                        adapter.setSelect(position)
                        item.content = (adapter.getItem(position))
                        stickBean.title = "${item.content}"
                        toNotify()
                    }
                    // item.items is a JSON array of strings. The loop highlights the chip equal to
                    // content. For example, content "B" with ["A","B"] selects index 1. If nothing
                    // matches, index 0 stays highlighted.
                    val se = GsonUtil.gsonToList(item.items, String::class.java)

                    adapter.setNewInstance(se)
                    var j = 0
                    for (s in se) {
                        if (item.content == s) adapter.setSelect(j)
                        j++
                    }
                    // This row always shows the mdrawable icon, overriding the select state set
                    // above.
                    type_name_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mdrawable, null, null, null
                    )

                }

                // Image row that shows imPath, or a default image when imPath is null.
                1 -> {

                    content_tv.setVisibility(View.GONE)

                    image_right.setImageResource(R.mipmap.ic_ed_right)
                    image_right.setVisibility(View.VISIBLE)
                    image_def.setVisibility(View.VISIBLE)
                    if (item.imPath != null) {
                        Glide.with(image_def).load(item.imPath).into(image_def)

                    } else Glide.with(image_def).load(R.mipmap.ic_ed_def_im).into(image_def)
                }

                // INVISIBLE keeps the arrow's space, so the row stays aligned without showing it.
                2 -> {
                    image_def.setVisibility(View.GONE)

                    image_right.setVisibility(View.INVISIBLE)
                    type_name_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mdrawable,
                        null,
                        null,
                        null
                    )

                }

                // Shows a different right icon and a fixed icon whatever the select state.
                3 -> {
                    image_right.setImageResource(R.mipmap.ic_ed_right_re)
                    image_def.setVisibility(View.GONE)
                    type_name_tv.setCompoundDrawablesWithIntrinsicBounds(
                        mdrawable,
                        null,
                        null,
                        null
                    )

                }

                // Text-only row that keeps the arrow space.
                4 -> {
                    image_right.setVisibility(View.INVISIBLE)
                    image_def.setVisibility(View.GONE)
                }

                // Same layout as type 4.
                5 -> {
                    image_right.setVisibility(View.INVISIBLE)
                    image_def.setVisibility(View.GONE)
                }

                // Text row whose right icon differs from the plain arrow rows.
                6 -> {
                    image_right.setImageResource(R.mipmap.ic_ed_right_re)
                    image_right.setVisibility(View.VISIBLE)
                    image_def.setVisibility(View.GONE)

                }

                // Text row with an arrow.
                7 -> {
                    image_right.setImageResource(R.mipmap.ic_ed_right)
                    image_right.setVisibility(View.VISIBLE)
                    image_def.setVisibility(View.GONE)
                }

                // Text row with an arrow.
                8 -> {
                    image_right.setImageResource(R.mipmap.ic_ed_right)
                    image_right.setVisibility(View.VISIBLE)
                    image_def.setVisibility(View.GONE)
                }

                // Image row like type 1, with an arrow added.
                9 -> {
                    image_right.setImageResource(R.mipmap.ic_ed_right)
                    image_right.setVisibility(View.VISIBLE)
                    image_def.setVisibility(View.VISIBLE)
                    if (item.imPath != null) {
                        Glide.with(image_def).load(item.imPath).into(image_def)

                    } else Glide.with(image_def).load(R.mipmap.ic_ed_def_im).into(image_def)
                }

                // Chip rows. Each type writes the chosen chip, with a fixed label prefix, into its
                // own bean field.
                10, 11, 12, 13 -> {

                    content_tv.setVisibility(View.GONE)
                    image_right.setVisibility(View.GONE)
                    image_def.setVisibility(View.GONE)
                    recy.setVisibility(View.VISIBLE)
                    val adapter = ChildAdapter()
                    recy.adapter = adapter
                    adapter.setOnItemClickListener { _, _, position ->
                        adapter.setSelect(position)
                        item.content = (adapter.getItem(position))
                        when (item.type) {
                            10 -> {
                                stickBean.xccontent = "巡查内容："+item.content
                            }

                            11 -> {
                                stickBean.jobcontent = "工作内容："+item.content
                            }

                            12 -> {
                                stickBean.xcaddress ="巡查区域："+ item.content
                            }

                            13 -> {
                                stickBean.xcresult ="巡查结果："+ item.content
                            }
                        }

                        toNotify()
                    }
                    val se = GsonUtil.gsonToList(item.items, String::class.java)

                    adapter.setNewInstance(se)
                    var j = 0
                    for (s in se) {
                        if (item.content == s) adapter.setSelect(j)
                        j++
                    }

                }


            }

        }
    }

    /**
     * Single-selection chip list. Index 0 is highlighted until setSelect changes it.
     */
    class ChildAdapter() :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select) {
        var selectposition = 0
        /**
         * Rebinds every chip, so only the new index shows as selected.
         */
        fun setSelect(position: Int) {
            selectposition = position
            notifyDataSetChanged()
        }

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(com.seldero.`in`.camera.R.id.title_tv, item)
            val title_tv = holder.getView<TextView>(com.seldero.`in`.camera.R.id.title_tv)
            // Compares against the holder's current adapter position to decide whether this chip
            // is selected.
            title_tv.setSelected(selectposition == holder.adapterPosition)

        }
    }

    /**
     * Layout inflated for this screen. Its views are reached through the synthetic imports.
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_edit_stick2

    }
}
