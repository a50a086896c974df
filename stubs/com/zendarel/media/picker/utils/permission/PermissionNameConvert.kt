// Stands in for the media picker's PermissionNameConvert (com.zendarel.media.picker): turns permission names into
// the words shown to the user, e.g. "相机、存储权限".
package com.zendarel.media.picker.utils.permission

object PermissionNameConvert {

    @JvmStatic
    fun getPermissionString(permissions: List<String>): String {
        val names = permissions.map {
            when (it.substringAfterLast('.')) {
                "CAMERA" -> "相机"
                "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "MANAGE_EXTERNAL_STORAGE",
                "READ_MEDIA_IMAGES", "READ_MEDIA_VIDEO", "READ_MEDIA_AUDIO" -> "存储"
                "ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION", "ACCESS_BACKGROUND_LOCATION" -> "定位"
                "RECORD_AUDIO" -> "麦克风"
                "READ_PHONE_STATE", "CALL_PHONE" -> "电话"
                else -> it.substringAfterLast('.')
            }
        }.distinct()
        return if (names.isEmpty()) "权限" else names.joinToString("、") + "权限"
    }
}
