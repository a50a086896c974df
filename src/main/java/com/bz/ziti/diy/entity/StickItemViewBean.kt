/*
 * LitePal row for one item of a watermark template, tied to its StickBean through pid. It is
 * Serializable, so it can be placed in intents and bundles.
 */
package com.bz.ziti.diy.entity

import java.io.Serializable

import org.litepal.crud.LitePalSupport

/**
 * 水印模板中的一项（标题、内容、图片、是否显示）
 */
class StickItemViewBean : LitePalSupport(), Serializable {

    var id: Long? = null

    //所属模板 StickBean 的 id
    var pid: Long? = null

    //项目类型（序号）
    var type: Int = 0

    var title: String? = null

    var content: String? = null

    //图片路径（品牌图片、签名）
    var imPath: String? = null

    //是否显示
    var select: Boolean = false

    //可选内容列表（json）
    var items: String? = null
}
