/*
 * A FrameLayout overlay that inflates one of several layouts chosen by viewType, binds its text
 * and image views, and fills them from a StickBean. A main-thread Handler runs a runnable that
 * reposts itself every updateInterval milliseconds to rewrite the clock text as HH:mm. The loop
 * starts in init and stops when the view is detached from the window. The first setData shows or
 * hides each field by the select flags of a StickItemViewBean list, then calls the single-field
 * setters. The second setData fills fields without changing their visibility.
 */
package com.bz.ziti.diy.view.timeview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bz.ziti.diy.R
import com.bz.ziti.diy.entity.StickBean
import com.bz.ziti.diy.entity.StickItemViewBean
import com.bz.ziti.diy.util.ThisUtils
import java.math.BigDecimal
import java.util.Date

/**
 * viewType is read in init to pick the layout and later by setWeather and setXcAddress. Because it
 * is a var, changing it after construction does not re-inflate the layout, but it does change how
 * those two setters format text.
 */
class TimeStick2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, var viewType:Int=0) : FrameLayout(context, attrs, defStyleAttr) {
    lateinit var timeTv: TextView
    lateinit var remarkTv: TextView
    lateinit var addressTv: TextView
    lateinit var dateTv: TextView
    lateinit var wetherTv: TextView
    lateinit var locationTv: TextView
    lateinit var hbTv: TextView
    lateinit var nameTv: TextView
    lateinit var logoIm: ImageView
    lateinit var signIm: ImageView
    lateinit var titleTv: TextView
    lateinit var xc_content_tv: TextView
    lateinit var job_content_tv: TextView
    lateinit var xc_address_tv: TextView
    lateinit var xc_result_tv: TextView
    // 定义定时器相关变量
    private var updateInterval: Long = 1000
    /**
     * The handler is bound to the main looper, so the runnable runs on the UI thread, where the
     * TextView may be changed.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each run reposts the same runnable, so the clock keeps ticking until onDetachedFromWindow
     * removes it. The first tick comes one interval after construction, so time_tv keeps its
     * layout text until then.
     */
    private val updateTimeRunnable = object : Runnable {
        override fun run() {
            timeTv?.let {
                updateCurrentTime()
            }
            // 再次延迟执行，形成循环
            handler.postDelayed(this, updateInterval)
        }
    }




    init {
        // Values 1 to 6 select stick_view11 to stick_view16. Any other value, including the
        // default 0, falls back to stick_view11.
        when (viewType) {
            1 -> inflate(context, R.layout.stick_view11, this)
            2-> inflate(context, R.layout.stick_view12, this)
            3-> inflate(context, R.layout.stick_view13, this)
            4-> inflate(context, R.layout.stick_view14, this)
            5-> inflate(context, R.layout.stick_view15, this)
            6-> inflate(context, R.layout.stick_view16, this)
            else -> inflate(context, R.layout.stick_view11, this)
        }
        // Each result is stored in a non-null property, so binding assumes every selectable layout
        // contains all of these ids.
        timeTv = findViewById(R.id.time_tv)
        // title_tv and logo_im are resolved from the com.seldero.in.camera R class rather than
        // this module's R.
        titleTv = findViewById(com.seldero.`in`.camera.R.id.title_tv)
        xc_content_tv = findViewById(R.id.xc_content_tv)
        job_content_tv = findViewById(R.id.job_content_tv)
        xc_address_tv = findViewById(R.id.xc_address_tv)
        xc_result_tv = findViewById(R.id.xc_result_tv)
        addressTv = findViewById(R.id.address_tv)
        dateTv = findViewById(R.id.date_tv)
        wetherTv = findViewById(R.id.wether_tv)
        locationTv = findViewById(R.id.location_tv)
        hbTv = findViewById(R.id.hb_tv)
        remarkTv = findViewById(R.id.remark_tv)
        nameTv = findViewById(R.id.name_tv)
        logoIm = findViewById(com.seldero.`in`.camera.R.id.logo_im)
        signIm = findViewById(R.id.sign_im)
        // This starts the clock loop. The date is formatted only once here, so it does not roll
        // over at midnight while the view lives.
        handler.postDelayed(updateTimeRunnable, updateInterval)
        dateTv.text = TimeUtils.date2String(Date(), "yyyy/MM/dd")

    }




    /**
     * Reads select at indexes 1 and 4 through 13, so currents needs at least 14 entries or get
     * throws. Title and address are set whatever the flags say. For example, if index 6 is
     * selected and altitude is 120, hbTv shows "海拔高度：120m".
     */
    fun setData(stickBean: StickBean,currents:List<StickItemViewBean>){
        setmTitle(stickBean.title)
        if (currents.get(1).select){
            setLogo(stickBean.logoPath)
            logoIm.visibility= VISIBLE
        }else{
            logoIm.visibility= GONE
        }

        setAddress(stickBean.address)

        if (currents.get(4).select){
            // A null weather gets a fixed placeholder instead of going through setWeather.
            if (stickBean.weather==null){
                wetherTv.text="未获取到天气"
            }else{
                setWeather(stickBean.weather)
            }
            wetherTv.visibility=VISIBLE
        }else{
            wetherTv.visibility=GONE
        }
        if (currents.get(5).select){
            // Coordinates are formatted only when both are present; otherwise a placeholder is
            // shown.
            if (stickBean.latitude!=null && stickBean.longitude!=null){
                val formatCoordinatesAsRequested = ThisUtils.formatCoordinatesAsRequested(
                    BigDecimal(stickBean.latitude).toDouble(),
                    BigDecimal(stickBean.longitude).toDouble()
                )
                setLocation(formatCoordinatesAsRequested)
            }else{
                locationTv.text="未获取到经纬度"
            }
            locationTv.visibility=VISIBLE
        }else{
            locationTv.visibility=GONE
        }
        if (currents.get(6).select){
            if (stickBean.altitude==null){
                hbTv.text="未获取到海拔"
            }else{
                setHb("海拔高度："+stickBean.altitude+"m")
            }

            hbTv.visibility=VISIBLE
        }else{
            hbTv.visibility=GONE
        }


        if (currents.get(7).select){
            setRemark(stickBean.remark)
            remarkTv.visibility=VISIBLE
        }else{
            remarkTv.visibility=GONE
        }


        if (currents.get(8).select){
            setName(stickBean.name)
            nameTv.visibility=VISIBLE
        }else{
            nameTv.visibility=GONE
        }



        if (currents.get(9).select){
            setSign(stickBean.signPath)
            signIm.visibility=VISIBLE
        }else{
            signIm.visibility=GONE
        }

        if (currents.get(10).select){
            setXcContent(stickBean.xccontent)
            xc_content_tv.visibility=VISIBLE
        }else{
            xc_content_tv.visibility=GONE
        }

        if (currents.get(11).select){
            setJobContent(stickBean.jobcontent)
            job_content_tv.visibility=VISIBLE
        }else{
            job_content_tv.visibility=GONE
        }



        if (currents.get(12).select){
            setXcAddress(stickBean.xcaddress)
            xc_address_tv.visibility=VISIBLE
        }else{
            xc_address_tv.visibility=GONE
        }

        if (currents.get(13).select){
            setXcResult(stickBean.xcresult)
            xc_result_tv.visibility=VISIBLE
        }else{
            xc_result_tv.visibility=GONE
        }


    }



    /**
     * Leaves visibility, title and the xc and job fields untouched. When either coordinate is
     * missing, the raw latitude is passed to setLocation.
     */
    fun setData(stickBean: StickBean){

        setLogo(stickBean.logoPath)
        setAddress(stickBean.address)
        setWeather(stickBean.weather)
        setLocation(if (stickBean.latitude!=null && stickBean.longitude!=null) ThisUtils.formatCoordinatesAsRequested(BigDecimal(stickBean.latitude).toDouble(), BigDecimal(stickBean.longitude).toDouble()) else stickBean.latitude)
        setHb("海拔高度："+stickBean.altitude+"m")
        setRemark(stickBean.remark)
        setName(stickBean.name)
        setSign(stickBean.signPath)
    }


    /**
     * A null path returns early and leaves the previously loaded image in place. Glide loads the
     * image asynchronously into logoIm.
     */
    fun setLogo(filepath:String?){
        if (filepath==null)return
        Glide.with(this).load(filepath).into(logoIm)
    }

    fun setAddress(address:String?){
        if (address==null){
            addressTv.text="未获取到地点"
        }else{
            addressTv.text=address
        }

    }

    fun setWeather(weather:String?){
        // Layouts 4 and 5 prefix today's Chinese weekday and two spaces to the weather text.
        if (viewType==4 || viewType==5){
            wetherTv.text=TimeUtils.getChineseWeek(Date())+"  "+weather
        }else {
            wetherTv.text = weather
        }
    }
    fun setLocation(location:String?){
        locationTv.text=location
    }
    fun setHb(hb:String?){
        hbTv.text=hb
    }
    fun setRemark(remark:String?){
        remarkTv.text=remark
    }
    fun setName(name:String?){
        nameTv.text=name
    }

    fun setmTitle(title:String?){
        titleTv.text=title
    }
    fun setXcContent(content:String?){
        xc_content_tv.text=content
    }
    fun setJobContent(content:String?){
        job_content_tv.text=content
    }
    fun setXcAddress(content:String?){
        // Layout 6 shows only the second segment after splitting on the full-width colon; for
        // example, "地点：A区" becomes "A区", and "a：b：c" becomes "b". Content without that colon
        // leaves split with one element, so split[1] throws. Null content keeps the old text.
        if (viewType==6){
            if (content!=null) {
                val split = content.split("：")
                xc_address_tv.text =split[1]
            }
        }else {
            xc_address_tv.text = content
        }
    }
    fun setXcResult(content:String?){
        xc_result_tv.text=content
    }



    fun setSign(path:String?){
        if (path==null)return
        Glide.with(this).load(path).into(signIm)
    }

    /**
     * Called from the runnable on every tick, so a minute change appears within one interval.
     */
    fun updateCurrentTime() {
        // 实现更新时间的代码
        timeTv.text= TimeUtils.date2String(Date(),"HH:mm")

    }

    /**
     * Only init posts the runnable, so the clock does not resume if this view is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 移除定时回调
        handler.removeCallbacks(updateTimeRunnable)
    }

}
