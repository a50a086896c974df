/*
 * Overlays time, date, place, weather, coordinates, altitude, remark, name, logo and signature on
 * a layout chosen by viewType when the view is built. Construction binds the views, writes the
 * date once, and starts a main-thread Runnable that re-posts itself to refresh the clock text each
 * interval. setData fills the text and image views from a StickBean, and its two-argument form
 * also shows or hides each view by a flag at a fixed list index. Detaching from the window cancels
 * the pending tick.
 */
package com.bz.ziti.diy.view.timeview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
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
 * viewType is read inside init, so it only picks the layout when passed at construction; any value
 * other than 1 to 6 falls back to stick_view1.
 */
class TimeStick @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var viewType: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    //时间
    lateinit var timeTv: TextView
    lateinit var addressTv: TextView
    lateinit var dateTv: TextView
    lateinit var wetherTv: TextView
    lateinit var locationTv: TextView
    lateinit var hbTv: TextView
    lateinit var remarkTv: TextView
    lateinit var nameTv: TextView

    //相应的Logo
    lateinit var logoIm: ImageView

    //签名
    lateinit var signIm: ImageView

    // 更新间隔（毫秒）
    private var updateInterval: Long = 1000

    // Handler 和 Runnable 用于更新时间
    private val handler = Handler(Looper.getMainLooper())
    /**
     * After every update the Runnable re-posts itself, so it keeps running on the main thread
     * until removeCallbacks drops it.
     */
    private val updateTimeRunnable: Runnable = object : Runnable {
        override fun run() {
            if (timeTv != null) {
                updateCurrentTime()
            }
            handler.postDelayed(this, updateInterval)
        }
    }

    init {
        when (viewType) {
            1 -> {
                inflate(context, R.layout.stick_view1, this)
            }
            2 -> {
                inflate(context, R.layout.stick_view2, this)
            }
            3 -> {
                inflate(context, R.layout.stick_view3, this)
            }
            4 -> {
                inflate(context, R.layout.stick_view4, this)
            }
            5 -> {
                inflate(context, R.layout.stick_view5, this)
            }
            6 -> {
                inflate(context, R.layout.stick_view6, this)
            }
            else -> {
                inflate(context, R.layout.stick_view1, this)
            }
        }

        timeTv = findViewById(R.id.time_tv)
        addressTv = findViewById(R.id.address_tv)
        dateTv = findViewById(R.id.date_tv)
        wetherTv = findViewById(R.id.wether_tv)
        locationTv = findViewById(R.id.location_tv)
        hbTv = findViewById(R.id.hb_tv)
        remarkTv = findViewById(R.id.remark_tv)
        nameTv = findViewById(R.id.name_tv)

        logoIm = findViewById(com.seldero.`in`.camera.R.id.logo_im)

        signIm = findViewById(R.id.sign_im)

        // The first tick comes one interval after construction, so until then timeTv shows
        // whatever text its layout holds.
        handler.postDelayed(updateTimeRunnable, updateInterval)

        // Written once in "yyyy/MM/dd" followed by the Chinese weekday name; the ticking Runnable
        // never touches dateTv, so it keeps the construction day.
        dateTv.setText(TimeUtils.date2String(Date(), "yyyy/MM/dd")+TimeUtils.getChineseWeek(Date()))
    }


    /**
     * currents needs at least nine entries, since indices 0 and 3 to 8 are read (logo, weather,
     * location, altitude, remark, name, signature); indices 1 and 2 are not read, and the address
     * is set whatever the flags hold.
     */
    fun setData(stickBean: StickBean,currents: List<StickItemViewBean>) {
        if (currents[0].select){
            setLogo(stickBean?.logoPath)
            logoIm.visibility = View.VISIBLE
        }else{
            logoIm.visibility = View.GONE
        }
        setAddress(stickBean?.address)
        if (currents[3].select){
            if(stickBean.weather==null){
                wetherTv.text = "未获取到天气"
            }else{
                setWeather(stickBean?.weather)
            }
            wetherTv.visibility = View.VISIBLE
        }else{
            wetherTv.visibility = View.GONE
        }
        if (currents[4].select){
            // Both coordinates must be non-null; each goes through BigDecimal to a double before
            // ThisUtils formats the pair into one string.
            if (stickBean.latitude!=null&&stickBean?.longitude!=null){
                setLocation(
                   ThisUtils.formatCoordinatesAsRequested(BigDecimal(stickBean?.latitude).toDouble(),BigDecimal(stickBean?.longitude).toDouble())
                )
            }else{
                locationTv.text = "未获取到经纬度"
            }
            locationTv.visibility = View.VISIBLE
        }else{
            locationTv.visibility = View.GONE
        }
        if (currents[5].select){
            if(stickBean?.altitude==null){
                hbTv.text = "未获取到海拔"
            }else{
                // The altitude follows a fixed label and is suffixed with "m", so an altitude of
                // 45 shows as "海拔高度：45m".
                setHb("海拔高度："+stickBean?.altitude+"m")
            }
            hbTv.visibility = View.VISIBLE
        }else{
            hbTv.visibility = View.GONE
        }
        if (currents[6].select){
            setRemark(stickBean?.remark)
            remarkTv.visibility = View.VISIBLE
        }else{
            remarkTv.visibility = View.GONE
        }
        if (currents[7].select){
            setName(stickBean?.name)
            nameTv.visibility = View.VISIBLE
        }else{
            nameTv.visibility = View.GONE
        }
        if (currents[8].select){
            setSign(stickBean?.signPath)
            signIm.visibility = View.VISIBLE
        }else{
            signIm.visibility = View.GONE
        }

    }

    /**
     * Writes every field but never changes visibility, so views hidden by the flag-driven setData
     * stay hidden.
     */
    fun setData(stickBean: StickBean) {
        setLogo(stickBean?.logoPath)
        setAddress(stickBean?.address)
        setWeather(stickBean?.weather)
        // When either coordinate is null, the raw latitude value is passed on instead of a
        // formatted pair.
        setLocation(if (stickBean.latitude!=null&&stickBean.longitude!=null) ThisUtils.formatCoordinatesAsRequested(BigDecimal(stickBean.latitude).toDouble(),BigDecimal(stickBean.longitude).toDouble()) else stickBean.latitude)
        setHb("海拔高度："+stickBean?.altitude+"m")
        setRemark(stickBean?.remark)
        setName(stickBean?.name)
        setSign(stickBean?.signPath)
    }

    /**
     * A null path returns early and leaves the previously loaded logo in place; otherwise Glide
     * loads the file into logoIm under this view's lifecycle.
     */
    fun setLogo(filepath: String?){
        if (filepath==null){
            return
        }
        Glide.with(this).load(filepath).into(logoIm)
    }

    /**
     * A null address shows the placeholder text instead of clearing the view.
     */
    fun setAddress(address: String?){
        if (address==null){
            addressTv.text = "未获取到地点"
        }else{
            addressTv.text = address
        }

    }

    fun setWeather(weather: String?){
        wetherTv.text = weather
    }

    fun setLocation(location: String?){
        locationTv.text = location
    }

    fun setHb(hb: String?){
        hbTv.text = hb
    }

    fun setRemark(remark: String?){
        remarkTv.text = remark
    }

    fun setName(name: String?){
        nameTv.text = name
    }

    /**
     * Like setLogo, a null path keeps the current signature image.
     */
    fun setSign(path: String?){
        if (path==null){
            return
        }
        Glide.with(this).load(path).into(signIm)
    }




    /**
     * Layout 5 shows seconds ("HH:mm:ss") and every other layout shows "HH:mm"; the one-second
     * tick keeps the seconds current.
     */
    fun updateCurrentTime() {
        if (viewType==5){
            timeTv.setText(TimeUtils.date2String(Date(),"HH:mm:ss"))
        }else{
            timeTv.setText(TimeUtils.date2String(Date(),"HH:mm"))
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this the self-posting Runnable would keep firing on the main looper after the
        // view leaves the window.
        handler.removeCallbacks(updateTimeRunnable) // 清除回调
    }


}
