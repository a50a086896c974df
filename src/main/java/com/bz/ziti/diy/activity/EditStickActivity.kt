/*
 * Lets the user edit one watermark template. It loads a StickBean by view type, and that bean's
 * StickItemViewBean rows, from LitePal, then lists the rows in a RecyclerView above a live
 * TimeStick preview. Pickers, popups and network or location callbacks write into stickBean and
 * then call toNotify, which rebuilds each row's title and content from the bean by list position,
 * refreshes the list and pushes bean and rows to the preview. Tapping a row opens the editor for
 * its field, and tapping its name label toggles the row's selection, with some fields gated behind
 * VIP.
 */
package com.bz.ziti.diy.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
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
import com.bz.ziti.diy.util.ThisUtils
import com.bz.ziti.diy.view.PopRemarkView
import com.bz.ziti.diy.view.timeview.TimeStick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.contract.MediaPickerContract
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Date
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp
import tai.mengzhu.circle.util.LocationUtil

class EditStickActivity : BaseActivity() {

    /**
     * Launcher for picking the brand logo; its result handler only acts on request code 1, which
     * is the code the row 0 tap launches with.
     */
    private lateinit var pickerMedia: ActivityResultLauncher<MediaPickerParameter>
    /**
     * Opens the signature screen and receives the saved signature file path in the "path" extra.
     */
    private lateinit var mTurnSign: ActivityResultLauncher<Intent>
    /**
     * After setNewInstance its data is the same list as items, so flashData edits the rows the
     * adapter draws.
     */
    lateinit var itemAdapter: ItemAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_edit_stick
    }
    
    /**
     * Preview view created by showStick; while it is null, toNotify skips updating it.
     */
    var timeStick:TimeStick? = null

    /**
     * Template being edited; every editor writes its result here before toNotify rebuilds the rows
     * from it.
     */
    lateinit var stickBean: StickBean

    /**
     * Rows loaded for stickBean; this same list is assigned to stickBean.items and handed to the
     * adapter.
     */
    var items = ArrayList<StickItemViewBean>()

    companion object {

        // Starts the editor for the template whose viewType column matches; init falls back to 1
        // if the extra is missing.
        fun show(context: Context, viewType: Int) {
            context.startActivity(
                Intent(context, EditStickActivity::class.java)
                    .apply {
                        putExtra("viewType", viewType)
                    })
        }
    }

    override fun init() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("编辑水印")
        val lBack:View = topBar.addLeftBackImageButton()
        lBack.setOnClickListener(BackClickListener(lBack,200L,this))

        // Activity result launchers must be registered before the activity is started, so both are
        // set up here before any launch can happen.
        this.pickerMedia =
            registerForActivityResult(MediaPickerContract()) { result ->
                if (result.isPicker && result.requestCode == 1) {
                    // The picked file is copied into the app's temp cache under a millisecond
                    // timestamp name, and the stored logo path points to that copy, not to the
                    // picked source.
                    val mPath =
                        App.getContext().cacheTempPath + "/" + System.currentTimeMillis() + ".png"
                    FileUtils.copyFile(result.firstPath,mPath)
                    stickBean.logoPath = mPath
                    toNotify()
                }
            }
        this.mTurnSign =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    val signPath = result.data?.getStringExtra("path")
                    // A missing or empty path leaves the current signature unchanged.
                    if (signPath?.isNotEmpty() == true) {
                        stickBean.signPath = signPath
                        toNotify()
                    }
                }
            }

        val viewType = intent.getIntExtra("viewType", 1)

        // The template is found by view type, and its rows by pid equal to the template id;
        // flashData treats the order the rows come back in as the field order.
        stickBean = LitePal.select().where("viewType=?", viewType.toString())
            .findFirst(StickBean::class.java)
        val listData = LitePal.select().where("pid=?", stickBean.id.toString())
            .find(StickItemViewBean::class.java)
        items.addAll(listData)

        stickBean.items = items

        itemAdapter = ItemAdapter()
        findViewById<RecyclerView>(R.id.recy).adapter = itemAdapter

        // Positions match the field order in flashData: 0 logo, 3 weather, 5 altitude, 6 remark, 7
        // name, 8 signature; taps on rows 1, 2 and 4 do nothing here.
        itemAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> {

                    this.pickerMedia.launch(MediaPickerParameter().requestCode(1))
                }

                3 -> {
                    getWeather(stickBean, WeatherCallback(this))
                }

                6 -> {
                    XPopup.Builder(this)
                        .asCustom(
                            PopRemarkView(this, "备注").addOnCallBack(OnRemarkCallBack(this))
                        ).show()
                }
                7 -> {
                    XPopup.Builder(this)
                        .asCustom(
                            PopRemarkView(this, "姓名").addOnCallBack(OnNameCallBack(this))
                        ).show()
                }
                8 -> {
                    mTurnSign.launch(SignatureWriteActivity.showIntent(mContext))
                }
                5->{
                    // The loading popup dismisses itself after 1000 ms whether or not the
                    // elevation request has finished.
                    XPopup.Builder(mContext)
                        .navigationBarColor(XPopup.getShadowBgColor())
                        .asLoading("正在获取")
                        .show()
                        .delayDismiss(1000)
                    getElevation(stickBean, ElevationCallback(this))
                }
            }
        }


        itemAdapter.addChildClickViewIds(R.id.type_name_tv)
        // Rows 1 and 2 (time and place) can never be toggled. For a non-VIP user, rows 0, 5, 6, 7
        // and 8 open the VIP page instead, so rows 3 and 4 are the only ones everyone can toggle.
        itemAdapter.setOnItemChildClickListener { _, _, position ->
            if (position == 1 || position == 2) {
                return@setOnItemChildClickListener
            }
            if (!UserManager.getInstance()
                    .isVip && (position == 0 || position == 5 || position == 6 || position == 7 || position == 8)
            ) {
                AdManager.getInstance().doVipIntent(mActivity)
                return@setOnItemChildClickListener
            }

            val itemLeft = itemAdapter.getItem(position)
            itemLeft.select = !itemLeft.select
            toNotify()
        }

        // Hands the adapter the very list that stickBean.items refers to.
        itemAdapter.setNewInstance(items)

        // showStick must run before toNotify so that timeStick exists and receives the first data.
        showStick(stickBean)

        toNotify()


        // Location arrives asynchronously; the listener fills stickBean and then the callback
        // runs.
        getLocation(stickBean, LocationCallback(this))

        val saveView:View = findViewById<CardView>(R.id.to_save)
        saveView.setOnClickListener(SaveClickListener(saveView,200L,this))
    }

    /**
     * Replaces whatever content_view holds with a new TimeStick for the bean's view type, centered
     * at wrapped size; calling it again discards the old preview.
     */
    fun showStick(stickBean: StickBean) {
        val contentView = findViewById<LinearLayout>(R.id.content_view)
        contentView.removeAllViews()
        this.timeStick = TimeStick(this, null, 0, stickBean.viewType)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }
        this.timeStick?.layoutParams = params
        contentView.addView(this.timeStick)
    }

    /**
     * Single refresh path after every edit: rewrite the rows from stickBean, redraw the whole
     * list, then hand the same rows to the preview.
     */
    fun toNotify() {

        flashData(itemAdapter.data)
        itemAdapter.notifyDataSetChanged()
        timeStick?.setData(stickBean,itemAdapter.data)
    }

    /**
     * Sets each row's title and its content or image path purely from its index and the current
     * stickBean. Rows past index 8 are left untouched, and repeated calls give the same result
     * except for the time row.
     */
    fun flashData(data: MutableList<StickItemViewBean>) {
        data.forEachIndexed { index, stickItemViewBean ->
            when (index) {
                0 -> {
                    stickItemViewBean.title = "品牌图片"
                    stickItemViewBean.imPath = stickBean.logoPath
                }
                1 -> {
                    stickItemViewBean.title = "时间"
                    // Rebuilt from the current clock on every call, as yyyy/MM/dd followed
                    // directly by the weekday name, two spaces and HH:mm.
                    stickItemViewBean.content = TimeUtils.date2String(
                        Date(),
                        "yyyy/MM/dd"
                    ) + TimeUtils.getChineseWeek(Date()) + "  " + TimeUtils.date2String(
                        Date(),
                        "HH:mm"
                    )
                }
                2 -> {
                    stickItemViewBean.title = "地点"
                    if (stickBean.address == null) {
                        stickItemViewBean.content = "未获取到地点"
                    } else {
                        stickItemViewBean.content = stickBean.address
                    }
                }
                3 -> {
                    stickItemViewBean.title = "天气"
                    if (stickBean.weather == null) {
                        stickItemViewBean.content = "未获取到天气"
                    } else {
                        stickItemViewBean.content = stickBean.weather
                    }
                }
                4 -> {
                    stickItemViewBean.title = "经纬度"
                    // Both coordinates must be present; they are parsed through BigDecimal before
                    // formatting, otherwise a placeholder is shown.
                    if (stickBean.latitude != null && stickBean.longitude != null) {
                        stickItemViewBean.content = ThisUtils.formatCoordinatesAsRequested(
                            BigDecimal(stickBean.latitude).toDouble(),
                            BigDecimal(stickBean.longitude).toDouble()
                        )
                    } else {
                        stickItemViewBean.content = "未获取到经纬度"
                    }
                }
                5 -> {
                    stickItemViewBean.title = "海拔高度"
                    if (stickBean.altitude == null) {
                        stickItemViewBean.content = "未获取到海拔"
                    } else {
                        // Appends a metre unit, so an altitude value of 120 shows as 120m.
                        stickItemViewBean.content = stickBean.altitude +"m"
                    }
                }
                6 -> {
                    stickItemViewBean.title = "备注"
                    stickItemViewBean.content = stickBean.remark
                }
                7 -> {
                    stickItemViewBean.title = "姓名"
                    stickItemViewBean.content = stickBean.name
                }
                8 -> {
                    stickItemViewBean.title = "签名"
                    stickItemViewBean.imPath = stickBean.signPath

                }
            }
        }
    }

    /**
     * Queries elevation for the bean's coordinates on an io thread and delivers the response on
     * the main thread. Altitude is only overwritten when the response code is the string 200, but
     * the callback runs for every successful response; a failed request calls nothing.
     */
    fun getElevation(stickBean: StickBean, callBack: (StickBean) -> Unit) {
        RxHttp.get("http://203.0.113.10:8081/api/getElevationData")
            .add("longitude", stickBean.longitude)
            .add("latitude", stickBean.latitude)
            .asClass(ElevationData::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({

                if (it.code == "200") {
                    stickBean.altitude = it.data
                }
                callBack(stickBean)
            }, {

            })
    }

    /**
     * Builds a listener that fills the bean and then calls callBack; reInitNew's error handler
     * only logs the error code.
     */
    fun getLocation(stickBean: StickBean, callBack: (StickBean) -> Unit) {
        val stickLocationListener = StickLocationListener(stickBean, callBack)
        LocationUtil.getInstance().reInitNew(mActivity, {
        }) {
            Log.d("LocationUtil", "errorCode: $it")
        }.addLocationListener(stickLocationListener)
    }

    /**
     * Sends the location as latitude,longitude and stores weather and temperature joined by a
     * space with a Celsius sign, so weather X and temp 25 become "X 25℃". The callback runs only
     * on success, and errors are ignored.
     */
    fun getWeather(stickBean: StickBean, callBack: (StickBean) -> Unit) {

        RxHttp.postForm("https://api.jisuapi.com/weather/query")
            .add("appkey", "YOUR_JISU_APPKEY")
            .add("location", stickBean.latitude + "," + stickBean.longitude)
            .asClass(WeatherModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({

                stickBean.weather = it.result.weather + " " + it.result.temp + "℃"
                callBack(stickBean)
            }, {

            })

    }

    /**
     * Binds one row: the name label's left icon shows the selection, and item.type decides which
     * of the content text, the right arrow and the preview image are shown.
     */
    class ItemAdapter : BaseQuickAdapter<StickItemViewBean, BaseViewHolder>(R.layout.item_edti_stick) {
        override fun convert(holder: BaseViewHolder, item: StickItemViewBean) {

            val typeName = holder.getView<TextView>(R.id.type_name_tv)
            val contentTv = holder.getView<TextView>(R.id.content_tv)
            val imageDef = holder.getView<ImageView>(R.id.image_def)
            val imageR = holder.getView<ImageView>(R.id.image_right)
            val drawableS = ContextCompat.getDrawable(context, R.mipmap.ic_left_sel)
            val drawableMS = ContextCompat.getDrawable(context, R.mipmap.ic_left_msel)
            val drawableNo = ContextCompat.getDrawable(context, R.mipmap.ic_left_nor)

            typeName.text = item.title
            contentTv.text = item.content
            // Set visible before the type switch, because a recycled holder may still have the
            // content view hidden from an image row.
            contentTv.visibility = View.VISIBLE
            if (item.select) {
                typeName.setCompoundDrawablesWithIntrinsicBounds(drawableS, null, null, null)
            } else {
                typeName.setCompoundDrawablesWithIntrinsicBounds(drawableNo, null, null, null)
            }
            // Types 0 and 8 are image rows that show imPath or a default picture; types 1 and 2
            // always use the msel icon; types 3 and 4 hide both images.
            when (item.type) {
                0 -> {
                    contentTv.visibility = View.GONE
                    imageR.setImageResource(R.mipmap.ic_ed_right)
                    imageR.visibility = View.VISIBLE
                    imageDef.visibility = View.VISIBLE
                    if (item.imPath != null) {
                        Glide.with(imageDef).load(item.imPath).into(imageDef)
                    } else {
                        Glide.with(imageDef).load(R.mipmap.ic_ed_def_im).into(imageDef)
                    }
                }
                1 -> {
                    imageDef.visibility = View.GONE
                    imageR.visibility = View.INVISIBLE
                    // Replaces the selection icon set above, so these rows look the same whether
                    // selected or not.
                    typeName.setCompoundDrawablesWithIntrinsicBounds(drawableMS, null, null, null)
                }
                2 -> {
                    imageR.setImageResource(R.mipmap.ic_ed_right_re)
                    imageDef.visibility = View.GONE
                    typeName.setCompoundDrawablesWithIntrinsicBounds(drawableMS, null, null, null)
                }
                5 -> {
                    imageR.setImageResource(R.mipmap.ic_ed_right_re)
                    imageR.visibility = View.VISIBLE
                    imageDef.visibility = View.GONE
                }
                6 -> {
                    imageR.setImageResource(R.mipmap.ic_ed_right)
                    imageR.visibility = View.VISIBLE
                    imageDef.visibility = View.GONE
                }
                7 -> {

                    imageR.setImageResource(R.mipmap.ic_ed_right)
                    imageR.visibility = View.VISIBLE
                    imageDef.visibility = View.GONE
                }
                3,4 -> {
                    imageR.visibility = View.INVISIBLE
                    imageDef.visibility = View.GONE
                }
                8 -> {
                    imageR.setImageResource(R.mipmap.ic_ed_right)
                    imageR.visibility = View.VISIBLE
                    imageDef.visibility = View.VISIBLE

                    if (item.imPath != null) {
                        Glide.with(imageDef).load(item.imPath).into(imageDef)
                    } else {
                        Glide.with(imageDef).load(R.mipmap.ic_ed_def_im).into(imageDef)
                    }
                }
            }
        }
    }
}
