/*
 * A test screen for the media picker and the VIP flow. Four buttons launch one picker with
 * different parameters, and a single result callback tells the requests apart by requestCode. Each
 * result shows a tip, and image results also load into ivTestImage. The VIP buttons store a
 * clickType before calling showVip. When fragmentAdClose runs, that stored value picks which
 * picker to launch, and it is then reset to -1.
 */
package com.bz.ziti.diy.fragment

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import com.bumptech.glide.Glide
import com.bz.ziti.diy.R
import com.bz.ziti.diy.ad.AdFragment
import com.bz.ziti.diy.util.click.singleClick
import com.bz.ziti.diy.util.FuncSwitchUtils
import com.zendarel.media.picker.model.MediaModel
import com.zendarel.media.picker.model.MediaPickerParameter
import com.zendarel.media.picker.result.contract.MediaPickerContract
import kotlinx.android.synthetic.main.fragment_test.*

class TestFragment : AdFragment() {
    lateinit var pickerMedia: ActivityResultLauncher<MediaPickerParameter>
    override fun getLayoutId(): Int {
        return R.layout.fragment_test
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The launcher is registered in onAttach because registerForActivityResult must be called
        // before the fragment is created. The button handlers can then call launch at any later
        // time.
        pickerMedia = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                when (result.requestCode) {
                    1 -> {
                        showNormalTip(topBar, result.firstPath)
                        Glide.with(this).load(result.firstPath).into(ivTestImage)
                    }
                    2 -> {
                        showNormalTip(topBar, "选择了" + result.size() + "张图片")
                        // Loads the last selected item. For example, with 3 images picked, the
                        // index is 3 - 1 = 2. The cast assumes every entry in data is a
                        // MediaModel.
                        Glide.with(this).load((result.data[result.size() - 1] as MediaModel).path).into(ivTestImage)
                    }
                    3 -> {
                        // Video and audio results only report how many items were picked, and
                        // nothing is displayed.
                        showNormalTip(topBar, "选择了" + result.size() + "个视频")
                    }
                    4 -> {
                        showNormalTip(topBar, "选择了" + result.size() + "个音频")
                    }
                }
            }
        }
    }

    // A value of -1 means no action is pending. The VIP buttons set it, and fragmentAdClose reads
    // it and then clears it.
    var clickType = -1
    override fun initKotlinWidget() {
        topBar.setTitle(R.string.app_name)
        btn_picker1.singleClick {
            pickerMedia.launch(MediaPickerParameter().requestCode(1))
        }
        btn_picker2.singleClick {
            pickerMedia.launch(MediaPickerParameter().max(9).requestCode(2))
        }
        btn_picker3.singleClick {
            pickerMedia.launch(MediaPickerParameter().video().min(2).max(9).requestCode(3))
        }
        btn_picker4.singleClick {
            pickerMedia.launch(MediaPickerParameter().audio().min(2).max(9).spanCount(1).requestCode(4))
        }
        btn_vip1.singleClick {
            clickType = 1
            showVip()
        }
        btn_vip2.singleClick {
            clickType = 2
            showVip("Edit")
        }
        btn_vip3.singleClick {
            clickType = 3
            showVip(5)
        }
    }

    override fun fragmentAdClose() {
        super.fragmentAdClose()
        // post defers the launch to the top bar's message queue, so it runs after the current
        // ad-close handling has finished.
        topBar.post {
            when (clickType) {
                -1 -> {
                    return@post
                }
                1 -> {
                    pickerMedia.launch(MediaPickerParameter().requestCode(1))
                }
                2 -> {
                    pickerMedia.launch(MediaPickerParameter().max(9).requestCode(2))
                    // Only type 2 increases the use count, under the same "Edit" key that btn_vip2
                    // passes to showVip.
                    FuncSwitchUtils.addUseCount("Edit")
                }
                3 -> {
                    pickerMedia.launch(MediaPickerParameter().video().min(2).max(9).requestCode(3))
                }
            }
            // Resetting here means a later ad close with no new VIP click launches nothing. Any
            // value not matched above also ends up here.
            clickType = -1
        }
    }
}
