/*
 * Lets the user edit a location's address, date and time, then returns them to the caller as a
 * LocationModel result. init builds the model from the shared MainActivity.inputAddress. The two
 * pickers write the chosen values into that model and set its update flags. The confirm button
 * copies the edited address back into both inputAddress and the model before calling setResult.
 * The params_type extra read at start is put back into the result unchanged.
 */
package com.bz.ziti.diy.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.widget.DatePicker

import com.bz.ziti.diy.R
import com.bz.ziti.diy.activity.MainActivity.Companion.inputAddress
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.entity.LocationModel
import com.bz.ziti.diy.util.ThisUtils
import kotlinx.android.synthetic.main.activity_change_text.*

import java.util.Calendar
import java.util.Locale

class ChangeTextActivity :AdActivity(){
    private var locationModel:LocationModel?=null

    override fun init() {
        topBar.setTitle("修改时间地址")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        val type = intent.getIntExtra("params_type",0)
        // The listener reads locationModel when it is clicked, not when it is registered, so it
        // sees the instance created further down in init.
        topBar.addRightTextButton("确定", R.id.top_bar_right_text).setOnClickListener{
            inputAddress = tv_location.text.toString()
            locationModel?.address = tv_location.text.toString()
            val intent = Intent()
            intent.putExtra("model",locationModel)
            intent.putExtra("params_type",type)
            setResult(RESULT_OK,intent)
            finish()
        }
        tv_date.text = ThisUtils.getDate()
        tv_date.setOnClickListener{
            showDatePicker()
        }
        tv_time.text = ThisUtils.getTime()
        tv_time.setOnClickListener{
            showTimePicker()
        }
        locationModel = LocationModel()
        // The address field starts from the shared inputAddress, so an address confirmed earlier
        // is shown again the next time this screen opens.
        locationModel?.address = inputAddress

        tv_location.setText(locationModel?.address)
    }

    /** 显示日期选择器 */
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(this, R.style.dialog_date,
                DatePickerDialog.OnDateSetListener { _: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                    locationModel?.updateDate = true
                    locationModel?.year = year
                    // monthOfYear is stored zero-based, as the picker gives it; only the displayed
                    // text adds one, so picking March stores 2 but shows -03-.
                    locationModel?.month = monthOfYear
                    locationModel?.day = dayOfMonth

                    val selectedDate =
                            java.lang.String.format(Locale.getDefault(), "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth)
                    tv_date.text = selectedDate
                },
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        dialog.show()
    }

    /** 显示时间选择器 */
    private fun showTimePicker() {
        val calendar = Calendar.getInstance()
        val dialog = TimePickerDialog(this, R.style.dialog_date,
                TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
                    locationModel?.updateTime = true
                    locationModel?.hour = hourOfDay
                    locationModel?.minute = minute

                    val selectedTime =
                        java.lang.String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute)
                    tv_time.text = selectedTime
                },
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true)
        dialog.show()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_change_text
    }

}
