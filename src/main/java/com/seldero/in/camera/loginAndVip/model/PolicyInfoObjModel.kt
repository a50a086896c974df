/*
 * Holds a policy page URL and id, but toString prints only the URL.
 */
package com.seldero.`in`.camera.loginAndVip.model

class PolicyInfoObjModel {
    var pageUrl: String = ""
    var id: Int = 0

    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }
}
