/*
 * Holds a policy entry's id and page URL, and toString prints only pageUrl.
 */
package com.bz.ziti.diy.loginAndVip.model

class PolicyInfoObjModel {

    var id: Int = 0

    //协议的地址url
    var pageUrl: String = ""

    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }

}
