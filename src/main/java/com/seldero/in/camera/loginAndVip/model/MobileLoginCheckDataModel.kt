/*
 * Carries one phone number string, empty by default.
 */
package com.seldero.`in`.camera.loginAndVip.model

class MobileLoginCheckDataModel {
    var phone: String = ""
}
