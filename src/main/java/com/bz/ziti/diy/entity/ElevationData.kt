/*
 * Elevation lookup reply: code, result and message, all strings that start empty.
 */
package com.bz.ziti.diy.entity

//海拔查询结果
class ElevationData {
    var code: String = ""
    var data: String = ""
    var msg: String = ""
}
