/*
 * Holds one nullable background image URL, which stays null until it is set.
 */
package com.seldero.`in`.camera.loginAndVip.model

class VipCardConfigObjModel {
    /**
     * 上传 背景图片地址
     */
    var imageUrl: String? = null
}
