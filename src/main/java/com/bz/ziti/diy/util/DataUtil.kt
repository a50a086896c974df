/*
 * Seeds two sets of sticker templates and their editable fields. createData1 builds six StickBean
 * templates with stickType 0 and viewType 1 to 6, each given nine items from initListData.
 * createData2 builds six with stickType 1, each given fourteen items from initListData2. Every
 * bean is saved before its items are built, because each item copies the bean's id into pid and is
 * then saved itself. An item's type number is its field slot within the layout, and its select
 * flag sets whether the field starts shown.
 */
package com.bz.ziti.diy.util

import com.blankj.utilcode.util.TimeUtils
import com.bz.ziti.diy.entity.StickBean
import com.bz.ziti.diy.entity.StickItemViewBean
import com.google.gson.Gson
import java.util.Date

class DataUtil {

    companion object {
        /**
         * One call yields 6 beans and 6 × 14 = 84 items. Nothing here checks for beans made by an
         * earlier call, so each call runs all the saves again.
         */
        fun createData2() {
            StickBean().apply {
                viewType = 1
                stickType = 1
                tag = "物业管理"
                // save() must come before initListData2, since that method reads this bean's id
                // into every item's pid.
                save()
                // The list is assigned to items only after the items have been saved one by one.
                items = initListData2(this)
            }
            StickBean().apply {
                viewType = 2
                stickType = 1
                tag = "物业管理"
                save()
                items = initListData2(this)
            }
            StickBean().apply {
                viewType = 3
                stickType = 1
                tag = "物业管理"
                save()
                items = initListData2(this)
            }

            StickBean().apply {
                viewType = 4
                stickType = 1
                tag = "物业管理"
                save()
                items = initListData2(this)
            }

            StickBean().apply {
                viewType = 5
                stickType = 1
                tag = "物业管理"
                save()
                items = initListData2(this)
            }

            StickBean().apply {
                viewType = 6
                stickType = 1
                tag = "物业管理"
                save()
                items = initListData2(this)
            }
        }

        /**
         * Unlike createData2, the tags differ per viewType: 2, 3 and 4 each get their own tag,
         * while 1, 5 and 6 share one. One call yields 6 beans and 6 × 9 = 54 items.
         */
        fun createData1() {
            StickBean().apply {
                viewType = 1
                stickType = 0
                tag = "考勤打卡"
                save()
                items = initListData(this)
            }
            StickBean().apply {
                viewType = 2
                stickType = 0
                tag = "考勤打卡简洁版"
                save()
                items = initListData(this)
            }
            StickBean().apply {
                viewType = 3
                stickType = 0
                tag = "上班打卡"
                save()
                items = initListData(this)
            }

            StickBean().apply {
                viewType = 4
                stickType = 0
                tag = "下班打卡"
                save()
                items = initListData(this)
            }

            StickBean().apply {
                viewType = 5
                stickType = 0
                tag = "考勤打卡"
                save()
                items = initListData(this)
            }

            StickBean().apply {
                viewType = 6
                stickType = 0
                tag = "考勤打卡"
                save()
                items = initListData(this)
            }
        }

        /**
         * Builds the nine-field layout, types 0 to 8, in type order. Values are copied from the
         * bean as it is at call time, so a freshly created bean passes along whatever its fields
         * hold by default. Image slots 0 and 8 fill imPath, and every other slot fills content.
         */
        fun initListData(stickBean: StickBean): ArrayList<StickItemViewBean> {
            val list = ArrayList<StickItemViewBean>()
            for (it in 0..8) {
                val stickItemViewBean = StickItemViewBean()
                stickItemViewBean.type = it
                when (it) {
                    0 -> {
                        stickItemViewBean.title = "品牌图片"
                        stickItemViewBean.imPath = stickBean.logoPath
                        // Only types 1 to 4 start selected; types 0 and 5 to 8 start off.
                        stickItemViewBean.select = false
                    }
                    1 -> {
                        stickItemViewBean.title = "时间"
                        // Content is the date as yyyy/MM/dd, then the Chinese weekday name with no
                        // space, then two spaces, then the 24-hour time as HH:mm. For example,
                        // five past nine in the morning ends the string with 09:05.
                        stickItemViewBean.content = TimeUtils.date2String(
                            Date(),
                            "yyyy/MM/dd"
                        ) + TimeUtils.getChineseWeek(Date()) + "  " + TimeUtils.date2String(
                            Date(),
                            "HH:mm"
                        )
                        stickItemViewBean.select = true
                    }
                    2 -> {
                        stickItemViewBean.title = "地点"
                        stickItemViewBean.content = stickBean.address
                        stickItemViewBean.select = true
                    }
                    3 -> {
                        stickItemViewBean.title = "天气"
                        stickItemViewBean.content = stickBean.weather
                        stickItemViewBean.select = true
                    }

                    4 -> {
                        stickItemViewBean.title = "经纬度"
                        stickItemViewBean.content = stickBean.latitude
                        stickItemViewBean.select = true
                    }

                    5 -> {
                        stickItemViewBean.title = "海拔高度"
                        stickItemViewBean.content = stickBean.altitude
                        stickItemViewBean.select = false
                    }

                    6 -> {
                        stickItemViewBean.title = "备注"
                        stickItemViewBean.content = stickBean.remark
                        stickItemViewBean.select = false
                    }
                    7 -> {
                        stickItemViewBean.title = "姓名"
                        stickItemViewBean.content = stickBean.name
                        stickItemViewBean.select = false
                    }
                    8 -> {
                        stickItemViewBean.title = "签名"
                        stickItemViewBean.imPath = stickBean.signPath
                        stickItemViewBean.select = false
                    }
                }
                // pid is set after the when, so every type gets its parent's id whichever branch
                // ran.
                stickItemViewBean.pid = stickBean.id
                stickItemViewBean.save()
                // The returned list holds the same objects that were saved.
                list.add(stickItemViewBean)

            }
            return list
        }

        /**
         * Builds the fourteen-field layout, types 0 to 13. The shared fields sit one slot higher
         * than in initListData: logo is 1, time 2, place 3 and remark 7. Type 8 holds the bean's
         * name under a different title, and the signature moves to 9. Types 0 and 10 to 13 are
         * pick-list fields.
         */
        fun initListData2(stickBean: StickBean): ArrayList<StickItemViewBean> {
            val list = ArrayList<StickItemViewBean>()
            for (it in 0..13) {
                val stickItemViewBean = StickItemViewBean()
                stickItemViewBean.type = it
                when (it) {
                    0 -> {
                        stickItemViewBean.title = "大标题"
                        stickItemViewBean.content = "巡检巡查"
                        // Types 0 and 2 to 5 start selected, and every other type starts off.
                        stickItemViewBean.select = true
                        // This local list shadows the method's result list inside the branch. Only
                        // these option strings are serialized, and the outer list is untouched.
                        val list = arrayListOf<String>(
                            "巡检巡查",
                            "物业管理",
                            "工程管理", "安全管理", "客服服务", "环境保洁", "日常检查", "消防巡检"
                        )


                        // items stores the options as a JSON string array. Content is preset to
                        // its first entry, a rule that types 10 to 13 follow too.
                        stickItemViewBean.items = Gson().toJson(list)
                    }
                    1 -> {
                        stickItemViewBean.title = "品牌图片"
                        stickItemViewBean.imPath = stickBean.logoPath
                        stickItemViewBean.select = false
                    }
                    2 -> {
                        stickItemViewBean.title = "时间"
                        // Same time format as in initListData: date, weekday, two spaces, then
                        // HH:mm.
                        stickItemViewBean.content = TimeUtils.date2String(
                            Date(),
                            "yyyy/MM/dd"
                        ) + TimeUtils.getChineseWeek(Date()) + "  " + TimeUtils.date2String(
                            Date(),
                            "HH:mm"
                        )
                        stickItemViewBean.select = true
                    }
                    3 -> {
                        stickItemViewBean.title = "地点"
                        stickItemViewBean.content = stickBean.address
                        stickItemViewBean.select = true
                    }
                    4 -> {
                        stickItemViewBean.title = "天气"
                        stickItemViewBean.content = stickBean.weather
                        stickItemViewBean.select = true
                    }

                    5 -> {
                        stickItemViewBean.title = "经纬度"
                        stickItemViewBean.content = stickBean.latitude
                        stickItemViewBean.select = true
                    }

                    6 -> {
                        stickItemViewBean.title = "海拔高度"
                        stickItemViewBean.content = stickBean.altitude
                        stickItemViewBean.select = false
                    }

                    7 -> {
                        stickItemViewBean.title = "备注"
                        stickItemViewBean.content = stickBean.remark
                        stickItemViewBean.select = false
                    }

                    8 -> {
                        stickItemViewBean.title = "巡检人"
                        stickItemViewBean.content = stickBean.name
                        stickItemViewBean.select = false
                    }

                    9 -> {
                        stickItemViewBean.title = "签名"
                        stickItemViewBean.imPath = stickBean.signPath
                        stickItemViewBean.select = false
                    }

                    10 -> {
                        stickItemViewBean.title = "巡查内容"
                        stickItemViewBean.content = "日常巡查"
                        stickItemViewBean.select = false
                        // Ten options here, and the first one matches the preset content.
                        val list = arrayListOf<String>(
                            "日常巡查",
                            "园区巡查", "秩序巡查", "装修巡查", "安全巡查", "设备巡查", "电梯巡查", "消防巡检",
                            "夜间巡查",
                            "品质巡查"
                        )
                        stickItemViewBean.items = Gson().toJson(list)
                    }
                    11 -> {
                        stickItemViewBean.title = "工作内容"
                        stickItemViewBean.content = "日常维修"
                        stickItemViewBean.select = false
                        // Eight options, starting with the preset content.
                        val list = arrayListOf<String>(
                            "日常维修",
                            "电梯维保", "消防维保", "卫生清洁", "垃圾清运", "绿化保洁", "库存盘点", "家政服务"
                        )
                        stickItemViewBean.items = Gson().toJson(list)
                    }
                    12 -> {
                        stickItemViewBean.title = "巡查区域"
                        stickItemViewBean.content = "楼层大厅"
                        stickItemViewBean.select = false
                        // Seven options, starting with the preset content.
                        val list = arrayListOf<String>(
                            "楼层大厅",
                            "地下车库", "电梯厅", "中控室", "消控室", "配电室", "空置房"
                        )
                        stickItemViewBean.items = Gson().toJson(list)

                    }
                    13 -> {
                        stickItemViewBean.title = "巡查结果"
                        stickItemViewBean.content = "巡查正常"
                        stickItemViewBean.select = false
                        // Only two options, the first being the preset content.
                        val list = arrayListOf<String>(
                            "巡查正常",
                            "设备报修"
                        )

                        stickItemViewBean.items = Gson().toJson(list)
                    }
                }
                // As in initListData, the parent id is copied in just before each save, so items
                // built before the bean has its id would all carry the same stale value.
                stickItemViewBean.pid = stickBean.id
                stickItemViewBean.save()
                list.add(stickItemViewBean)

            }
            // Holds fourteen saved items in type order.
            return list
        }
    }
}
