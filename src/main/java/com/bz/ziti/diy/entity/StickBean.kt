/*
 * Persistent record of one patrol stamp stored through LitePal, holding location, tag time,
 * weather and the editable texts, which start as preset placeholders. Fields marked ignored exist
 * only in memory.
 */
package com.bz.ziti.diy.entity

import java.io.Serializable

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class StickBean : LitePalSupport(),Serializable {

    var id: Long?=null

    //纬度
    var latitude: String? = null

    //经度
    var longitude: String? = null

    //海拔
    var altitude: String? = null

    //标记时间时间戳
    var tagTime: Long? = null

    //天气
    var weather: String? = null

    //姓名
    var name: String = "请输入姓名"

    //标题
    var title: String = "巡检巡查"

    //巡检内容
    var xccontent: String = "巡查内容：日常巡查"

    //工作内容
    var jobcontent: String = "工作内容：日常维修"

    //巡查区域
    var xcaddress: String = "巡查区域：楼层大厅"

    //巡查结果
    var xcresult: String = "巡查结果：巡查正常"

    //备注
    var remark: String = "请输入备注"

    //pic路径
    var signPath: String? = null

    //地址
    var address: String? = null

    var tag: String? = null

    var logoPath: String? = null

    var stickType: Int? = null

    /**
     * Ignored by LitePal, so items are not saved and come back empty when a record is read.
     */
    @Column(ignore = true)
    var items: ArrayList<StickItemViewBean> = arrayListOf()


    @Column(ignore = true)
    var vip: Boolean = false
    @Column(ignore = true)
    var res: Int = 0

    /**
     * Stored as a column, unlike the ignored vip, res and select flags around it.
     */
    var viewType: Int = 0
    @Column(ignore = true)
    var select:Boolean=false

}
