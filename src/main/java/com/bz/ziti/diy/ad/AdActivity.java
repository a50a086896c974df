/*
 * Base activity for screens gated by ads or VIP status. onCreate registers with EventBus and shows
 * a bottom banner if the layout has a bannerView. Each showVip variant either runs adCloseCallBack
 * at once when FuncSwitchUtils allows the feature, or stores this class name in the static
 * curVideoClass and opens the login or VIP flow. When an ADCloseEvent, or a UserEvent for a VIP
 * user, arrives, only the screen whose class matches curVideoClass runs its callback. Subclasses
 * override adCloseCallBack and openVipCallback.
 */
package com.bz.ziti.diy.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.bz.ziti.diy.R;
import com.bz.ziti.diy.base.BaseActivity;
import com.bz.ziti.diy.loginAndVip.UserManager;
import com.bz.ziti.diy.loginAndVip.model.UserEvent;
import com.bz.ziti.diy.util.FuncSwitchUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {
  public static long lastWatchVideo; //上次观看激励广告结束时间
  public static long lastShowBanner; //上次展示Banner广告时间
  public static String curVideoClass; //记录观看视频的页面
  /**
   * Two minutes (1000 × 60 × 2 = 120000 ms), used as the minimum gap between banner shows.
   */
  public static long WatchVideoDelay = 1000 * 60 * 2;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerEventBus();
    ViewGroup bannerContainer = findViewById(R.id.bannerView);
    if (bannerContainer != null) {
      showSecondPageAd(bannerContainer);
    }
  }
  /*************************************************** 使用广告开放 开始 ******************************************************/
  protected void showVip() {
    // This variant never checks canUse; it always refreshes the user status and opens the VIP
    // flow.
    FuncSwitchUtils.refreshUserStatus();
    curVideoClass = this.getClass().getName();
    AdManager.getInstance().doVipIntent(mActivity);
  }
  protected void showVip(String flag) {
    if (FuncSwitchUtils.canUse(flag)) {
      adCloseCallBack();
    } else {
      curVideoClass = this.getClass().getName();
      AdManager.getInstance().doVipIntent(mActivity);
    }
  }

  protected void showVip(int pageId) {
    showVip(pageId, 2);
  }

  protected void showVip(int pageId, int type) {
    if (FuncSwitchUtils.canUseByPosition(pageId, type)) {
      adCloseCallBack();
    } else {
      curVideoClass = this.getClass().getName();
      AdManager.getInstance().doVipIntent(mActivity);
    }
  }

  private void showSecondPageAd(final ViewGroup bannerContainer) {
    if (AdConfig.isShowAd && !AdConfig.adDisable) {
      // Banners are skipped for vacation modes 2, 3 and 5 (holiday, no ad, no banner).
      if (AdConfig.vacation != AdConfig.VACATION_OFF_WORK_NOBANNERAD && AdConfig.vacation != AdConfig.VACATION_HOLIDAY
          && AdConfig.vacation != AdConfig.VACATION_NO_AD) {
        // Stamping the time here means another screen opened within two minutes gets no banner,
        // even though banner loading may still fail afterwards.
        if (System.currentTimeMillis() - lastShowBanner >= WatchVideoDelay) {
          lastShowBanner = System.currentTimeMillis();
          /** 加载底部banner广告 **/
          AdManager.getInstance().setActivity(this).showBannerBottom(bannerContainer);
        }
      }
    }
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void adClose(ADCloseEvent adCloseEvent) {
    // curVideoClass is cleared before the callback, so other instances of the same class that
    // receive the same event find no match.
    if (this.getClass().getName().equals(curVideoClass)) {
      curVideoClass=null;
      adCloseCallBack();
    }
  }
  protected void adCloseCallBack() {

  }
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void doUserEvent(UserEvent userEvent) {
    // Unlike adClose, this does not clear curVideoClass.
    if(UserManager.getInstance().isVip()&&this.getClass().getName().equals(curVideoClass) ){
      openVipCallback();
    }
  }
  protected void openVipCallback() {

  }
  /*************************************************** 使用广告开放 结束 ******************************************************/
}
