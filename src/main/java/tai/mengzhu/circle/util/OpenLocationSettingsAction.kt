/*
 * When invoked as a no-argument function, opens the system location-source settings screen from
 * the current top activity.
 */
package tai.mengzhu.circle.util

import android.content.Intent
import android.provider.Settings
import com.blankj.utilcode.util.ActivityUtils

// 打开系统定位设置页
internal object OpenLocationSettingsAction : () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        ActivityUtils.getTopActivity().startActivity(intent)
    }
}
