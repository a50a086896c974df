/*
 * Lets the user edit a date, a time and an address and hands them back to the caller as a
 * LocationModel. init builds a fresh model seeded from the shared MainActivity.inputAddress, and
 * the two pickers write their fields and update flags into that model. The confirm button copies
 * the edited address into both the model and MainActivity.inputAddress, then returns the model
 * with RESULT_OK and the params_type it was started with. The back button finishes without setting
 * a result, so the caller gets the default canceled result.
 */
package com.seldero.`in`.camera.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import com.seldero.`in`.camera.R
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.entity.LocationModel
import com.bz.ziti.diy.util.ThisUtils
import kotlinx.android.synthetic.main.activity_change_text.*
import java.util.Calendar
import java.util.Locale

class ChangeTextActivity : AdActivity() {
    private var locationModel : LocationModel? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_change_text
    }

    override fun init() {
        topBar.setTitle("修改时间地址")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Defaults to 0 when absent and is echoed back unchanged in the result.
        val type = intent.getIntExtra("params_type",0)
        val rightText = topBar.addRightTextButton("确定", R.id.top_bar_right_text)
        rightText.setOnClickListener {
            MainActivity.inputAddress = tv_location.text.toString()
            // The model already exists by the time any click can arrive, because init creates it
            // further down.
            locationModel?.address = tv_location.text.toString()
            val intent = Intent()
            intent.putExtra("model", locationModel)
            intent.putExtra("params_type", type)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // The label shows the current date, but the model's date fields stay as LocationModel
        // created them until a date is picked.
        tv_date.text = ThisUtils.getDate()
        tv_date.setOnClickListener {
            showDatePicker()
        }
        tv_time.text = ThisUtils.getTime()
        tv_time.setOnClickListener {
            showTimePicker()
        }

        // A new model is built on each launch, so picker choices from an earlier visit are not
        // carried over.
        locationModel = LocationModel()
        locationModel?.address = MainActivity.inputAddress
        tv_location.setText(locationModel?.address)
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        // The picker opens on today's date, not on a value picked earlier.
        val dialog = DatePickerDialog(
            this,
            R.style.dialog_date,
            DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                locationModel?.updateDate = true
                locationModel?.year = year
                // The month is stored zero-based as the picker gives it, while the label adds one:
                // picking the third month stores 2 and shows "03".
                locationModel?.month = month
                locationModel?.day = dayOfMonth
                tv_date.text = String.format(Locale.getDefault(), "%d-%02d-%02d", year, month + 1, dayOfMonth)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        dialog.show()
    }

    private fun showTimePicker() {
        val calendar = Calendar.getInstance()
        val dialog = TimePickerDialog(
            this,
            R.style.dialog_date,
            TimePickerDialog.OnTimeSetListener { view,  hourOfDay, minute ->
                locationModel?.updateTime = true
                locationModel?.hour = hourOfDay
                locationModel?.minute = minute
                tv_time.text = String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute)
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            true
        )
        dialog.show()
    }
}
