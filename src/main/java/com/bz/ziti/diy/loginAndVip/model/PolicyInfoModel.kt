/*
 * Wraps a policy response whose obj starts as an empty PolicyInfoObjModel rather than null.
 */
package com.bz.ziti.diy.loginAndVip.model

class PolicyInfoModel {

    var code: Int = 0

    var msg: String = ""

    var obj: PolicyInfoObjModel = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }

}
