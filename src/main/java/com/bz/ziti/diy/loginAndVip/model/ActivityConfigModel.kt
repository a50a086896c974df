/*
 * Holds one activity's discount settings and derives two values from activeType: whether its start
 * time should be saved, and how long its countdown runs.
 */
package com.bz.ziti.diy.loginAndVip.model

class ActivityConfigModel {

    //当前活动配置的ID
    var activeId: String = ""

    //当前活动id
    var id: Long = 0

    //当前活动的优惠类型。1:新用户优惠 2:常驻活动优惠 3:挽留优惠
    var activeType: Int = -1

    //活动名称
    var activeName: String = ""

    //新用户倒计时时长
    var newUserTime: Long = 0

    //活动倒计时时长
    var activityDeadline: Long = 0

    //活动生效的会员等级
    var vipKey: String = ""

    var appid: String = ""

    var appName: String = ""

    //活动状态
    var state: Int = -1

    //活动开始时间
    var stTime: String = ""

    //活动结束时间
    var endTime: String = ""

    //活动的周期（分钟），常用在倒计时周期结束后的循环优惠配置上
    var saleCycle: Long = 0

    //原价
    var oldPrice: String = ""

    //现价
    var newPrice: String = ""

    //活动背景图
    var saleBanner: String = ""

    //活动文案
    var paperWork: String = ""

    //配置添加时间
    var createDate: String = ""

    //配置最后更新时间
    var updateDate: String = ""

    //备注信息
    var remark: String = ""

    var imageUrl: String? = null
    var backgroundUrl: String? = null


    /**
     * True only for activeType 2 or 3; type 1, the default -1 and any other value give false.
     */
    val isNeedSaveStartTime: Boolean get() {
         return activeType ==2 || activeType ==3
    }

    /**
     * Type 1 returns newUserTime unchanged, while type 2 converts saleCycle from minutes to
     * milliseconds, so 5 gives 300000. Every other type, including the default -1, returns
     * activityDeadline unchanged.
     */
    val downTimeMills: Long get() {
        if (activeType == 1) {//后台配置的活动参数
            return newUserTime
        }
        return if (activeType == 2) //后台配置的活动参数
            saleCycle * 60 * 1000
        else activityDeadline
    }
}
