/*
 * Asks the server whether a newer build exists and, when the reply code is 200, shows an update
 * dialog built from the returned model. checkAppVersion posts an app id, a fixed version code and
 * the channel string, then hands the result to showUpgradeDialog on the main thread. Callers learn
 * the outcome only through the event callback.
 */
package com.bz.ziti.diy.util

import com.bz.ziti.diy.App
import com.bz.ziti.diy.R
import com.bz.ziti.diy.entity.AppUpdateModel
import com.bz.ziti.diy.entity.AppUpdateResp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import model.UpdateConfig
import rxhttp.wrapper.param.RxHttp
import update.UpdateAppUtils

//检测版本更新
object CheckVersionUtils {


    //event返回
    fun checkAppVersion(event: (code: Int) -> Unit = {}) {
        RxHttp.postForm("api/appIsRenew")
            .add("appid", "YOUR_APP_ID")
            .add("versionCode", 350)
            .add("channel", App.getContext().getString(R.string.channel))
            .asClass(AppUpdateResp::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The callback gets the server code for every reply, whether or not a dialog then
                // opens.
                event.invoke(it.code)
                if (it.code == 200) {
                    val obj = it.obj
                    showUpgradeDialog(obj)
                }
            }, {
                // Any request or parsing failure reports -1 instead.
                event.invoke(-1)
            })
    }


    /**
     * 有新版本
     */
    private fun showUpgradeDialog(appUpdateModel: AppUpdateModel) {
        val config = UpdateConfig()
        // Only isRenew == 1 makes the update forced.
        config.force = appUpdateModel.isRenew == 1
        config.checkWifi = true
        UpdateAppUtils.getInstance().apkUrl(appUpdateModel.apkUrl)
            .updateTitle("版本更新")
            .updateConfig(config)
            .updateContent("更新版本：" + appUpdateModel.versionName + "\n" + "" + appUpdateModel.renewContent).update()

    }

}
