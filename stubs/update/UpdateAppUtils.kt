/*
 * Stand-in for UpdateAppUtils (not served): shows the update's title and content in an AlertDialog over
 * the top activity; "update" hands the APK URL to the system (browser or downloader) through ACTION_VIEW.
 */
package update

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils
import model.UpdateConfig

class UpdateAppUtils private constructor() {
    private var apkUrl: String? = null
    private var title: String? = null
    private var content: String? = null
    private var config = UpdateConfig()

    fun apkUrl(url: String?) = apply { apkUrl = url }

    fun updateTitle(title: String?) = apply { this.title = title }

    fun updateContent(content: String?) = apply { this.content = content }

    fun updateConfig(config: UpdateConfig) = apply { this.config = config }

    fun update() {
        val activity = ActivityUtils.getTopActivity() ?: return
        val builder = AlertDialog.Builder(activity).setTitle(title).setMessage(content)
            .setCancelable(!config.force)
            .setPositiveButton("立即更新", null)
        if (!config.force) builder.setNegativeButton("暂不更新", null)
        val dialog = builder.show()
        // set here so a forced update's dialog stays up after the click
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (!config.force) dialog.dismiss()
            if (config.checkWifi && !onWifi(activity)) {
                AlertDialog.Builder(activity).setMessage("当前不是WiFi网络，确定下载更新？")
                    .setPositiveButton("下载") { _, _ -> download(activity) }
                    .setNegativeButton("取消", null).show()
            } else {
                download(activity)
            }
        }
    }

    /**
     * Nothing is fetched or installed in the app here: the URL goes to whatever activity handles
     * it. The UpdateAppUtils library instead downloads the APK itself and then starts installing
     * it.
     */
    private fun download(activity: Activity) {
        val url = apkUrl ?: return
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun onWifi(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    companion object {
        private val sInstance by lazy { UpdateAppUtils() }

        @JvmStatic
        fun getInstance(): UpdateAppUtils = sInstance
    }
}
