/*
 * Shows a subclass-supplied pager over the screen, with a watermark page at index 0 and a filter
 * page at index 1. setViewPagerAdapter must run before any other pager call, because both fields
 * are lateinit. Picked locations flow back into the watermark page, and applying a choice or
 * pressing back hides the pager.
 */
package com.seldero.`in`.camera.activity

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.muzhi.camerasdk.library.filter.util.ImageFilterTools
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.adapter.FragmentAdapter
import com.bz.ziti.diy.base.BaseFragment
import com.bz.ziti.diy.entity.LocationModel
import com.seldero.`in`.camera.fragment.FilterFragment
import com.seldero.`in`.camera.fragment.WatermarkFragment
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.zero.magicshow.core.filter.utils.MagicFilterType

abstract class BasePicActivity : AdActivity() {

    private lateinit var pagerView: QMUIViewPager

    protected lateinit var watermarkFragment:WatermarkFragment

    /**
     * Swiping is off, so only showWatermark and showFilter change the page.
     */
    protected fun setViewPagerAdapter(filterType:Int){
        pagerView = getViewPager()
        watermarkFragment = WatermarkFragment()
        val arr = arrayListOf<BaseFragment>(
            watermarkFragment,FilterFragment()
        )
        val adapter = FragmentAdapter(supportFragmentManager,arr)
        pagerView.adapter = adapter
        pagerView.setSwipeable(false)
    }

    abstract fun getViewPager():QMUIViewPager

    /**
     * Registered at construction, before the activity starts, as the result API requires; a
     * cancelled pick or a missing model extra is ignored.
     */
    private val mSelectLocation = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK && it.data != null) {
                val addressBean: LocationModel? = it.data!!.getParcelableExtra("model")
                if (addressBean != null) {
                    watermarkFragment.updateLocationModel(addressBean)
                    selectLocationBack()
                }
            }
        }

    protected fun selectLocation(){
        mSelectLocation.launch(Intent(this,PickerLocationActivity::class.java))
    }

    open fun selectLocationBack(){}

    protected fun showWatermark(){
        pagerView.visibility = View.VISIBLE
        pagerView.setCurrentItem(0,false)
    }

    protected fun showFilter(){
        pagerView.visibility = View.VISIBLE
        pagerView.setCurrentItem(1,false)
    }

    /**
     * The base versions only hide the pager, so an override that skips super leaves it open.
     */
    open fun addWatermark(bitmap: Bitmap){
        hidePager()
    }

    open fun updateFilter(type: MagicFilterType){
        hidePager()
    }

    open fun updateFilter(type:ImageFilterTools.FilterType){
        hidePager()
    }

    fun hidePager(){
        pagerView.visibility = View.GONE
    }

    /**
     * Back first closes an open pager; only when the pager is already hidden does the activity's
     * normal back handling run.
     */
    override fun doOnBackPressed() {
        if(pagerView.visibility != View.VISIBLE){
            super.doOnBackPressed()
        }else{
            pagerView.visibility = View.GONE
        }
    }

}
