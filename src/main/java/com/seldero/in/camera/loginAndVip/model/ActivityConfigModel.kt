package com.seldero.`in`.camera.loginAndVip.model

class ActivityConfigModel {

    var id: Long = 0

    //活动id
    var activeId = ""

    //活动类型 1 新用户注册打折优惠,2定时限时优惠，3根据档期优惠生效,4无优惠
    var activeType = -1

    //活动名称
    var activeName = ""

    //活动会员VIP的key
    var vipKey = ""

    //活动appid
    var appid = ""

    //应用名称
    var appName = ""

    //活动状态 0代表生效 1代表不生效
    var state = -1

    //开始时间 yyyy-MM-dd HH:mm:ss
    var stTime = ""

    //结束时间
    var endTime = ""

    //原价
    var oldPrice = ""

    //优惠价
    var newPrice = ""

    //倒计时（分钟）
    var saleCycle: Long = 0
    var newUserTime: Long = 0
    var activityDeadline: Long = 0

    //优惠页面banner
    var saleBanner = ""

    //恭喜领取文案
    var paperWork = ""

    //活动创建时间
    var createDate = ""

    //活动更新时间
    var updateDate = ""

    //备注
    var remark = ""

    //背景图
    var backgroundUrl: String? = null

    //引导页图片
    var imageUrl: String? = null


    /**
     * Only types 2 and 3 need a stored start time; types 1 and 4 and the default -1 do not.
     */
    fun isNeedSaveStartTime(): Boolean {
        return activeType == 3 || activeType == 2
    }

    /**
     * newUserTime 大于0时直接使用，否则按 saleCycle 分钟换算为毫秒
     */
    fun getDownTimeMills(): Long {
        return if (newUserTime <= 0L) {
            // saleCycle is in minutes: 30 gives 30 * 60 * 1000 = 1,800,000 ms.
            saleCycle * 60 * 1000
        } else {
            newUserTime
        }
    }

    fun getDownTimeMills1(): Long { //按活动类型取倒计时时长
        return when (activeType) {
            1 -> {
                // Unlike getDownTimeMills, type 1 returns newUserTime even when it is 0, with no
                // saleCycle fallback.
                newUserTime
            }
            2 -> {
                saleCycle * 60 * 1000
            }
            else -> {
                // Type 4, the default -1 and any other value all use activityDeadline.
                activityDeadline
            }
        }
    }


}
